/*
 * Shows dialog fragments by class, keeping at most one tracked instance per class in dialogMap.
 * showDialog skips a class that is already tracked; otherwise it builds the fragment through its
 * no-argument constructor, shows it with the class's toString() as the fragment tag, and records
 * it. The registered callback's onDestroy removes the entry, so the same class can be shown again
 * once the previous instance is destroyed.
 */
package app.ui.base;

import android.os.Bundle;

import java.util.HashMap;

import log.Logger;
import app.base.page.BaseDialogFragment;
import com.dorsarel.lib.base.life.LifeCallback;
import com.dorsarel.lib.base.life.LifeCallbackHelper;

public abstract class BaseDialogActivity extends BaseActivity {
    private HashMap<Class<? extends BaseDialogFragment>, BaseDialogFragment> dialogMap = new HashMap<>();

    private void removeDialog(Class<? extends BaseDialogFragment> dialogClass) {
        dialogMap.remove(dialogClass);
    }

    public BaseDialogFragment getDialog(Class<? extends BaseDialogFragment> dialogClass) {
        return dialogMap.get(dialogClass);
    }

    public void showDialog(Class<? extends BaseDialogFragment> dialogClass, Bundle bundle){
        try {
            BaseDialogFragment dialogFragment = dialogMap.get(dialogClass);
            if (dialogFragment != null) {
                return;
            }
            // newInstance needs an accessible no-argument constructor; if it fails, the exception
            // is printed and nothing is shown or recorded.
            dialogFragment = dialogClass.newInstance();
            dialogFragment.setArguments(bundle);
            dialogFragment.registerCallback(new LifeCallback() {
                @Override
                public void onStart() {
                    LifeCallbackHelper.dispatchStart(this);
                }

                @Override
                public void onStop() {
                    LifeCallbackHelper.dispatchStop(this);
                }

                @Override
                public void onDestroy() {
                    Logger.info("KenBaseDialogFragment onDestory");
                    removeDialog(dialogClass);
                }
            });
            dialogFragment.show(getSupportFragmentManager(), dialogClass.toString());
            // Recorded only after show() returns, so an exception thrown by show leaves the map
            // unchanged.
            dialogMap.put(dialogClass,dialogFragment);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void showDialog(Class<? extends BaseDialogFragment> dialogClass) {
       showDialog(dialogClass,null);
    }
}
