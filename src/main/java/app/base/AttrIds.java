/*
 * Re-exports four R.bool resource ids under identical names, so callers can reference them through
 * AttrIds.
 */
package app.base;

/**
 * App层Resource中用到的ids集合
 *
 * @see R.bool
 */
public final class AttrIds {
    public static final int abc_action_bar_embed_tabs = R.bool.abc_action_bar_embed_tabs;
    public static final int abc_allow_stacked_button_bar = R.bool.abc_allow_stacked_button_bar;
    public static final int abc_config_actionMenuItemAllCaps = R.bool.abc_config_actionMenuItemAllCaps;
    public static final int livi_custom_textSize = R.bool.livi_custom_textSize;
}
