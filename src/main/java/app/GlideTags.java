package app;

/**
 * Glide 所用 View tag 的资源id
 *
 * @see R.id
 */
public final class GlideTags {
    /**
     * setTag(int, Object) needs app resource ids, so these come from R.id.
     */
    public static final int liviGlideTagCache = R.id.lvi_glide_tag_cache;
    public static final int liviGlideTagNet = R.id.lvi_glide_tag_net;
}
