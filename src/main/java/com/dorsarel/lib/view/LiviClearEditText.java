/*
 * An editable text field that shows a clear icon in the right-side button slot of
 * RightOpBtnEditText whenever it holds text, and empties the field when that button is pressed. A
 * TextWatcher keeps hasText current after each edit, and updateClearIcon adds or removes the icon
 * to match. When no livi_clear_logo is styled, a system icon is used instead.
 */
package com.dorsarel.lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import app.base.Attrs;
import app.base.Styleables;
import app.base.Styles;

/**
 * 带清除按钮的EditText
 */
public class LiviClearEditText extends RightOpBtnEditText {
    private Drawable clearDrawable;
    private boolean hasText;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            LiviClearEditText.this.hasText = s.length()>0;
            updateClearIcon();
            resetPressed();
        }
    };

    private OnRightOpBtnClickListener clearListener = new OnRightOpBtnClickListener() {
        @Override
        public void onRightOpBtnClick() {
            //清空文字
            setText(null);
        }
    };

    public LiviClearEditText(Context context) {
        this(context, null);
    }

    public LiviClearEditText(Context context, AttributeSet attrs) {
        // The two-argument constructor supplies the widget's default theme attribute and style, so
        // XML inflation picks them up.
        this(context, attrs, Attrs.liviClearEditTextAttr);
    }

    public LiviClearEditText(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, Styles.LiviClearEditTextStyle);
    }

    public LiviClearEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAttrs(context, attrs, defStyle, defStyleRes);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Resources res = getResources();
        if (attrs != null){
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    Styleables.LiviClearEditText, defStyleAttr, defStyleRes);
            clearDrawable = a.getDrawable(Styleables.LiviClearEditText_livi_clear_logo);
            a.recycle();
        }
        if (clearDrawable == null){
            clearDrawable = res.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The listener and watcher fields are initialized only after the superclass constructor
        // returns, so they are registered here, and hasText is computed once from any text already
        // present.
        setOnRightOpBtnClickListener(clearListener);
        addTextChangedListener(textWatcher);
        hasText = length() > 0;
        updateClearIcon();
    }


    private void updateClearIcon() {
        boolean showClear = getRightDrawable()==null?false:true;
        // setRightDrawable is called only when icon visibility and text presence disagree, for
        // example on the first typed character or when the last one is deleted.
        if (showClear == hasText)
            return;

        setRightDrawable(hasText ? clearDrawable : null);
    }
}
