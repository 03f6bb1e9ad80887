/*
 * Second A8 setup guide page: after the first layout pass it compares the outer container's height
 * with the inner guide block, and when the block is taller it shrinks the block uniformly so it
 * fits.
 */
package com.dorsarel.smart.device.ui.distribution.guide;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.ViewIds;

import app.ui.base.BaseFragment;
import log.Logger;

public  class A8GuideStepTwoFragment extends BaseFragment
{
    @Override
    public int getLayoutId()
    {
        return LayoutIds.device_fragment_a8_distribution_guide_2;

    }

    @Override
    public void initView()
    {
        final View guideView = findViewById(ViewIds.llGuide);
        final View guideView2 = findViewById(ViewIds.flGuide);

        guideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout()
            {

                // Detached on the first call so the fit runs only once; view sizes are valid only
                // after layout, which is why the check waits for this callback.
                guideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int w = guideView.getWidth();
                int h = guideView.getHeight();

                int guideW = guideView2.getWidth();
                int guideH = guideView2.getHeight();

                Logger.info("w:", w, ", h:", h, ", guideW:", guideW, ", guideH:", guideH);

                if (h < guideH)
                {
                    // Example: container h=600 and guide 800 tall give scale 0.75; scaling is
                    // about the view's centre by default, so the content spans 100..700, and the
                    // translation of -(800-600)/2 = -100 pulls it up to 0..600.
                    float scale = (h * 1f / guideH);

                    guideView2.setScaleX(scale);
                    guideView2.setScaleY(scale);
                    guideView2.setTranslationY(-((guideH - h) / 2));
                }
            }

        });
    }
}
