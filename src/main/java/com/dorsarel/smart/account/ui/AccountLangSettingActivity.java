/*
 * Shows a fixed list of languages, preselects the one matching the stored custom locale, and on
 * confirm saves and applies the choice before restarting from the main screen. The adapter's
 * selectedItem is the one piece of shared state. initView sets it from AppContext, a list click
 * replaces it, bind draws a check mark on the row holding that exact object, and the OK handler
 * reads its locale. The first row carries a null locale, meaning no custom locale. It is the only
 * row labelled from a string resource.
 */
package com.dorsarel.smart.account.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

import app.AppContext;
import app.base.adapter.BaseListAdapter;
import app.base.lifecycle.ActivityStack;
import app.core.LocaleManager;
import app.module.ModuleType;
import app.prefs.AccountPrefs;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;

import java.util.List;
import java.util.Locale;

public class AccountLangSettingActivity extends BaseActivity {
    private LanguageAdapter languageAdapter;

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_lang_setting;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.language_setting);

        ListView lvLanguage = findViewById(ViewIds.mListView);
        languageAdapter = new LanguageAdapter(this);
        // Row 0 must stay the null-locale entry. The matching loop below skips index 0, and the
        // else branch selects index 0 when no custom locale is set.
        languageAdapter.addItem(new LanguageOption(null, StringIds.follow_the_system));
        languageAdapter.addItem(new LanguageOption(Locale.ROOT, "English"));
        languageAdapter.addItem(new LanguageOption(Locale.SIMPLIFIED_CHINESE, "简体中文"));
        languageAdapter.addItem(new LanguageOption(Locale.TRADITIONAL_CHINESE, "繁體中文"));
        languageAdapter.addItem(new LanguageOption(Locale.KOREAN, "한국어"));
        languageAdapter.addItem(new LanguageOption(Locale.forLanguageTag("tr"), "Türkçe"));

        Locale locale = AppContext.getCustomLocale();
        if (locale != null) {
            List<LanguageOption> items = languageAdapter.getItems();
            int count = items.size();
            // Starts at 1 because row 0 has a null locale, and l.getLanguage() would throw on it.
            // A row matches only when both language and country agree, so a custom locale of zh_CN
            // picks the Simplified Chinese row. If nothing matches, selectedItem stays null and
            // the OK button does nothing.
            for (int i = 1; i < count; i++) {
                LanguageOption item = items.get(i);
                Locale l = item.locale;
                if (TextUtils.equals(l.getLanguage(), locale.getLanguage())
                        && TextUtils.equals(l.getCountry(), locale.getCountry())) {
                    languageAdapter.selectedItem = item;
                    break;
                }
            }
        } else {
            languageAdapter.selectedItem = languageAdapter.getItem(0);
        }

        lvLanguage.setAdapter(languageAdapter);
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the selection changes here, and nothing is saved until OK is pressed.
                // notifyDataSetChanged redraws the rows so the check mark moves.
                languageAdapter.selectedItem = languageAdapter.getItem(position);
                languageAdapter.notifyDataSetChanged();
            }
        });

        findViewById(ViewIds.ivOK).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (languageAdapter.selectedItem == null) {
                    return;
                }
                // A null locale from the first row is passed on as is, to both the preference and
                // LocaleManager.
                Locale lang = languageAdapter.selectedItem.locale;
                AccountPrefs.getInstance().setLanguage(lang);
                LocaleManager.setLocale(lang);
                ActivityStack.getInstance().finishAll(); // 关闭所有界面，启动首页
                openRoute(ModuleType.MAIN, "Main");
            }
        });
    }

    private static class LanguageAdapter extends BaseListAdapter<LanguageOption> {
        private LanguageOption selectedItem;

        LanguageAdapter(Context context) {
            super(context);
        }

        @Override
        protected Object createViewHolder(int position, View convertView) {
            return new ViewHolder(convertView);
        }

        @Override
        protected void bindViewHolder(int position, Object holder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(position);
        }

        @Override
        protected int getItemLayoutId(int position) {
            return LayoutIds.account_item_lang_setting;
        }

        private class ViewHolder {
            TextView nameView;
            View checkView;

            ViewHolder(View view) {
                nameView = view.findViewById(ViewIds.tvName);
                checkView = view.findViewById(ViewIds.ivCheck);
            }

            void bind(int position) {
                LanguageOption languageOption = getItem(position);
                if (languageOption.name != null) {
                    nameView.setText(languageOption.name);
                } else {
                    nameView.setText(languageOption.nameRes);
                }
                // Compared by reference, so the check shows only on the exact LanguageOption
                // instance held in selectedItem.
                setVisibleOrGone(languageOption == selectedItem, checkView);
            }
        }
    }

    /**
     * Each constructor sets exactly one of name and nameRes. A non-null name takes precedence when
     * a row is bound.
     */
    private static final class LanguageOption {
        Locale locale;
        String name;
        int nameRes;

        LanguageOption(Locale locale, int nameRes) {
            this.locale = locale;
            this.nameRes = nameRes;
        }

        LanguageOption(Locale locale, String name) {
            this.locale = locale;
            this.name = name;
        }
    }
}
