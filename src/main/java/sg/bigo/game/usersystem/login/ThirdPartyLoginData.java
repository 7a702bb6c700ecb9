/*
 * Request payload type that LoginProcessor casts to when loginType is 0.
 */
package sg.bigo.game.usersystem.login;

public class ThirdPartyLoginData {
}
