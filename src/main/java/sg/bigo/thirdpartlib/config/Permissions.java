/*
 * Read permissions requested at Facebook login: email, friends and birthday.
 */
package sg.bigo.thirdpartlib.config;

import java.util.Arrays;
import java.util.List;

public class Permissions {

    public static final List<String> READ_PERMISSIONS = Arrays.asList("email", "user_friends", "user_birthday");
}
