/*
 * A list adapter shows clean records. Each row shows a time, a clean time and a clean area. Every
 * row's root and check views share one debounced click listener. It reads the row position from a
 * view tag that bind writes, then passes the matching item to the OnRecordClickListener. Selection
 * is kept as record ids in selectedIds. setEditMode rebinds the rows so the check views appear or
 * disappear, and each bind copies selection from the ids onto the check view. selectAll and direct
 * edits to the list from getSelectedIds do not refresh any views.
 */
package com.dorsarel.lib.livi.a5.ui.clean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.adapter.BaseListAdapter;
import com.dorsarel.smart.resources.LayoutIds;
import app.core.res.view.ids.ViewIds;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;

import java.util.ArrayList;
import java.util.List;

public class CleanRecordAdapter extends BaseListAdapter<CleanRecordBean.DatasBean> {
    /**
     * Holds record ids, not positions, so bind matches a row to its selection by id. Nothing here
     * stops the same id from being added twice.
     */
    private List<String> selectedIds = new ArrayList<>();

    public CleanRecordAdapter(Context context, OnRecordClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return LayoutIds.device_item_a5_clean_record;
    }

    @Override
    protected Object createViewHolder(int position, View itemView) {
        return new CleanRecordViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(int position, Object holder) {
        ((CleanRecordViewHolder) holder).bind(position);
    }

    public interface OnRecordClickListener {
        void onItemClick(CleanRecordBean.DatasBean item);
        void onCheckClick(CleanRecordBean.DatasBean item);
    }

    /**
     * One instance serves every row. The position comes from the tag set in bind, so a click
     * always maps to the row the holder was last bound to. With no listener, clicks are ignored.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (listener == null) {
                return;
            }
            int position = (int) v.getTag(ViewIds.liviPosition);
            int id = v.getId();
            if (id == ViewIds.ivCheck) {
                listener.onCheckClick(getItem(position));
            } else if (id == ViewIds.llRoot) {
                listener.onItemClick(getItem(position));
            }
        }
    };
    private OnRecordClickListener listener;

    /**
     * Scans all items linearly and compares record ids with TextUtils.equals, which treats two
     * nulls as equal. A record with a null id therefore matches any listed record whose id is also
     * null.
     */
    public boolean containsRecord(CleanRecordBean.DatasBean recordInfo) {
        List<CleanRecordBean.DatasBean> cleanRecordInfoList = getItems();
        for (CleanRecordBean.DatasBean tempRecordInfo : cleanRecordInfoList) {
            if (TextUtils.equals(recordInfo.getRecordId(), tempRecordInfo.getRecordId())) {
                return true;
            }
        }
        return false;
    }

    private boolean editMode = false;

    /**
     * notifyDataSetChanged rebinds the visible rows so that each bind applies the new mode.
     */
    public void setEditMode(boolean mode) {
        this.editMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller show up at the next bind.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Compares counts only. An empty list with no selection gives 0 == 0, which is true.
     */
    public boolean isAllSelected() {
        return selectedIds.size() == getCount();
    }

    /**
     * Replaces the selection with every current item's id. Views are not refreshed, so the caller
     * must trigger a rebind to show the checks.
     */
    public void selectAll() {
        selectedIds.clear();
        List<CleanRecordBean.DatasBean> cleanRecordInfoList = getItems();
        for (CleanRecordBean.DatasBean tempRecordInfo : getItems()) {
            selectedIds.add(tempRecordInfo.getRecordId());
        }
    }

    private class CleanRecordViewHolder {
        View lineView;
        View rootView;
        View checkView;
        TextView timeText;
        TextView cleanTimeText;
        TextView cleanAreaText;

        /**
         * Views are looked up once per holder. The shared listener is attached here, so bind only
         * has to update tags and content.
         */
        CleanRecordViewHolder(View itemView) {
            lineView = itemView.findViewById(ViewIds.line);
            rootView = itemView.findViewById(ViewIds.llRoot);
            checkView = itemView.findViewById(ViewIds.ivCheck);
            timeText = itemView.findViewById(ViewIds.tvTime);
            cleanTimeText = itemView.findViewById(ViewIds.tvCleanTime);
            cleanAreaText = itemView.findViewById(ViewIds.tvCleanArea);

            cleanTimeText.getPaint().setFakeBoldText(true);
            cleanAreaText.getPaint().setFakeBoldText(true);

            rootView.setOnClickListener(clickListener);
            checkView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            // Holders are reused for other rows, so both clickable views get the current position
            // again on every bind.
            rootView.setTag(ViewIds.liviPosition, position);
            checkView.setTag(ViewIds.liviPosition, position);

            // The position != 0 test makes the first row the only one that passes false for the
            // line view.
            setVisibleOrGone(position != 0, lineView);

            CleanRecordBean.DatasBean record = getItem(position);

            timeText.setText(record.getTimeStr());
            cleanTimeText.setText(String.valueOf(record.getCleanTime()));
            cleanAreaText.setText(String.valueOf(record.getCleanArea()));

            // In edit mode the check box is shown and the row itself is not clickable
            if (editMode) {
                setVisible(checkView, true);
                // The selected state is recomputed from selectedIds on each bind, so a recycled
                // view never keeps an old check.
                checkView.setSelected(selectedIds.contains(record.getRecordId()));

                rootView.setClickable(false);
            } else {
                setVisible(checkView, false);
                rootView.setClickable(true);
            }
        }
    }
}
