/*
 * Lists past feedback entries, each row showing a title, a time and content, and passes a tapped
 * entry to the listener set by setListener. Bind tags the row position onto the root view. One
 * debounced click listener, shared by all rows, reads that tag back.
 */
package com.dorsarel.smart.account.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.bean.FeedbackHistoryItem;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.ViewIds;

public class FeedbackHistoryAdapter extends BaseRecyclerAdapter<FeedbackHistoryItem> {
    private Callback<FeedbackHistoryItem> listener;
    private ItemClickListener itemClickListener = new ItemClickListener();

    public FeedbackHistoryAdapter(Context context) {
        super(context);
    }

    /**
     * May be called at any time; while the listener is null, taps are ignored.
     */
    public void setListener(Callback<FeedbackHistoryItem> listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return new HistoryViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HistoryViewHolder) holder).bind(position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return LayoutIds.account_item_feedback_history;
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView typeView;
        TextView timeView;
        TextView contentView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(ViewIds.llRoot);
            typeView = itemView.findViewById(ViewIds.tvType);
            timeView = itemView.findViewById(ViewIds.tvTime);
            contentView = itemView.findViewById(ViewIds.tvContent);
            // Only the root view is wired to this listener; the position it uses comes from the
            // tag written on each bind.
            rootView.setOnClickListener(itemClickListener);
        }

        void bind(int index) {
            // Written on every bind so that a recycled holder reports its current position rather
            // than the one it was created for.
            rootView.setTag(ViewIds.liviPosition, index);
            FeedbackHistoryItem item = getItem(index);
            typeView.setText(item.getTitle());
            timeView.setText(item.getTime());
            contentView.setText(item.getContent());
        }
    }

    private class ItemClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            if (listener == null) {
                return;
            }
            // The item is looked up at tap time, so it is whatever sits at that index when the tap
            // arrives.
            int index = (int) v.getTag(ViewIds.liviPosition);
            listener.onResult(getItem(index));
        }
    }
}
