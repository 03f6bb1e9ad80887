/*
 * Lists feedback labels and keeps at most one of them selected. A tap records the label's position
 * and asks the list to rebind both the old and the new selection. Each bind marks a label as
 * selected exactly when its position equals the stored one.
 */
package com.dorsarel.smart.account.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.bean.FeedbackLabelItem;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;

public class FeedbackLabelAdapter extends BaseRecyclerAdapter<FeedbackLabelItem> {
    /**
     * -1 means nothing is selected, and getSelectedPosition returns it until the first tap.
     */
    private int selectedPosition = -1;

    private ItemClickListener itemClickListener = new ItemClickListener();

    public FeedbackLabelAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return new LabelViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LabelViewHolder) holder).bind(position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return LayoutIds.account_item_feedback_label;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(ViewIds.tvName);
            labelView.setOnClickListener(itemClickListener);
        }

        void bind(int index) {
            // Uses the plain, unkeyed tag, and the click listener reads it back with the plain
            // getTag.
            labelView.setTag(index);
            FeedbackLabelItem item = getItem(index);
            labelView.setText(item.getLabel());
            labelView.setSelected(index == selectedPosition);
        }
    }

    private class ItemClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            int preIndex = selectedPosition;
            selectedPosition = (int) v.getTag();
            // Skipped when nothing was selected before, because -1 is not a position to notify.
            // Tapping the label that is already selected keeps it selected and rebinds it.
            if (preIndex != -1) {
                notifyItemChanged(preIndex);
            }
            notifyItemChanged(selectedPosition);
        }
    }
}
