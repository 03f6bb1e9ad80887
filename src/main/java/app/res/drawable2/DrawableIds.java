package app.res.drawable2;

/**
 * Re-exports the R.drawable ids of this package under the same names.
 */
public final class DrawableIds {

    public static final int a8_months = R.drawable.a8_months;
    public static final int a8_weeks = R.drawable.a8_weeks;
}
