/*
 * Resolves resource ids from names with Resources.getIdentifier in the app's own package; the
 * typed helpers fix the type and go back through lookup.getResourceId.
 */
package app.ui.base;

import android.content.Context;

import app.AppContext;

public final class ResourceIds {

    public static int getIdResId(ResourceLookup lookup, String name) {
        return lookup.getResourceId("id", name);
    }

    public static int getResourceId(ResourceLookup lookup, String defType, String name) {

        // Pages that are ActivityRouters use their own context and anything else uses the
        // application. With no context the result is 0, the same value getIdentifier gives when
        // nothing matches.
        Context context = lookup instanceof ActivityRouter ? ((ActivityRouter) lookup).getContext() : AppContext.getApplication();

        if (context == null) {
            return 0;
        }

        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static int getLayoutResId(ResourceLookup lookup, String name) {

        return lookup.getResourceId("layout", name);
    }

    public static int getDrawableResId(ResourceLookup lookup, String name) {

        return lookup.getResourceId("drawable", name);
    }

    public static int getStringResId(ResourceLookup lookup, String name) {

        return lookup.getResourceId("string", name);
    }

}
