/*
 * Shows a user's avatar in an ImageView. With no head picture URL it sets the default photo
 * directly. Otherwise it loads the URL through the image loader tied to the host, resized to 62
 * dp, with the default photo as the placeholder.
 */
package app.device.util;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.base.image.ImageLoader;
import display.DisplayHelper;
import app.image.request.RequestBuilder;
import app.res.DrawableIds;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;

/** 头像工具 */
public final class AvatarUtils {


    /* 加载头像 */
    public static void loadAvatar(AvatarBinder host, @NonNull UserBean userBean, @NonNull ImageView imageView) {
        if (TextUtils.isEmpty(userBean.getHeadPic())) {
            imageView.setImageResource(DrawableIds.livi_user_default_photo);
            return;
        }
        RequestBuilder request = ImageLoader.load(host).load(userBean.getHeadPic());
        request.withPlaceholderId(DrawableIds.livi_user_default_photo);
        request.resize(DisplayHelper.dipToPx(62));
        request.into(imageView);
    }

}
