package app.ui.listener;

import android.text.TextWatcher;

/**
 * TextWatcher with empty before/on-change callbacks; subclasses implement afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
