/*
 * First A8 setup guide page: supplies only its layout resource to BaseFragment, with no behaviour
 * of its own.
 */
package com.dorsarel.smart.device.ui.distribution.guide;

import com.dorsarel.smart.resources.LayoutIds;

import app.ui.base.BaseFragment;

public  class A8GuideStepOneFragment extends BaseFragment{
    @Override
    public int getLayoutId() {
        return LayoutIds.device_fragment_a8_distribution_guide_1;

    }
}
