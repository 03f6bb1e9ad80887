/*
 * Binds a request's URL and cache key to an ImageView and writes both onto the view's own tags.
 * When the view is reused for another request, those tags are overwritten, so setBitmap and
 * setPlaceholder compare the stored values with the view's current tags and skip results for a
 * request the view no longer shows.
 */
package app.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.GlideTags;

/**
 * 封装界面
 *
 */
public class ImageViewTarget implements ImageTarget {

    private ImageView imageView;
    private String url;
    private String cacheKey;

    public ImageViewTarget(ImageView imageView, String url, String cacheKey) {
        this.imageView = imageView;
        this.url = url;
        this.cacheKey = cacheKey;
        //记录在当前tag上
        imageView.setTag(GlideTags.liviGlideTagNet, url);
        imageView.setTag(GlideTags.liviGlideTagCache, cacheKey);
    }

    /**
     * 创建一个渐显动画
     */
    public Animation createFadeIn() {
        // Alpha goes from 0 to 1 over 300 ms; each call creates a new instance.
        Animation Animation = new AlphaAnimation(0.0f, 1.0f);
        Animation.setDuration(300);
        return Animation;
    }

    @Override
    public Object getTag(int index) {
        // Index 1 gives the URL; any other index gives the cache key.
        return index == 1 ? url : cacheKey;
    }

    @Override
    public void setBitmap(Bitmap srcBitmap) {
        imageView.setImageBitmap(srcBitmap);
    }

    @Override
    public void setBitmap(Bitmap bitmap, boolean selfExecute) {

        if (bitmap == null) {
            return;
        }
        //earlier check
        if (!getTag(2).equals(this.getCacheTag(2))) {
            return;
        }

        imageView.setImageBitmap(bitmap);

        // The fade-in runs only when selfExecute is false: CacheDispatcher passes true for
        // memory-cache hits, and the memory queue passes false after decoding.
        if (!selfExecute) {
            imageView.startAnimation(createFadeIn());
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @Override
    public boolean isSameTarget(ImageTarget target) {

        // Two targets count as the same only if their cache keys are equal, both are
        // ImageViewTargets and they wrap the identical ImageView instance.
        if (!getTag(2).equals(target.getTag(2))) {
            return false;
        }

        if (!(target instanceof ImageViewTarget)) {
            return false;
        }

        if (imageView == null) {
            return false;
        }

        ImageView targetImageView = ((ImageViewTarget) target).imageView;
        return imageView == targetImageView;
    }

    @Override
    public Object getCacheTag(int index) {
        //监测ImageView上的tag是否发生变更
        int resId = index == 1 ? GlideTags.liviGlideTagNet : GlideTags.liviGlideTagCache;
        return imageView.getTag(resId);
    }

    @Override
    public void setPlaceholder(Drawable drawable) {
        // The placeholder checks the URL tag (index 1), while setBitmap checks the cache-key tag
        // (index 2).
        if (!getTag(1).equals(this.getCacheTag(1))) {
            return;
        }

        imageView.setImageDrawable(drawable);
    }

}
