/*
 * Holds one int id, assigned once when the class loads.
 */
package app.core;

public final class TimezoneIds {
	public static final int livi_timezones;

	static {
		livi_timezones = 2131820544;
	}
}
