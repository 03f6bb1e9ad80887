/*
 * Unwraps a Context through its base contexts until it reaches an Activity, returning null if the
 * chain reaches a non-wrapper first.
 */
package log;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {

    public static Context getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }

            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

}
