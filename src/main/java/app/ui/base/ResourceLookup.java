/*
 * Name-based resource id lookup; BaseActivity answers it through ResourceIds, getting 0 for
 * unknown names.
 */
package app.ui.base;

public interface ResourceLookup {
    int getResourceId(String defType, String name);

    int getIdResId(String name);

    int getLayoutResId(String name);

    int getDrawableResId(String name);

    int getStringResId(String name);
}
