/*
 * Pairs a push channel type with its token and moves it to and from TokenStorage, where each type
 * has its own slot. loadFromStorage sets the type first because storage looks up the token by
 * type, and a type with nothing saved yields an empty token. save also records the current time
 * for that type.
 */
package sg.bigo.sdk.push.token;

public class TokenInfo {
    private int type;
    private String token;

    private TokenInfo() {
    }

    public TokenInfo(int type, String token) {
        this.type = type;
        this.token = token;
    }

    public static TokenInfo loadFromStorage(int type) {
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setType(type);
        TokenStorage.loadTokenInfo(tokenInfo);
        return tokenInfo;
    }

    public static TokenInfo create(String token, int type) {
        return new TokenInfo(type, token);
    }

    public void save() {
        TokenStorage.saveTokenInfo(this);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
