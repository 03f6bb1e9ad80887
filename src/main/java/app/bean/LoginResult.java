package app.bean;

/**
 * A third-party sign-in result. type 10 = Google.
 */
public class LoginResult {
    private int type;
    private String token;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
