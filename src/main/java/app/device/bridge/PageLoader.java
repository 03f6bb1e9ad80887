/*
 * Callback that loads data of type T using an Android Context.
 */
package app.device.bridge;

import android.content.Context;

public interface PageLoader<T> {

    void load(Context context, T data);

}
