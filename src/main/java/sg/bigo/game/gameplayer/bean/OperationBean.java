/*
 * Gson-mapped envelope pairing an integer operation code with an info object typed as the base
 * bean.
 */
package sg.bigo.game.gameplayer.bean;

import com.google.gson.annotations.SerializedName;

public class OperationBean {

    public OperationBean() {
    }

    @SerializedName("operation")
    public int operation;

    @SerializedName("extInfo")
    public BasePlayerBean extInfo;
}
