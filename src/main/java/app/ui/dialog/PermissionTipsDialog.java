/*
 * Tells the user that a permission is needed and offers a button to the app's settings page. The
 * constructor builds the title from a format string plus a label chosen by getPermissionLabel. It
 * shows the left button with its layout text and no action, and wires the right button to open
 * settings after TipsDialog has dismissed the dialog.
 */
package app.ui.dialog;

import android.Manifest;
import android.content.Context;
import android.view.View;

import app.device.resource.StringRes;
import app.ui.listener.DebouncedClickListener;
import com.robot.app.util.system.ClipboardUtils;

public class PermissionTipsDialog extends TipsDialog {
    public PermissionTipsDialog(Context context, String permission) {
        super(context);
        setTitle(context.getString(StringRes.livi_need_what_permission_tips, getPermissionLabel(permission)));
        setLeftButton((String) null, null);
        setRightButton(StringRes.livi_to_setting, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ClipboardUtils.openAppSettings(context);
            }
        });
    }

    /**
     * Maps related permissions to one label; for example, both storage permissions give the
     * storage text. An unlisted permission yields an empty label, and a null one throws, because
     * switching on a null String fails.
     */
    private String getPermissionLabel(String permission) {
        int textResId;
        switch (permission) {
            case Manifest.permission.CAMERA:
                textResId = StringRes.livi_permission_camera;
                break;
            case Manifest.permission.RECORD_AUDIO:
                textResId = StringRes.livi_permission_microphone;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                textResId = StringRes.livi_permission_storage;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                textResId = StringRes.livi_permission_location;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                textResId = StringRes.livi_permission_phone;
                break;
            case Manifest.permission.GET_ACCOUNTS:
            case Manifest.permission.READ_CONTACTS:
                textResId = StringRes.livi_permission_contacts;
                break;
            default:
                return "";
        }
        return context.getString(textResId);
    }
}
