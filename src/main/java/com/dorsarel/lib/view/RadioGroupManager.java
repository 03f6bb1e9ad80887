/*
 * Makes the children of a view group act as one single-choice group. Each child is tagged with its
 * position, the starting item is marked selected, and all children share one debounced click
 * listener. A click either moves the selection and reports whether it changed, or, in report-only
 * mode, only reports the tapped position and leaves selection to the caller through select.
 */
package com.dorsarel.lib.view;

import android.view.View;
import android.view.ViewGroup;

import app.res.ViewIds;
import app.base.ResourceStrings;
import app.ui.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RadioGroup<RadioButton> 的功能封装
 */
public class RadioGroupManager {
    private List<View> items;
    private int selectedIndex;
    private boolean reportOnly;
    private OnRadioSelectListener selectListener;

    private View.OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // With no listener set, a click does nothing, not even a change of selection.
            if (selectListener == null) {
                return;
            }
            int position = (int) v.getTag(ViewIds.liviRadioPosition);
            boolean sourceChanged = false;
            // In report-only mode sourceChanged stays false and the selection is left untouched.
            if (!reportOnly) {
                sourceChanged = selectedIndex != position;
                select(position);
            }
            selectListener.onRadioSelected(sourceChanged, position);
        }
    };

    // 初始化一个 RadioGroup，并为每个 item 设置 tag
    public RadioGroupManager(int selectedIndex, ViewGroup group) {
        if (group == null) {
            throw new RuntimeException("group == null");
        }
        items = new ArrayList<>();
        // Children whose tag equals this string are left out of the group. They get no position
        // and no shared listener.
        String ignoreTag = group.getContext().getString(ResourceStrings.liviRadioViewGroupIgnore);
        int c = group.getChildCount();
        View item;
        // Positions skip ignored children. For children A, ignored, B, child A gets 0 and child B
        // gets 1.
        int tagPos = 0;
        this.selectedIndex = selectedIndex;
        for (int i = 0; i < c; i++) {
            item = group.getChildAt(i);
            if (ignoreTag.equals(item.getTag())) {
                // 带有忽略标记的 view 不参与单选
                continue;
            }
            bindItem(item, tagPos++, selectedIndex);
            items.add(item);
        }
    }

    private void bindItem(View item, int position, int selectedIndex) {
        item.setTag(ViewIds.liviRadioPosition, position);
        item.setSelected(position == selectedIndex);
        item.setOnClickListener(clickListener);
    }

    /**
     * 选中特定的一个
     */
    public void select(int position) {
        // Repeating the current position changes nothing. A position that matches no item clears
        // the selected state of every item.
        if (selectedIndex == position) {
            return;
        }
        selectedIndex = position;
        int tagPos;
        for (View b : items) {
            // Reads back the position tag set in bindItem, so that tag must not be overwritten
            // while the manager is in use.
            tagPos = (int) b.getTag(ViewIds.liviRadioPosition);
            b.setSelected(tagPos == position);
        }
    }

    /**
     * 设置选中的监听器，RadioGroup 的内容改变事件会被上报
     */
    public void setSelectListener(OnRadioSelectListener listener) {
        configure(false, listener);
    }

    /**
     * 设置选中的监听器，可以选择是否需要 Radio 自己维护选中控件状态
     */
    public void configure(boolean reportOnly, OnRadioSelectListener listener) {
        this.reportOnly = reportOnly;
        this.selectListener = listener;
    }

    public interface OnRadioSelectListener {
        /**
         * @param sourceChanged 选中项是否发生改变
         * @param selectedIdx 当前所选择项的 position，从 0 开始
         */
        void onRadioSelected(boolean sourceChanged, int selectedIdx);
    }
}
