/*
 * A password field with two right-side buttons from MultiRightOpBtnEditText. Button 0 switches
 * between masked and plain text and shows a matching icon; button 1 clears the field and appears
 * only while there is text. Styled attributes may supply the three icons, and each missing one
 * falls back to a system icon, with both visibility icons defaulting to the same one.
 * passwordVisible starts from the transformation method already on the view,
 * togglePasswordVisibility applies it, and a TextWatcher drives the clear icon after each edit.
 */
package com.dorsarel.lib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import app.base.Attrs;
import app.base.Styleables;
import app.base.Styles;

public class LiviClearPwdEditText extends MultiRightOpBtnEditText {
    private Drawable clearDrawable;
    private Drawable showPwdDrawable;
    private Drawable hidePwdDrawable;
    private boolean hasText;
    /**
     * True when the text is shown unmasked; button 0 flips it before togglePasswordVisibility
     * reads it.
     */
    private boolean passwordVisible;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            LiviClearPwdEditText.this.hasText = s.length()>0;
            updateClearIcon();
            resetPressed();
        }
    };

    private OnMultiRightOpBtnClickListener opBtnListener = new OnMultiRightOpBtnClickListener() {
        @Override
        public void onOpBtnClick(int position) {
            if (position == 0){
                passwordVisible = !passwordVisible;
                togglePasswordVisibility();
            } else if (position == 1){
                setText(null);
            }
        }
    };

    public LiviClearPwdEditText(Context context) {
        this(context, null);
    }

    public LiviClearPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.liviClearPwdEditTextAttr);
    }

    public LiviClearPwdEditText(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, Styles.LiviClearPwdEditTextStyle);
    }

    public LiviClearPwdEditText(Context context, AttributeSet attrs, int defStyle,int defStyleRes) {
        super(context, attrs, defStyle,defStyleRes);
        initAttrs(context, attrs, defStyle,defStyleRes);
    }


    private void initAttrs(Context context, AttributeSet attrs, int defStyle,int defStyleRes) {
        Resources res = getResources();
        if (attrs != null){
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    Styleables.LiviClearPwdEditText, defStyle, defStyleRes);
            showPwdDrawable = a.getDrawable(Styleables.LiviClearPwdEditText_livi_show_pwd_logo);
            hidePwdDrawable = a.getDrawable(Styleables.LiviClearPwdEditText_livi_hide_pwd_logo);
            clearDrawable = a.getDrawable(Styleables.LiviClearPwdEditText_livi_clear_logo);
            a.recycle();
        }
        if (showPwdDrawable == null){
            showPwdDrawable = res.getDrawable(android.R.drawable.ic_menu_view);
        }
        if (hidePwdDrawable == null){
            hidePwdDrawable = res.getDrawable(android.R.drawable.ic_menu_view);
        }
        if (clearDrawable == null){
            clearDrawable = res.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Compared by identity with the shared PasswordTransformationMethod instance, so any other
        // method, or none at all, counts as visible.
        passwordVisible = getTransformationMethod() != PasswordTransformationMethod.getInstance();
        updatePwdIcon();
        // The listener and watcher fields exist only once the superclass constructor has returned,
        // so they are registered here, and hasText is read from any text the view already holds.
        setOnRightOpBtnClickListener(opBtnListener);
        addTextChangedListener(textWatcher);
        hasText = length() > 0;
        updateClearIcon();
    }

    // button 1 is the clear button, button 0 toggles password visibility
    private void updateClearIcon() {
        boolean showClear = getDrawable(1) == null?false:true;
        // Button 1 changes only when its presence disagrees with hasText, so repeated edits that
        // keep the field non-empty do no work.
        if (showClear == hasText)
            return;
        setDrawable(1,hasText ? clearDrawable : null);
    }

    private void updatePwdIcon(){
        setDrawable(0,passwordVisible ? showPwdDrawable : hidePwdDrawable);
    }

    private void togglePasswordVisibility() {
        // HideReturnsTransformationMethod shows characters as typed, while
        // PasswordTransformationMethod masks them; the icon is then refreshed to match the new
        // state.
        setTransformationMethod(
                passwordVisible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
        updatePwdIcon();
        postInvalidate();
    }

    @Override
    protected int getOpBtnCount() {
        // Reports two button slots, matching positions 0 and 1 handled by the listener.
        return 2;
    }
}
