/*
 * Holds the state of one image load: the source path or URL, the target size, the placeholder and
 * error drawables, and an ImageTarget callback that receives results. A caller picks the source
 * with load, loadPath or loadUrl, each of which returns a RequestBuilder; dispatch then hands the
 * request to the engine's cache dispatcher. Keys are computed on first use and then kept, so the
 * size must be set before getCacheKey is first called. After clear drops the callback and target,
 * the deliver methods no longer reach any target.
 */
package app.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import app.bitmap.BitmapCache;
import log.Logger;

public class ImageRequest {

    private Object target;
    private ImageLoader engine;
    private ImageTarget callback;

    private Drawable errorDrawable;

    private String key;
    private String url;
    private String cacheKey;

    private int width;
    private int height;

    private boolean enabled = true;
    private Drawable placeholder;
    private Bitmap bitmap;
    private Bitmap.Config config = Bitmap.Config.RGB_565;
    private boolean fadeIn = true;

    private String path;
    private String tag;

    ImageRequest(ImageLoader engine, Object target) {
        this.engine = engine;
        this.target = target;
    }

    public RequestBuilder loadPath(String path) {
        this.path = path;
        return new RequestBuilder(this);
    }

    public RequestBuilder loadUrl(String url) {
        this.url = url;
        return new RequestBuilder(this);
    }

    public RequestBuilder load(String urlOrPath) {
        // Strings starting with "http", which also covers https, are treated as URLs; anything
        // else, including null, goes to loadPath.
        if (urlOrPath != null && urlOrPath.startsWith("http")) {
            return loadUrl(urlOrPath);
        }
        return loadPath(urlOrPath);
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    void setPlaceholder(Drawable drawable) {
        this.placeholder = drawable;
    }

    void setCallback(ImageTarget bitmapCallback) {
        this.callback = bitmapCallback;
    }

    void setPlaceholderResource(int resId) {
        setPlaceholder(engine.getAppContext().getResources().getDrawable(resId));
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public boolean isEnabled() {
        return enabled;
    }

    String getKey() {
        if (key == null) {
            // A local path is its own key, while a URL is mapped to a cache path. The key is fixed
            // on the first call, so later changes to path or url are ignored.
            key = path != null ? path : CachePaths.getCachePath(engine.getAppContext(), url);
        }

        return key;
    }

    String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    String getCacheKey() {
        if (cacheKey == null) {
            // Width and height are read only on the first call, so a later setSize does not change
            // the key.
            cacheKey = BitmapCache.buildCacheKey(getKey(), width, height);
        }

        return cacheKey;
    }

    void dispatch() {
        engine.getCacheDispatcher().dispatch(this);
    }

    void deliverBitmap(Bitmap bitmap, boolean fromCache) {
        if (callback != null) {
            // The flag is true for cache hits or when fadeIn is off; for example, a network load
            // with fadeIn left true passes false.
            callback.setBitmap(bitmap, fromCache || !fadeIn);
        } else {
            Logger.info("bitmapCallback == null 任务执行完之前，页面就被销毁了");
        }
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    void deliverError() {
        if (callback == null) return;

        if (errorDrawable != null) {
            callback.setPlaceholder(errorDrawable);
        }
    }

    void deliverResult() {
        if (callback == null) return;

        //优先显示bitmap，没有时显示占位图
        if (bitmap != null) {
            callback.setBitmap(bitmap);

        } else if (placeholder != null) {
            callback.setDrawable(placeholder);
        }
    }

    boolean matchesAt(int position) {
        if (callback == null) return false;

        // Compares the tag now at the position with the tag cached for it. If either is missing,
        // the request still counts as matching.
        Object newTag = callback.getTag(position);
        Object oldTag = callback.getCacheTag(position);

        if (newTag == null || oldTag == null)
            return true;

        return newTag.equals(oldTag);
    }

    void clear() {
        callback = null;
        target = null;
    }

    boolean isSameCallback(ImageRequest request) {
        return callback.isSameTarget(request.callback);
    }

    boolean isTarget(Object target) {
        // Identity comparison, not equals.
        return this.target == target;
    }

}
