/*
 * Starts the account logout request and hands its return value to the target's createDialog. On
 * any result, whatever its code, the target's dialogs are dismissed and finishAllToLogin runs with
 * the target's context.
 */
package app.device.util;

import app.core.callback.ResultCallback;
import app.core.request.AccountApiProvider;
import app.ui.base.ActivityRouter;
import app.ui.dialog.DialogCreator;
import com.dorsarel.lib.base.life.LifeOwner;

public class LogoutHelper {

    public static <T extends ActivityRouter & LifeOwner & DialogCreator> void logout(final T target) {
        target.createDialog(AccountApiProvider
                .obtainAccountApiWith(target).logout(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(int code, String msg, Boolean data) {
                        target.dismissAllDialogs();
                        AccountApiProvider.obtainAccountApi().finishAllToLogin(target.getContext());
                    }
                }));
    }

}
