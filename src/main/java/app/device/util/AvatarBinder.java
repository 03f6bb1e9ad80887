package app.device.util;

import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;

/** 绑定头像加载 */
public interface AvatarBinder {

    /*
     * 加载头像
     *
     * @param userBean 用户
     * @param imageView 显示的ImageView
     */
    @MainThread
    void bind(@NonNull UserBean userBean, @NonNull ImageView imageView);

}
