/*
 * Shares one Gson, built once at class load, that writes characters like < and & unescaped.
 */
package app.bitmap2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    public static final Gson gson;
    static {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        gson = gsonBuilder.create();
    }
}
