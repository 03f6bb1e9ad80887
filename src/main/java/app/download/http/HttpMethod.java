/*
 * Lists the request kinds with their HTTP verbs; POST and POST_JSON both send "POST".
 */
package app.download.http;

public enum HttpMethod {
    GET("GET"), POST("POST"), POST_JSON("POST");

    private final String name;

    HttpMethod(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
