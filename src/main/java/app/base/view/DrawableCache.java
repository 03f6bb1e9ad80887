/*
 * Builds tinted copies of drawable resources and tints ImageViews, keeping two lazily created
 * maps, each behind a SoftReference so the garbage collector may drop them under memory pressure.
 * Both maps are keyed first by drawable resource id and then by the tint key: a color value for
 * loadTintedDrawable, a color resource id for loadDrawableWithTintList. setTintedImage uses the
 * view's own tint list on API 21 and above and falls back to loadDrawableWithTintList below that.
 */
package app.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import java.lang.ref.SoftReference;

public class DrawableCache {

    private static volatile DrawableCache instance;

    /**
     * 第一层是Drawable的资源id，第二层是tintList的颜色值或颜色资源id，内部应用软引用
     */
    private SoftReference<SparseArray<SparseArray<Drawable>>> iconCache;
    private SoftReference<SparseArray<SparseArray<Drawable>>> tintListCache;

    private DrawableCache() {
    }

    public static DrawableCache getInstance() {
        if (instance == null) {
            synchronized (DrawableCache.class) {
                if (instance == null) {
                    instance = new DrawableCache();
                }
            }
        }
        return instance;
    }

    public Drawable loadTintedDrawable(Context context, int drawableResId, int color) {
        // A cleared SoftReference yields null here, so a fresh empty map replaces it and all
        // earlier entries are gone.
        SparseArray<SparseArray<Drawable>> cache = iconCache != null ? iconCache.get() : null;
        if (cache == null) {
            cache = new SparseArray<>();
            iconCache = new SoftReference<>(cache);
        }

        SparseArray<Drawable> tintMap = cache.get(drawableResId);
        if (tintMap == null) {
            tintMap = new SparseArray<>();
            cache.put(drawableResId, tintMap);
        }

        Drawable drawable = tintMap.get(color);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(drawableResId);
            if (drawable == null) {
                return null;
            }

            // mutate() gives this drawable its own state so the tint doesn't reach other drawables
            // loaded from the same resource; wrap lets DrawableCompat tint it on older API levels.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, color);
        }

        return drawable;
    }

    /**
     * API 21 及以上直接设置 tintList，否则使用着色后的 Drawable
     * 注意这里 tintListRes 是 R.color 的 id，不是颜色值
     */
    public void setTintedImage(Context context, ImageView imageView, int iconId, int tintListRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageResource(iconId);
            imageView.setImageTintList(context.getResources().getColorStateList(tintListRes));
            return;
        }

        imageView.setImageDrawable(loadDrawableWithTintList(context, iconId, tintListRes));
    }

    public Drawable loadDrawableWithTintList(Context context, int drawableResId, int tintListRes) {
        // Same lookup as loadTintedDrawable, but against the separate tintListCache keyed by color
        // resource id, so equal numbers in the two methods never collide.
        SparseArray<SparseArray<Drawable>> cache = tintListCache != null ? tintListCache.get() : null;
        if (cache == null) {
            cache = new SparseArray<>();
            tintListCache = new SoftReference<>(cache);
        }

        SparseArray<Drawable> tintMap = cache.get(drawableResId);
        if (tintMap == null) {
            tintMap = new SparseArray<>();
            cache.put(drawableResId, tintMap);
        }

        Drawable drawable = tintMap.get(tintListRes);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(drawableResId);
            if (drawable == null) {
                return null;
            }

            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(drawable, context.getResources().getColorStateList(tintListRes));
        }

        return drawable;
    }
}
