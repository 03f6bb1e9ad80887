package app.res.drawable2;

/**
 * Re-exports the R.array ids of this package under the same names.
 */
public final class DrawableIds {

    public static final int a8_months = R.array.a8_months;
    public static final int a8_weeks = R.array.a8_weeks;
}
