/*
 * Exposes each style resource id as a public static final int copied from the R.style entry of the
 * same name. The class has no state and no methods beyond these fields.
 */
package app.base;

/**
 * Style ids, read from R.style under the same names.
 */
public final class Styles {
    public static final int A5RemoteDialog = R.style.A5RemoteDialog;
    public static final int LiviClearEditTextStyle = R.style.LiviClearEditTextStyle;
    public static final int LiviClearPwdEditTextStyle = R.style.LiviClearPwdEditTextStyle;
    /**
     * Entries are sorted by name, dialog styles and view styles together, so insert new ones in
     * that order.
     */
    public static final int LiviCustomButtonDialog = R.style.LiviCustomButtonDialog;
    public static final int LiviDialogDefault = R.style.LiviDialogDefault;
    public static final int LiviDialogNoDim = R.style.LiviDialogNoDim;
    public static final int LiviRightOpBtnEditTextStyle = R.style.LiviRightOpBtnEditTextStyle;
    public static final int LiviSiderBarTitleListViewStyle = R.style.LiviSiderBarTitleListViewStyle;
    public static final int LiviTitleNavigationViewStyle = R.style.LiviTitleNavigationViewStyle;
}
