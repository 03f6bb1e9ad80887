/*
 * Setup guide page that reuses the A5 second-step layout for two steps: the step number picks
 * which of two captions is shown and how fast an indicator view blinks. newInstance stores the
 * step in the fragment arguments and initView reads it back. initView also fits the guide block to
 * its container after layout and starts a repeating DelayedTaskRunner that toggles the light view,
 * which onStart and onStop resume and pause.
 */
package com.dorsarel.smart.device.ui.distribution.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.ViewIds;

import app.ui.base.BaseFragment;
import app.base.view.IntentBuilder;
import app.base.timer.DelayedTaskRunner;
import log.Logger;

public class BlinkGuideFragment extends BaseFragment
{
    private View lightView;

    private DelayedTaskRunner blinker;
    /**
     * Defaults to 2 when there are no arguments or no "step" entry; any value other than 2 gets
     * the second caption and the slower blink.
     */
    private int step = 2;

    public static BlinkGuideFragment newInstance(int step)
    {
        BlinkGuideFragment fragment = new BlinkGuideFragment();
        IntentBuilder builder = IntentBuilder.create();
        builder.putInt("step", step);

        // Kept in the arguments, which the framework restores with the fragment, so the step
        // survives recreation where a plain field would reset to 2.
        fragment.setArguments(builder.getBundle());
        return fragment;
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.device_fragment_a5_distribution_guide_2;
    }

    @Override
    public void initView()
    {
        Bundle args = getArguments();

        if (args != null)
        {
            step = args.getInt("step", 2);
        }

        final View guideView = findViewById(ViewIds.llGuide);
        final View guideView2 = findViewById(ViewIds.llGuide2);

        guideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout()
            {

                guideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int w = guideView.getWidth();
                int h = guideView.getHeight();

                int guideW = guideView2.getWidth();
                int guideH = guideView2.getHeight();

                Logger.info("w:", w, ", h:", h, ", guideW:", guideW, ", guideH:", guideH);

                // Same fit as the A8 step: for example, h=600 and guideH=800 scale the block to
                // 0.75 and shift it up by 100, so the shrunk block starts at the container's top.
                if (h < guideH)
                {
                    float scale = (h * 1f / guideH);

                    guideView2.setScaleX(scale);
                    guideView2.setScaleY(scale);
                    guideView2.setTranslationY(-((guideH - h) / 2));
                }
            }

        });
        final TextView tv1 = findViewById(ViewIds.tv1);
        final TextView tv2 = findViewById(ViewIds.tv2);

        if (step == 2)
        {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.INVISIBLE);
        }
        else
        {
            tv1.setVisibility(View.INVISIBLE);
            tv2.setVisibility(View.VISIBLE);
        }

        // Step 2 ticks every 200 and other steps every 500; each tick flips the light between
        // VISIBLE and GONE, so one on/off cycle takes two ticks.
        int delay = step == 2 ? 200 : 500;
        lightView = findViewById(ViewIds.light);
        blinker = new DelayedTaskRunner(this, true, delay, new DelayedTaskRunner.TickListener()
        {
            @Override
            public void onTick(int count)
            {
                lightView.setVisibility(lightView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        blinker.start();

    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Assumes initView has already created blinker; a null here would throw.
        blinker.resume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        blinker.pause();
    }
}
