/*
 * Empty fragment that reports itself disabled, returns layout id zero and builds no views.
 */
package com.dorsarel.smart.ui.blank;

import app.ui.base.BaseFragment;

/*
 * 空白页
 */
public class BlankPage extends BaseFragment {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }
}
