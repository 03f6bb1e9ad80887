package app.base;

/**
 * Theme attribute ids (default styles of the custom views), read from R.attr.
 */
public final class Attrs {
    public static final int liviClearEditTextAttr = R.attr.liviClearEditTextAttr;
    public static final int liviClearPwdEditTextAttr = R.attr.liviClearPwdEditTextAttr;
    public static final int liviRightOpBtnEditTextAttr = R.attr.liviRightOpBtnEditTextAttr;
    public static final int liviSiderBarTitleListViewAttr = R.attr.liviSiderBarTitleListViewAttr;
    public static final int liviTitleNavigationViewAttr = R.attr.liviTitleNavigationViewAttr;
}
