/*
 * Converts dp and sp values to pixels and reports screen size and density. The static converters
 * read the system display metrics on every call, while the instance methods use metrics captured
 * once, when getInstance first builds the singleton, and reset clears it.
 */
package display;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayHelper {

	/**
	 * dip转为PX
	 */
	public static int dipToPx(int dipValue) {
		float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, Resources.getSystem().getDisplayMetrics());
		// Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5, plus
		// 0.5 is 28.
		return (int) (fPx + 0.5f);
	}

	public static DisplayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DisplayHelper(context);
		}
		return instance;
	}

	/**
	 * sp转为PX
	 */
	public static int spToPx(int spValue) {
		float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spValue, Resources.getSystem().getDisplayMetrics());
		return (int) (fPx + 0.5f);
	}

	private static DisplayHelper instance;

	private DisplayMetrics metrics = new DisplayMetrics();
	private DisplayMetrics realMetrics = new DisplayMetrics();
	private float density;

	private DisplayHelper(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// getRealMetrics exists from API 17; on older versions realMetrics refers to the same
		// object as metrics.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			wm.getDefaultDisplay().getRealMetrics(realMetrics);
		else
			realMetrics = metrics;

		density = metrics.density;
		int densityDpi = metrics.densityDpi;
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * 获取系统状态栏高度
	 */
	public static int getStatusBarHeight() {
		Resources resources = Resources.getSystem();
		// If the system has no such dimension, the id is 0 and getDimensionPixelSize throws
		// Resources.NotFoundException.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen",
				"android");
		return resources.getDimensionPixelSize(resourceId);
	}

	public float getDensity() {
		return density;
	}

	public int toPx(float dp) {
		// Truncates instead of rounding, so 10 dp at density 2.75 gives 27 here but 28 from
		// dipToPx.
		return (int) (dp * density);
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenWidthDp() {
		// Truncates: 1080 px at density 2.75 is 392.7, returned as 392.
		return (int) (metrics.widthPixels / density);
	}

}
