/*
 * Dialog size constants, converted from dp to pixels once on first use.
 */
package app.ui.web;

import display.DisplayHelper;

public interface WebConstants {
    int DIALOG_WIDTH = DisplayHelper.dipToPx(50);
    int DIALOG_HEIGHT = DisplayHelper.dipToPx(60);
}
