/*
 * Shows the signed-in user's avatar and display name, and sends taps on the account menu rows to
 * their screens. initView finds the header views, attaches one debounced listener to seven row
 * ids, hides the more-services row, and subscribes to the session user so that setUserInfo
 * repaints the header on each update. The avatar goes through bind, which this fragment supplies
 * as an AvatarBinder by delegating to AvatarUtils. onDestroyView calls SessionManager.observeUser
 * again with the fragment alone, after the two-argument registration made in initView.
 */
package com.dorsarel.smart.account.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.state.SessionManager;
import app.device.util.AvatarBinder;
import app.device.util.AvatarUtils;
import app.module.ModuleType;
import app.ui.base.BaseFragment;
import app.ui.listener.DebouncedClickListener;
import c.c.a.c.ui.text.TextFitter;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.account.ui.AccountDeviceShareActivity;
import com.dorsarel.smart.account.ui.AccountHelpFeedbackActivity;
import com.dorsarel.smart.account.ui.AccountMessageActivity;
import com.dorsarel.smart.account.ui.AccountSettingActivity;
import com.dorsarel.smart.account.ui.AccountUserInfoActivity;
import com.dorsarel.smart.account.ui.moreservice.AccountMoreServiceActivity;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.ViewIds;
import display.DisplayHelper;

public class AccountMyHomeFragment extends BaseFragment implements AvatarBinder {

    private ImageView ivHead;
    private TextView tvName;

    @Override
    public void bind(UserBean user, ImageView imageView) {
        AvatarUtils.loadAvatar(this, user, imageView);
    }

    /**
     * Picks the target by view id, and ids not listed here do nothing. The About Us row opens a
     * route in the main module instead of starting an activity class.
     */
    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.llUserInfo) {
                startActivitySafely(AccountUserInfoActivity.class);
            } else if (id == ViewIds.tvMessage) {
                startActivitySafely(AccountMessageActivity.class);
            } else if (id == ViewIds.tvShare) {
                startActivitySafely(AccountDeviceShareActivity.class);
            } else if (id == ViewIds.tvMoreService) {
                startActivitySafely(AccountMoreServiceActivity.class);
            } else if (id == ViewIds.tvFeedback) {
                startActivitySafely(AccountHelpFeedbackActivity.class);
            } else if (id == ViewIds.tvAboutUs) {
                openRoute(ModuleType.MAIN,"AboutUs");
            } else if (id == ViewIds.tvSetting) {
                startActivitySafely(AccountSettingActivity.class);

            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.account_fragment_my;
    }

    @Override
    public void initView() {
        ivHead = findViewById(ViewIds.ivHead);
        tvName = findViewById(ViewIds.tvName);
        bindClickByIds(onClickListener, this, ViewIds.llUserInfo, ViewIds.tvMessage, ViewIds.tvShare, ViewIds.tvMoreService,
                ViewIds.tvFeedback, ViewIds.tvAboutUs, ViewIds.tvSetting);
        SessionManager.getInstance().observeUser(this, user -> setUserInfo(user));
        // The more-services row is hidden here, though it keeps the click binding it got on the
        // line above.
        setVisibleOrGone(false, findViewById(ViewIds.tvMoreService));
    }

    /**
     * A null user is ignored, so the name and avatar already shown stay in place.
     */
    private void setUserInfo(UserBean user) {
        if (user == null) {
            return;
        }
        bind(user, ivHead);
        // The nickname is preferred. An empty or null nickname falls back to the username, which
        // is shown as it comes, even when it is empty too.
        String showName = null;
        if (!TextUtils.isEmpty(user.getNickName())) {
            showName = user.getNickName();
        } else {
            showName = user.getUsername();
        }
        tvName.setText(showName);
        DisplayHelper helper = DisplayHelper.getInstance(getContext());
        // The name's width limit is the screen width less toPx(202). For example, a 1080 px screen
        // where toPx returns 606 leaves 474 px for fitTextSize.
        int maxLineWidth = helper.getScreenWidth() - helper.toPx(202.0F);
        TextFitter.getInstance().fitTextSize(tvName,showName,maxLineWidth,22,14,2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SessionManager.getInstance().observeUser(this);
    }


}
