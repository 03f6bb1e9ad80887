/*
 * Hosts three message list pages in a view pager with an image tab bar, plus a shared edit mode
 * for selecting and deleting messages. The editing flag lives here. updateView applies it to the
 * page now shown, toggling the edit bar, the title, paging and the adapter's select mode.
 * Select-all and delete act on that same current page. Leaving the screen reopens the main screen
 * when it is not already on the activity stack and the user is still logged in.
 */
package com.dorsarel.smart.account.ui;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.base.adapter.FragmentTabAdapter;
import app.base.lifecycle.ActivityStack;
import app.core.request.AccountApiProvider;
import app.module.ClassRegistry;
import app.module.ModuleType;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.view.CustomViewPager;
import com.dorsarel.lib.view.LiviTitleNavigationView;
import com.dorsarel.smart.account.ui.fragment.MessageListFragment;
import com.dorsarel.smart.account.ui.list.MessageAdapter;
import com.dorsarel.smart.res.DrawableRes;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

public class AccountMessageActivity extends BaseActivity {
    private LiviTitleNavigationView tnv;
    private CustomViewPager mViewPager;
    private TextView tvSelectAll;

    private View flEdit;

    private FragmentTabAdapter<MessageListFragment> fragmentAdapter;

    private boolean editing = false;

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int vid = v.getId();
            if (vid == ViewIds.tvSelectAll) {
                selectAll();
            } else if (vid == ViewIds.tvDelete) {
                MessageListFragment fragment = fragmentAdapter.getItem(mViewPager.getCurrentItem());
                fragment.deleteSelected();
            }
        }
    };

    private void selectAll() {
        MessageListFragment fragment = fragmentAdapter.getItem(mViewPager.getCurrentItem());
        MessageAdapter adapter = fragment.getAdapter();
        if (adapter.isAllSelected()) {
            adapter.getSelectedTitles().clear();
            adapter.notifyDataSetChanged();
        } else {
            adapter.refreshSelectedTitles();
        }
        updateView();
    }

    public void changeEditing() {
        // Edit mode is not toggled while the tab bar reports a non-zero scroll state.
        if (tnv.getScrollState() != 0) {
            return;
        }
        setEditing(!editing);
    }

    @Override
    public void finish() {
        super.finish();
        // Main is looked up in the registry at run time. If no class is registered, nothing more
        // is started.
        Class<?> clazz = ClassRegistry.getInstance().loadClass(ModuleType.MAIN, "Main");
        if (clazz == null) {
            return;
        }
        ActivityStack activityStack = ActivityStack.getInstance();
        if (!activityStack.hasActivity(clazz)) {
            if (AccountApiProvider.obtainAccountApi().isLogin()) {
                startActivitySafely((Class<? extends Activity>) clazz);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_message;
    }

    @Override
    public void initView() {
        // Without a login the screen closes at once. finish then skips starting the main screen
        // because isLogin is still false.
        if(!AccountApiProvider.obtainAccountApi().isLogin()){
            finish();
            return;
        }
        resetStatusBar();

        tnv = findViewById(ViewIds.tnv);
        mViewPager = findViewById(ViewIds.mViewPager);
        mViewPager.setOffscreenPageLimit(2);
        fragmentAdapter = new FragmentTabAdapter<>(getSupportFragmentManager());
        // The newInstance arguments 1, 2 and 3 sit at pager positions 0, 1 and 2.
        fragmentAdapter.addFragment(MessageListFragment.newInstance(1));
        fragmentAdapter.addFragment(MessageListFragment.newInstance(2));
        fragmentAdapter.addFragment(MessageListFragment.newInstance(3));

        mViewPager.setAdapter(fragmentAdapter);
        tnv.setImageTitles(DrawableRes.message_alarm,DrawableRes.message_home,DrawableRes.message_notify);
        tnv.setupWithViewPager(mViewPager);

        flEdit = findViewById(ViewIds.flEdit);
        tvSelectAll = findViewById(ViewIds.tvSelectAll);

        Intent intent = getIntent();
        // Mode is used directly as a pager position, so the default of 1 opens the second page.
        int mode = intent.getIntExtra("Mode", 1);

        mViewPager.setCurrentItem(mode);

        bindClickByIds(onClickListener, this, tvSelectAll, ViewIds.tvDelete);

        updateView();
    }

    @Override
    public void onBackPressed() {
        // Leaves edit mode through updateView without clearing the current page's selection,
        // unlike setEditing.
        if (editing) {
            editing = false;
            updateView();
        } else {
            super.onBackPressed();
        }
    }

    public void setEditing(boolean editing) {
        this.editing = editing;

        // Only the page in view has its selection cleared, and the other pages keep theirs.
        MessageListFragment messageListFragment = fragmentAdapter.getItem(mViewPager.getCurrentItem());
        MessageAdapter adapter = messageListFragment.getAdapter();
        adapter.getSelectedTitles().clear();
        updateView();
    }

    public void updateView() {
        setVisibleOrGone(editing, flEdit);
        setVisibleOrGone(!editing, tnv);

        setTitleText(editing ? getString(StringIds.livi_edit) : null);
        // 编辑中禁止滑动切换页面
        mViewPager.setPagingEnabled(!editing);

        MessageListFragment messageListFragment = fragmentAdapter.getItem(mViewPager.getCurrentItem());
        messageListFragment.setEditing(editing);
        MessageAdapter adapter = messageListFragment.getAdapter();
        // When the current page has no adapter, its select mode and the select-all check are left
        // as they are.
        if (adapter != null) {
            adapter.setSelectMode(editing);
            // The select-all button shows as selected when the current page's adapter reports
            // every item selected.
            tvSelectAll.setSelected(adapter.isAllSelected());
        }
    }
}
