package app.base.page;

public final class LayoutHelper {
	// Default: no layout is set up for the page.
	public static int getLayoutId(PageLayout layout) {
		return 0;
	}

	/**
	 * Does nothing, so initView has no effect unless a page overrides it.
	 */
	public static void initView(PageLayout layout) {
	}

}
