/*
 * Groups fixed int ids. The two assigned in the static block are not compile-time constants, so
 * callers read them at run time instead of inlining them.
 */
package app.core;

public final class StringIds {
	public static final int livi_app_apk_name = 2131624633;
	public static final int livi_app_save_path_name;
	public static final int livi_app_type = 2131624635;
	public static final int livi_network_error_please_retry;

	static {
		livi_app_save_path_name = 2131624634;
		livi_network_error_please_retry = 2131624668;
	}
}
