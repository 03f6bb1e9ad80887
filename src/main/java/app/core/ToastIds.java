/*
 * Holds one int id, assigned once when the class loads.
 */
package app.core;

public final class ToastIds {
	public static final int livi_toast;

	static {
		livi_toast = 2131427522;
	}
}
