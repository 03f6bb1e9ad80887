/*
 * Contract for pages that open other screens by module and class name and report a Result, adding
 * routing to ActivityHost and Toaster; BaseActivity and BaseFragment fulfil it through
 * ActivityNavigator.
 */
package app.ui.base;

import android.os.Bundle;

import app.bean.Result;
import app.module.ModuleType;
import app.toast.Toaster;
import app.base.page.ActivityHost;

public interface ActivityRouter extends ActivityHost,Toaster {


    boolean openRoute(ModuleType module, String router);

    ActivityRouter asRouter();
    /**
     * 打开路由
     *
     * @param module 模块名
     * @return 是否成功打开
     */
    boolean openRoute(int requestCode, ModuleType module, String router);

    boolean openRoute(ModuleType module, String router, Bundle extras);

    boolean openRoute(int requestCode, ModuleType module, String router, Bundle extras);

    boolean handleResult(Result rs);
}
