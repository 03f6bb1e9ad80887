/*
 * Shows and edits the signed-in user's profile. setUser fills the views and stores the UserBean
 * that the click handlers read. It runs at start from the account API, from the session's user
 * observer, and after any OK result with code 3. Avatar changes chain by request code: camera 4
 * leads to crop 5, whose result uploads the clipped file; album pick 1 uploads the picked path
 * directly. Codes 4 and 5 double as permission request codes, so a granted permission repeats the
 * step that asked for it. Code 2, the verified mobile change, leads on to binding a new mobile
 * under code 3.
 */
package com.dorsarel.smart.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.base.view.IntentBuilder;
import app.base.view.PermissionUtils;
import app.bean.Country;
import app.core.request.AccountApiProvider;
import app.core.util.StoragePaths;
import app.device.state.SessionManager;
import app.device.util.AvatarBinder;
import app.device.util.AvatarUtils;
import app.device.util.CameraUtils;
import app.device.util.PermissionHost;
import app.gallery.image.ImageItem;
import app.module.ModuleType;
import app.ui.base.BaseActivity;
import app.ui.dialog.BottomListDialog;
import app.ui.dialog.InputDialog;
import app.ui.listener.DebouncedClickListener;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.R;
import com.dorsarel.smart.resources.LayoutIds;

/**
 * The signed-in user's profile: avatar (a photo taken and cropped, or picked from the album), nickname, mobile, email and region.
 * Rows open the existing change screens with the user under "Parcelable".
 */
public class AccountUserInfoActivity extends BaseActivity implements AvatarBinder, PermissionHost {

    private ImageView ivHead;
    private TextView tvNickname, tvMobile, tvEmail, tvCountry;
    /**
     * Holds the last non-null user given to setUser; the nickname, mobile and email handlers
     * dereference it, so a user must have arrived before those rows are tapped.
     */
    private UserBean user;

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.flHead) {
                // Item 0 of the sheet takes a photo into the take-cache path under code 4; item 1
                // opens the picture chooser route under code 1, limited to one picture.
                BottomListDialog<String> dialog = new BottomListDialog<>(AccountUserInfoActivity.this);
                dialog.setTitleRes(R.string.profile_picture);
                dialog.setData(getString(R.string.take_picture), getString(R.string.select_from_album));
                dialog.setItemClickListener((position, item) -> {
                    if (position == 0) {
                        CameraUtils.takePhoto(AccountUserInfoActivity.this, 4, StoragePaths.getInstance().getTakeCachePath());
                    } else {
                        openRoute(1, ModuleType.COMMON, "SelectPicture", IntentBuilder.create().putInt("maxPictureNo", 1).getBundle());
                    }
                });
                dialog.show();
            } else if (id == R.id.flNickname) {
                // An empty name keeps the dialog open and sends nothing. Otherwise the dialog
                // closes and the nickname update runs behind a progress dialog that its callback
                // dismisses. Nothing in this callback rewrites tvNickname.
                InputDialog dialog = new InputDialog(AccountUserInfoActivity.this, (d, name) -> {
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    d.dismiss();
                    createDialog(AccountApiProvider.obtainAccountApiWith(AccountUserInfoActivity.this).updateNickName(name, (code, msg, ok) -> dismissAllDialogs()));
                });
                dialog.show();
                // Title and text are set after show(); the field starts with the current nickname.
                dialog.getTitleView().setText(R.string.nickname);
                dialog.getEditText().setText(user.getNickName());
            } else if (id == R.id.flMobile) {
                // With no mobile, the bind-account screen opens in mode 4 under code 3. With a
                // mobile, the change screen opens under code 2, and its OK result leads on to that
                // same bind screen.
                if (TextUtils.isEmpty(user.getMobile())) {
                    startActivityForResultSafely(3, AccountInputAccountActivity.class, IntentBuilder.create().putMode(4).getBundle());
                } else {
                    startActivityForResultSafely(2, AccountChangeMobileActivity.class, userExtras());
                }
            } else if (id == R.id.flEmail) {
                // Email uses mode 5 for binding, and both email paths use code 3, so either OK
                // result simply reloads the user.
                if (TextUtils.isEmpty(user.getEmail())) {
                    startActivityForResultSafely(3, AccountInputAccountActivity.class, IntentBuilder.create().putMode(5).getBundle());
                } else {
                    startActivityForResultSafely(3, AccountEmailActivity.class, userExtras());
                }
            }
        }
    };

    /** The extras that hand the current user to a change screen. */
    private Bundle userExtras() {
        return IntentBuilder.create().putParcelable(user).getBundle();
    }

    @Override
    public void bind(UserBean u, ImageView imageView) {
        AvatarUtils.loadAvatar(this, u, imageView);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_user_info;
    }

    @Override
    public void initView() {
        initToolbar();
        setTitleText(R.string.personal_info);
        ivHead = findViewById(R.id.ivHead);
        tvNickname = findViewById(R.id.tvNickname);
        tvMobile = findViewById(R.id.tvMobile);
        tvEmail = findViewById(R.id.tvEmail);
        tvCountry = findViewById(R.id.tvCountry);
        bindClickByIds(onClickListener, this, R.id.flHead, R.id.flNickname, R.id.flMobile, R.id.flEmail);
        // The cached user fills the screen at once; the observer then pushes later user changes
        // for as long as this activity is the lifecycle owner.
        setUser(AccountApiProvider.obtainAccountApi().getUser());
        SessionManager.getInstance().observeUser(this, this::setUser);
        // The region comes from matching the user's phone code against each country's code. The
        // loop stops at the first match, and a null list, a null user or no match leaves tvCountry
        // unchanged. The user is read when the callback runs, so a user set after the request was
        // sent is the one matched.
        AccountApiProvider.obtainAccountApiWith(this).getCountryList((code, msg, countries) -> {
            for (int i = 0; countries != null && user != null && i < countries.size(); i++) {
                Country country = countries.get(i);
                if (country.getCode().equals(user.getPhoneCode())) {
                    tvCountry.setText(country.getDisplayName());
                    return;
                }
            }
        });
    }

    @Override
    public boolean requestPermissions2(int requestCode, String... permissions) {
        // True means the permissions are already held and the caller may go on now. False means a
        // system request was started, and onRequestPermissionsResult resumes the step under the
        // same code.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            return true;
        }
        requestPermissions(permissions, requestCode);
        return false;
    }

    @Override
    public boolean requestCropPermissions(int requestCode, String path, String desPath, int x, int y, int ox, int oy) {
        // Passes the source, destination, aspect (x, y) and output size (ox, oy) straight through
        // to CameraUtils with this activity.
        return CameraUtils.cropPhoto(this, requestCode, path, desPath, x, y, ox, oy);
    }

    /** Once the camera (4) or crop (5) permissions are granted, that step runs again. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry stops here. An empty result array skips the loop and falls through to
        // the retry below.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (requestCode == 4) {
            CameraUtils.takePhoto(this, 4, StoragePaths.getInstance().getTakeCachePath());
        } else if (requestCode == 5) {
            cropPhoto();
        }
    }

    /** The photo taken is cropped to a 300 x 300 square. */
    private void cropPhoto() {
        // Crops from the take-cache path into the clip-cache path; the OK result comes back under
        // code 5, which uploads that clip path.
        requestCropPermissions(5, StoragePaths.getInstance().getTakeCachePath(), StoragePaths.getInstance().getClipCachePath(), 1, 1, 300, 300);
    }

    private void uploadHead(String path) {
        // The progress dialog closes whatever the outcome; the avatar view is not reloaded here.
        createDialog(AccountApiProvider.obtainAccountApiWith(this).uploadUserHead(path, (code, msg, ok) -> dismissAllDialogs()));
    }

    private void setUser(UserBean u) {
        // A null user leaves both the stored user and the views as they were.
        if (u == null) {
            return;
        }
        user = u;
        bind(u, ivHead);
        tvNickname.setText(u.getNickName());
        // An empty mobile or email shows the unbound label; the click handlers make the same
        // emptiness check to choose between a bind screen and a change screen.
        tvMobile.setText(TextUtils.isEmpty(u.getMobile()) ? getString(R.string.unbound) : u.getMobile());
        tvEmail.setText(TextUtils.isEmpty(u.getEmail()) ? getString(R.string.unbound) : u.getEmail());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The chooser returns ImageItems under "Parcelable"; only the first is used, which matches
        // the maxPictureNo of 1 sent with the request.
        if (requestCode == 1 && data != null) {
            ArrayList<ImageItem> items = data.getParcelableArrayListExtra("Parcelable");
            if (items != null && !items.isEmpty()) {
                uploadHead(items.get(0).getPath());
            }
        } else if (requestCode == 4) {
            cropPhoto();
        } else if (requestCode == 5) {
            uploadHead(StoragePaths.getInstance().getClipCachePath());
        } else if (requestCode == 2) {
            // The mobile was verified by password: bind the new one.
            startActivityForResultSafely(3, AccountInputAccountActivity.class, IntentBuilder.create().putMode(4).getBundle());
        } else if (requestCode == 3) {
            // Returning from a bind or email screen reloads the user from the account API.
            setUser(AccountApiProvider.obtainAccountApi().getUser());
        }
    }
}
