/*
 * Untyped login input: loginType picks the LoginProcessor.login branch, which casts requestData to
 * match.
 */
package sg.bigo.game.usersystem.login;

public class LoginRequest {

    public Object requestData;
    public int loginType;

    @Override
    public String toString() {
        return "LoginRequest{" +
                "requestData=" + requestData +
                ", loginType=" + loginType +
                '}';
    }

}
