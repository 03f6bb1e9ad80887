/*
 * Country picker that loads the list from the account API, wraps each country as a TitleItem and
 * shows it in a sidebar title list. The search icon shows the search bar, and every text change
 * refilters the list. Cancel or back clears the query and hides the bar. Picking a non-sticky item
 * stores the country in SessionManager and returns it to the caller as a parcelable.
 * hasMultipleTitles, set when the list arrives, decides whether the sidebar and grouped list
 * appear while the query is empty.
 */
package com.dorsarel.smart.account.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.base.view.IntentBuilder;
import app.bean.Country;
import app.core.request.AccountApiProvider;
import app.device.state.SessionManager;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;
import app.ui.listener.SimpleTextWatcher;

import com.dorsarel.lib.view.LiviSiderBarTitleListView;
import com.dorsarel.lib.view.titlelist.TitleItem;
import com.dorsarel.smart.account.ui.list.CountryListAdapter;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountCountryListActivity extends BaseActivity {
    private View searchBar;

    private EditText searchInput;

    private LiviSiderBarTitleListView titleListView;

    private CountryListAdapter adapter;

    /**
     * True when the loaded countries carry more than one distinct title, such as A and B. With a
     * single title, the sidebar is hidden and the list is shown flat.
     */
    private boolean hasMultipleTitles;

    private boolean searching;

    /**
     * Null until getCountryList returns data, and filterCountries does nothing while it is null.
     */
    private List<TitleItem<Country>> countries;

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.ivSearch) {
                searching = true;
                setView();
                showKeyBord(searchInput);
            } else if (id == ViewIds.tvCancel) {
                exitSearch();
            }
        }
    };

    /**
     * The keyword arrives lower-cased; the name is lower-cased to match it.
     */
    private boolean matchesCountry(TitleItem<Country> item, String keyword) {
        Country country = item.getValue();
        String strName = country.getName();
        String strCode = country.getCode();
        // A country matches on an exact title ignoring case, a name containing the keyword, or a
        // code containing it; the code is not lower-cased. Example: keyword "ch" matches the name
        // "China".
        return item.getTitle().equalsIgnoreCase(keyword)
                ||(strName != null && strName.toLowerCase().contains(keyword))
                ||(strCode != null && strCode.contains(keyword));
    }

    private void exitSearch() {
        searching = false;
        // Clearing the text fires the watcher, which refilters with an empty keyword. setView then
        // filters once more.
        searchInput.setText("");
        hideIMM();
        setView();
    }

    @SuppressLint("DefaultLocale")
    private void filterCountries() {
        if (countries == null) {
            return;
        }
        String keyword = searchInput.getText().toString().trim();
        // An empty query restores the full list. It is grouped through setItems when there are
        // several titles, otherwise the adapter is refilled flat.
        if (TextUtils.isEmpty(keyword)) {
            adapter.setKeyword(keyword);
            titleListView.setShowSiderBarTitle(hasMultipleTitles);
            if (hasMultipleTitles) {
                titleListView.setItems(countries);
                // The setItems path returns early and skips the notifyDataSetChanged at the end.
                return;
            } else {
                adapter.clearItems(false);
                adapter.addItems(countries);
            }
        } else {
            titleListView.setShowSiderBarTitle(false);
            adapter.clearItems(false);
            // The keyword is lower-cased once here because matchesCountry compares it against
            // lower-cased names. The adapter then receives the lower-cased form.
            keyword = keyword.toLowerCase();
            for (TitleItem<Country> t : countries) {
                if (matchesCountry(t, keyword)) {
                    adapter.addItem(t);
                }
            }
            adapter.setKeyword(keyword);
        }
        adapter.notifyDataSetChanged();
    }

    private void setView() {
        setVisibleOrGone(searching, searchBar);
        filterCountries();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_country_list;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.country_choosed);
        searchBar = findViewById(ViewIds.llSearch);
        searchInput = findViewById(ViewIds.etSearch);
        titleListView = findViewById(ViewIds.sbtlv);
        adapter = new CountryListAdapter(this, titleListView.getTitleListView());
        titleListView.setAdapter(adapter);
        titleListView.getTitleListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TitleItem<Country> item = adapter.getTitleItem(i);
                // Tapping a sticky entry does nothing.
                if (item.isSticky()) {
                    return;
                }
                SessionManager.getInstance().setAccountInfo(item.getValue());
                IntentBuilder builder = IntentBuilder.create();
                builder.putParcelable(item.getValue());
                // The chosen country is stored in the session and returned in the result bundle.
                backResultEnd(builder.getBundle());
            }
        });

        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filterCountries();
            }
        });

        bindClickByIds(clickListener, this, ViewIds.ivSearch, searchBar, ViewIds.tvCancel);

        getCurrentDialog();
        AccountApiProvider.obtainAccountApiWith(this).getCountryList((result, msg, data) -> {
            dismissAllDialogs();
            // A null list leaves countries null, so the screen stays empty and search has no
            // effect.
            if (data != null) {
                countries = TitleItem.wrapAll(data);
                // Titles are counted through a set, so duplicates collapse. Titles A, A, B give a
                // size of 2, so hasMultipleTitles is true.
                Set<String> titleSet = new HashSet<>();
                for(TitleItem<Country> item:countries){
                    titleSet.add(item.getTitle());
                }
                hasMultipleTitles = titleSet.size() > 1;
                filterCountries();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode; only the next press closes the screen.
        if (searching) {
            exitSearch();
        } else {
            super.onBackPressed();
        }
    }
}
