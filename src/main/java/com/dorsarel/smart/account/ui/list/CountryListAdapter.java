/*
 * Shows countries in a title list, each row with a name and a code, and colours the part that
 * matches a search keyword. setKeyword stores the keyword, and each row's holder reads it at bind
 * time, searching the country's spelled name first and its spelled code second. The first match is
 * drawn in the highlight colour inside the row's normal text colour. With no keyword, or no match
 * in either spelling, both fields are drawn plain.
 */
package com.dorsarel.smart.account.ui.list;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.bean.Country;

import com.dorsarel.lib.view.titlelist.ItemTitleAdapter;
import com.dorsarel.lib.view.titlelist.TitleListView;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.ViewIds;

public class CountryListAdapter extends ItemTitleAdapter<Country> {
    /**
     * Resolved once in the constructor; bind reuses the text and hint colours to restore default
     * colours on rows that were recycled from a highlighted state.
     */
    private int textColor;
    private int hintColor;
    private int highlightColor;
    /**
     * Span instances are built once and shared by every holder; bind only passes them into
     * highlightText.
     */
    private ForegroundColorSpan textSpan;
    private ForegroundColorSpan hintSpan;
    private ForegroundColorSpan highlightSpan;

    private String keyword;

    public CountryListAdapter(Context context, TitleListView titleView) {
        super(context, titleView);
        Resources res = context.getResources();
        textColor = res.getColor(ColorIds.livi_c_333);
        hintColor = res.getColor(ColorIds.livi_c_8d);
        highlightColor = res.getColor(ColorIds.livi_mainc);

        textSpan = new ForegroundColorSpan(textColor);
        hintSpan = new ForegroundColorSpan(hintColor);
        highlightSpan = new ForegroundColorSpan(highlightColor);
    }

    @Override
    protected Object createHolder(int i, View convertView) {
        return new CountryViewHolder(convertView);
    }

    @Override
    protected void bindHolder(int i, Object holder) {
        ((CountryViewHolder) holder).bind(i);
    }

    @Override
    protected int getLayoutId(int i) {
        return LayoutIds.account_item_country_list;
    }

    /**
     * Affects only rows bound afterwards; nothing here refreshes the list, so the caller must
     * trigger a rebind for the new keyword to show.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private class CountryViewHolder {
        TextView nameView;
        TextView codeView;
        /**
         * Reused across binds of this row and cleared each time rather than reallocated.
         */
        SpannableStringBuilder builder;

        CountryViewHolder(View parent) {
            nameView = parent.findViewById(ViewIds.tvName);
            codeView = parent.findViewById(ViewIds.tvCode);
        }

        /**
         * Paints content in three ranges: [0, start) with baseSpan, [start, start + highlight
         * length) with highlightSpan, and the rest with a new span of baseSpan's colour. For
         * content "France" with start 2 and highlight "an", the ranges are 0-2, 2-4 and 4-6. start
         * and end must lie within content, or setSpan throws.
         */
        private void highlightText(TextView textView, String content, ForegroundColorSpan baseSpan,
                                   ForegroundColorSpan highlightSpan, int start, String highlight) {
            if (builder == null) {
                builder = new SpannableStringBuilder();
            } else {
                builder.clear();
            }
            builder.append(content);
            builder.setSpan(baseSpan, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int end = start + highlight.length();
            builder.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A fresh span is needed here because setting baseSpan a second time would move it out
            // of the first range instead of adding a second copy.
            builder.setSpan(new ForegroundColorSpan(baseSpan.getForegroundColor()), end, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }

        void bind(int index) {
            Country country = getValue(index);
            if (!TextUtils.isEmpty(keyword)) {
                String nameSpell = country.getNameSpell();
                String codeSpell = country.getCodeSpell();
                if (nameSpell != null) {
                    // The index found in the spelled name is applied to the displayed name, so the
                    // two strings must line up character for character.
                    int i = nameSpell.indexOf(keyword);
                    if (i > -1) {
                        codeView.setTextColor(hintColor);
                        codeView.setText(country.getCode());
                        highlightText(nameView, country.getName(), textSpan, highlightSpan, i, keyword);
                        return;
                    }
                }
                if (codeSpell != null) {
                    int i = codeSpell.indexOf(keyword);
                    if (i > -1) {
                        nameView.setTextColor(textColor);
                        nameView.setText(country.getName());
                        // The match index in the code spelling is shifted by one before it is
                        // applied to the displayed code, so the highlight starts one character
                        // later; with i = 0 and a one-character keyword, index 1 of the code is
                        // coloured.
                        highlightText(codeView, country.getCode(), hintSpan, highlightSpan, i + 1, keyword);
                        return;
                    }
                }
            }
            // Reached when the keyword is empty or neither spelling contains it; plain text
            // replaces any spans left over from an earlier highlighted bind of this recycled row.
            nameView.setText(country.getName());
            codeView.setText(country.getCode());
            nameView.setTextColor(textColor);
            codeView.setTextColor(hintColor);
        }
    }
}
