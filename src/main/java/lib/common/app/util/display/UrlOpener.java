/*
 * Starts a view intent for the parsed URL, adding NEW_TASK only when the context is not an
 * activity, which such contexts require.
 */
package lib.common.app.util.display;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a URL in the browser (ACTION_VIEW).
 */
public class UrlOpener {
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
