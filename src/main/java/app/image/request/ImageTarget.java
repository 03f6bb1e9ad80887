package app.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 封装界面
 */
public interface ImageTarget {

    /**
     * 获取目标带入的标签
     * @param index 1是网络标签 2是缓存key
     * */
    Object getTag(int index);

    /**
     * 设置加载好的图片
     * */
    void setBitmap(Bitmap srcBitmap);

    /**
     * 设置加载好的图片
     * */
    void setBitmap(Bitmap srcBitmap, boolean fromCache);

    /**
     * 设置要呈现 的图片
     * */
    void setDrawable(Drawable drawable);

    /**
     * 检查是不是同一个
     * */
    boolean isSameTarget(ImageTarget target);

    /**
     * 获取缓存的tag
     * @param index 1是网络标签 2是缓存key
     * */
    Object getCacheTag(int index);

    /**
     * 设置占位图
     * */
    void setPlaceholder(Drawable drawable);

}
