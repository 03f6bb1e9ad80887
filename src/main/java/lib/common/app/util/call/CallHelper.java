package lib.common.app.util.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the dialer with a phone number filled in. */
public class CallHelper {
    /** True when some app can take the dial intent. */
    public static boolean canCall(Context context) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")).resolveActivity(context.getPackageManager()) != null;
    }

    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
