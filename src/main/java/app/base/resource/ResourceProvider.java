/*
 * Declares string, formatted-string, Resources and Context lookups; ResourceUtils uses getContext
 * for its strings.
 */
package app.base.resource;

import android.content.Context;
import android.content.res.Resources;

/**
 * 用于资源加载的辅助类
 */
public interface ResourceProvider {
    String getString(int resId);

    String getFormattedString(int resId, Object... formatParams);

    Resources getResources();

    Context getContext();
}
