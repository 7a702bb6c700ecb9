/*
 * Gson-mapped message adding a language string to the base player fields.
 */
package sg.bigo.game.gameplayer.bean;

import com.google.gson.annotations.SerializedName;

public class LanguageBean extends BasePlayerBean {

    public LanguageBean() {
    }

    @SerializedName("language")
    public String language;

}
