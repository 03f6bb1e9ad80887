/*
 * Static resource helpers taking a ResourceProvider. getContext and getResources never read the
 * provider: they return the Application stored by AppContext, so they need AppContext.init to have
 * run first.
 */
package app.base.resource;

import android.content.Context;
import android.content.res.Resources;

import app.AppContext;

/**
 * 资源加载辅助工具
 */
public final class ResourceUtils {
    public static Context getContext(ResourceProvider resourceProvider) {
        return AppContext.getApplication();
    }

    /**
     * Resolves through the provider's own context, unlike getContext and getResources.
     */
    public static String getString(ResourceProvider resourceProvider, int resId) {
        return resourceProvider.getContext().getString(resId);
    }

    public static String getFormattedString(ResourceProvider resourceProvider, int resId, Object... formatParams) {
        // formatParams fill the format arguments of the string resource through
        // Context.getString(int, Object...).
        return resourceProvider.getContext().getString(resId, formatParams);
    }

    public static Resources getResources(ResourceProvider resourceProvider) {
        Context context = AppContext.getApplication();
        return context.getResources();
    }
}
