/*
 * Fluent wrapper that fills in an ImageRequest and starts it. The with and resize methods only set
 * fields and return this, so into must come last: it sets the target as the request's callback and
 * then calls dispatch on the request.
 */
package app.image.request;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 创建请求
 */
public class RequestBuilder {

    private ImageRequest request;

    RequestBuilder(ImageRequest request) {
        this.request = request;
    }

    /**
     * 设置占位图ID
     */
    public RequestBuilder withPlaceholderId(int resId) {
        request.setPlaceholderResource(resId);
        return this;
    }

    /**
     * 设置占位图Bitmap
     */
    public RequestBuilder withPlaceholderBitmap(Bitmap bitmap) {
        request.setBitmap(bitmap);
        return this;
    }

    /**
     * 缩略图路径
     */
    public RequestBuilder withPath(String path) {
        // Stored as the request's tag, which the memory queue decodes before it falls back to the
        // key path.
        request.setTag(path);
        return this;
    }

    public RequestBuilder withCache(boolean enabled) {
        request.setFadeIn(enabled);
        return this;
    }

    void submit() {
        request.dispatch();
    }

    public void into(ImageView targetImageView) {
        String url = request.getKey();
        String cacheKey = request.getCacheKey();
        // The request key is passed as the target's URL, so the view's URL tag holds the key path.
        ImageViewTarget target = new ImageViewTarget(targetImageView, url, cacheKey);
        into(target);
    }

    public void into(final ImageTarget target) {
        //启动加载，设置上回调
        request.setCallback(target);
        submit();
    }

    /**
     * 设置宽高相同的尺寸
     */
    public RequestBuilder resize(int radio) {
        request.setSize(radio, radio);
        return this;
    }

}
