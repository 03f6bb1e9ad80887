/*
 * Shows a paged install guide in a dialog, with an image marking the current step. The optional
 * bluetoothMode argument chooses between two and three pages. The step-one page and
 * BlinkGuideFragment 2 are always added, and BlinkGuideFragment 3 only when bluetoothMode is
 * false. A page change listener and the initial call in initView keep the index image in step with
 * the pager.
 */
package com.dorsarel.smart.device.ui.distribution.apguide;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.base.adapter.FragmentTabAdapter;
import app.base.page.BaseDialogFragment;

import com.dorsarel.lib.view.CustomViewPager;
import com.dorsarel.smart.device.ui.distribution.guide.A5GuideStepOneFragment;
import com.dorsarel.smart.device.ui.distribution.guide.BlinkGuideFragment;
import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.base.Styles;
import com.dorsarel.smart.resources.ViewIds;

public class ApGuideDialog extends BaseDialogFragment {

    private ImageView indexImage;
    private CustomViewPager viewPager;
    private boolean bluetoothMode;

    @Override
    public int getLayoutId() {
        return LayoutIds.device_dialog_a8_ap_guide;
    }

    @Override
    public void initView() {

        // Without arguments, bluetoothMode stays false, giving the three-page guide.
        Bundle data = getArguments();
        if (data != null) {
            bluetoothMode = data.getBoolean("bluetoothMode", false);
        }

        indexImage = findViewById(ViewIds.ivIndex);

        viewPager = findViewById(ViewIds.vp);
        // With at most three pages, a limit of two keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(2);

        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager());

        A5GuideStepOneFragment fragment = new A5GuideStepOneFragment();
        tabAdapter.addFragment(fragment);
        tabAdapter.addFragment(BlinkGuideFragment.newInstance(2));
        if (!bluetoothMode) {
            tabAdapter.addFragment(BlinkGuideFragment.newInstance(3));
        }
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        updateIndex(0);
    }

    /**
     * Picks the x-of-2 or x-of-3 image to match the page count; case 2 is only reached with three
     * pages, and any other position leaves the image unchanged.
     */
    private void updateIndex(int position) {
        switch (position) {
            case 0:
                indexImage.setImageResource(bluetoothMode
                        ? DrawableIds.a8_ap_guide_index_1_2 :
                        DrawableIds.a8_ap_guide_index_1_3);
                break;
            case 1:
                indexImage.setImageResource(bluetoothMode
                        ? DrawableIds.a8_ap_guide_index_2_2 :
                        DrawableIds.a8_ap_guide_index_2_3);
                break;
            case 2:
                indexImage.setImageResource(DrawableIds.a8_ap_guide_index_3_3);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title dialog style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, Styles.LiviDialogDefault);
    }
}
