package app.bitmap2;

import c.b.b.f;
import c.b.b.g;

public class GsonHolder {
    /**
     * Built once at class load and shared by all callers.
     */
    public static final f gson;
    static {
        final g gsonBuilder = new g();
        gsonBuilder.b();
        gson = gsonBuilder.a();
    }
}
