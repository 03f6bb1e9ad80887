/*
 * Shows the sweeper's cleaning history as a list. The base list adapter creates one RecordHolder
 * per row view, and bindViewHolder hands each position to that holder. The holder fills the row
 * from the record: start time, source size text, mode name, area, minutes and status. One shared
 * debounced click listener sits on every row's root view. Each bind stores the row position as
 * that view's tag, so a click reads the tag back, looks up the record and passes it to the
 * callback set by setOnItemClickListener.
 */
package com.dorsarel.lib.livi.a8.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.adapter.BaseListAdapter;
import app.bean.SweeperHistoryItem;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.device.api.AreaUnit;
import com.dorsarel.lib.livi.device.api.SweeperUtils;

// 清扫记录列表
public class CleanRecordAdapter extends BaseListAdapter<SweeperHistoryItem> {
    /**
     * Null until setOnItemClickListener is called; while it is null, row clicks are ignored.
     */
    private Callback<SweeperHistoryItem> listener;

    public CleanRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected Object createViewHolder(int type, View view) {
        return new RecordHolder(view);
    }

    @Override
    protected void bindViewHolder(int position, Object holder) {
        RecordHolder h = (RecordHolder) holder;
        h.bind(position);
    }

    public void setOnItemClickListener(Callback<SweeperHistoryItem> listener) {
        this.listener = listener;
    }


    /**
     * Shared by all rows, so the only thing telling rows apart is the Integer position tag that
     * bind sets on the root view. That tag must be set before the row can be clicked.
     */
    private DebouncedClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (listener == null) {
                return;
            }

            int position = (int) v.getTag();

            int id = v.getId();
            // Only the root view registers this listener, but the id check still limits the record
            // callback to that view.
            if (id == ViewIds.llRoot) {
                SweeperHistoryItem record = getItem(position);
                listener.onResult(record);
            }
        }
    };

    // 清扫记录的视图持有者
    private class RecordHolder {
        View container;
        TextView timeView;
        TextView startView;
        TextView cleanModeView;
        TextView cleanAreaView;
        TextView cleanTimeView;
        TextView stateView;

        public RecordHolder(View view) {
            container = view.findViewById(ViewIds.llRoot);
            timeView = view.findViewById(ViewIds.tvTime);
            startView = view.findViewById(ViewIds.tvStart);
            cleanModeView = view.findViewById(ViewIds.tvCleanMode);
            cleanAreaView = view.findViewById(ViewIds.tvCleanArea);
            cleanTimeView = view.findViewById(ViewIds.tvCleanTime);
            stateView = view.findViewById(ViewIds.tvState);

            // Registered once per holder; the position tag is refreshed on every bind, so a
            // recycled view reports the row it currently shows.
            container.setOnClickListener(itemClickListener);
        }

        void bind(int position) {
            container.setTag(position);

            SweeperHistoryItem record = getItem(position);
            timeView.setText(record.getStartTime());
            // The record's source value is turned into display text by the sweeper API rather than
            // shown as stored.
            startView.setText(SweeperUtils.getSweeperApi().getCleanSizeText(record.getSource()));

            String cleanMode = SweeperUtils.getSweeperApi().getCleanModeName(record.getCleanMode());
            // An empty mode name passes false to setVisibleOrGone on the mode view, so its visibility shows
            // whether a name was found.
            setVisibleOrGone(!TextUtils.isEmpty(cleanMode), cleanModeView);
            cleanModeView.setText(cleanMode);
            // Area is formatted in whatever unit AreaUnit.getCurrent returns at bind time, so a
            // unit change shows only after the rows are bound again.
            cleanAreaView.setText(AreaUnit.getCurrent().formatValue(record.getCleanArea()));
            // 清扫时间单位：分钟
            cleanTimeView.setText(record.getCleanTime() + context.getString(StringResources.a8_unit_min));
            stateView.setText(SweeperUtils.getSweeperApi().getCleanStatusName(record.getCleanStatus()));
        }
    }

    @Override
    protected int getItemLayoutId(int type) {
        return LayoutIds.device_item_a8_clean_record;
    }
}
