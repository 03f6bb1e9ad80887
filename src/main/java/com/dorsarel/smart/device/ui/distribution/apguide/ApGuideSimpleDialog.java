/*
 * Shows a fixed two-page A8 guide in a dialog that reuses the same layout as ApGuideDialog, with
 * an index image tracking the pager. Unlike that dialog, it reads no arguments and always shows
 * both steps.
 */
package com.dorsarel.smart.device.ui.distribution.apguide;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.base.adapter.FragmentTabAdapter;
import app.base.page.BaseDialogFragment;

import com.dorsarel.lib.view.CustomViewPager;
import com.dorsarel.smart.device.ui.distribution.guide.A8GuideStepOneFragment;
import com.dorsarel.smart.device.ui.distribution.guide.A8GuideStepTwoFragment;
import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.base.Styles;
import com.dorsarel.smart.resources.ViewIds;

public class ApGuideSimpleDialog extends BaseDialogFragment {

    private ImageView indexImage;
    private CustomViewPager viewPager;

    @Override
    public int getLayoutId() {
        return LayoutIds.device_dialog_a8_ap_guide;
    }

    @Override
    public void initView() {

        indexImage = findViewById(ViewIds.ivIndex);

        viewPager = findViewById(ViewIds.vp);

        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager());

        tabAdapter.addFragment(new A8GuideStepOneFragment());
        tabAdapter.addFragment(new A8GuideStepTwoFragment());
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

        // Sets the first image before any swipe, since the listener only reacts to later page
        // changes.
        updateIndex(0);
    }

    /**
     * Only the two-page images are used; positions outside 0 and 1 leave the image as it is.
     */
    private void updateIndex(int position) {
        switch (position) {
            case 0:
                indexImage.setImageResource(DrawableIds.a8_ap_guide_index_1_2);
                break;
            case 1:
                indexImage.setImageResource(DrawableIds.a8_ap_guide_index_2_2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same no-title style as ApGuideDialog, set in onCreate before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, Styles.LiviDialogDefault);
    }
}
