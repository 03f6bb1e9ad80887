/*
 * A payment PIN entry built from a hidden EditText that takes the typed digits and a row of
 * TextView boxes that shows one digit each. setupAll must be called first: it sets the length,
 * creates the EditText, then adds the box row above it, and until then editText and pwdViews are
 * null. Each edit runs the TextWatcher, which redraws the boxes with updatePwdBoxes. It then
 * reports the new count to the listener, and when the length reaches pwdLength it also reports the
 * finished string.
 */
package com.dorsarel.lib.livi.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayPwdEditText extends RelativeLayout{

    /**
     * Default of 6, replaced by setupAll before any view is created. It also sets the LengthFilter
     * limit and the number of boxes.
     */
    private int pwdLength = 6;
    private TextView[] pwdViews;
    private EditText editText;
    /**
     * May stay null; every callback checks it first.
     */
    private OnTextFinishListener listener;
    private LinearLayout layout;

    public interface OnTextFinishListener{
        void onInputFinished(String password);
        void onCountChanged(int count);
    }

    private Context context;
 
    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void setupEditText(int layoutBackgroundRes) {

        // Text size 0 and a hidden cursor keep the EditText's own text invisible, so only the
        // boxes show what was typed.
        editText = new EditText(context);
        editText.setBackgroundResource(layoutBackgroundRes);

        editText.setCursorVisible(false);

        editText.setTextSize(0);
        editText.setInputType(19);

        // The LengthFilter caps input at pwdLength characters, and digitFilter drops anything that
        // is not 0-9.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength), digitFilter});

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Editable text = editText.getText();
                // Each time a change begins, the selection moves to the end of the current text.
                Selection.setSelection(text, text.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updatePwdBoxes(editable);
                if (listener != null) {
                    // Fires on every change, deletions included, so a backspace from 3 digits
                    // reports 2.
                    listener.onCountChanged(editable.length());
                }
                // The LengthFilter stops the text going past pwdLength, so this fires each time it
                // reaches exactly that length.
                if (editable.length() == pwdLength) {
                    if (listener != null) {
                        listener.onInputFinished(editable.toString().trim());
                    }
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(editText, params);
    }

    /**
     * Emptying the EditText also runs the TextWatcher, which reports a count of 0 to the listener.
     */
    public void clear() {
        editText.setText("");
        for (int i = 0; i < pwdLength; i++) {
            pwdViews[i].setText("");
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setupPwdViews(int layoutBackgrounsRes,
                              Drawable pwdBgDrawable,
                              int pwdViewsCount,
                              int dividerWidth,
                              int dividerColorRes,
                              int pwdTextColorRes,
                              int textSize
    ) {
        layout = new LinearLayout(context);
        layout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        layout.setBackgroundResource(layoutBackgrounsRes);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        addView(layout);
        pwdViews = new TextView[pwdViewsCount];
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        viewLp.weight = 1;
        viewLp.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pwdViews.length; i++) {
            TextView pwdTextView = new TextView(context);
            pwdTextView.setGravity(Gravity.CENTER);
            if (pwdBgDrawable != null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    pwdTextView.setBackground(pwdBgDrawable);
                } else {
                    pwdTextView.setBackgroundDrawable(pwdBgDrawable);
                }
            }
            pwdViews[i] = pwdTextView;
            pwdViews[i].setTextSize(textSize);
            pwdViews[i].setTextColor(context.getResources().getColor(pwdTextColorRes));
            pwdViews[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            layout.addView(pwdTextView, viewLp);
            if (i < pwdViews.length - 1) {
                View dividerView = new View(context);
                dividerView.setBackgroundColor(context.getResources().getColor(dividerColorRes));
                layout.addView(dividerView, divider);
            }
        }
    }


    /**
     * Box i shows character i while i is below the text length; the remaining boxes are cleared.
     * For example, "123" with length 6 shows 1, 2, 3 and three blanks. pwdViews must hold at least
     * pwdLength boxes, which setupAll ensures.
     */
    public void updatePwdBoxes(Editable editable) {
        if (editable.length() > 0) {
            int len = editable.length();
            for (int i = 0; i < pwdLength; i++) {
                if (i < len) {
                    for (int a = 0; a < len; a++) {
                        char c = editable.charAt(a);
                        pwdViews[a].setText(String.valueOf(c));
                    }
                } else {
                    pwdViews[i].setText("");
                }
            }
        } else {
            for (int i = 0; i < pwdLength; i++) {
                pwdViews[i].setText("");
            }
        }
    }

    public void setupAll(
            int layoutBackgrounsRes,
            Drawable pwdBgDrawable,
            int pwdLength,
            int dividerWidth,
            int dividerColorRes,
            int pwdTextColorRes,
            int textSize
    ) {
        this.pwdLength = pwdLength;
        // The order matters: pwdLength must be set before setupEditText sizes its LengthFilter,
        // and the boxes are added after the EditText so they sit on top.
        setupEditText(layoutBackgrounsRes);
        setupPwdViews(layoutBackgrounsRes, pwdBgDrawable, pwdLength, dividerWidth, dividerColorRes, pwdTextColorRes, textSize);
    }

    /**
     * Returns only the digits of the inserted text, so pasting "1a2" inserts "12".
     */
    private InputFilter digitFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String srcStr = source.toString();
            StringBuilder retStr = new StringBuilder();
            for (int i = 0; i < srcStr.length(); i++) {
                char c = srcStr.charAt(i);

                Pattern pattern = Pattern.compile("[0-9]");
                Matcher matcher = pattern.matcher(c + "");
                if (matcher.matches()) {
                    retStr.append(c);
                }
            }
            return retStr;
        }
    };

    public String getPwdText() {
        // Returns an empty string before setupAll has created the EditText.
        return editText != null ? editText.getText().toString().trim() : "";
    }

    public void setInputType(int inputType) {
        int length = pwdViews.length;
        for (int i = 0; i < length; i++) {
            pwdViews[i].setInputType(inputType);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        editText.setOnLongClickListener(listener);
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    public void setShowPwd(boolean isShown){
        // true applies PasswordTransformationMethod to every box, and false applies
        // HideReturnsTransformationMethod.
        int len = pwdViews.length;
        for (int i = 0; i < len; i++) {
            pwdViews[i].setTransformationMethod(isShown ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Text set here passes through the same filters and TextWatcher as typed input, so a
     * full-length value also reports completion.
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
