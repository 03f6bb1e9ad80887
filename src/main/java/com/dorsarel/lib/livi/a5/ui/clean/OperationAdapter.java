/*
 * A RecyclerView adapter shows operation buttons, each built from an OperationItem with an icon
 * and a name. One debounced listener, attached to every item view, reads the position tag set in
 * bind and hands the item to the Callback. Two caller-set fields, controlEnabled and selectedMode,
 * decide in bind whether each button is dimmed, clickable and selected. Their setters only store
 * the value, so the caller must refresh the adapter for the change to show.
 */
package com.dorsarel.lib.livi.a5.ui.clean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.ViewIds;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;

public class OperationAdapter extends BaseRecyclerAdapter<OperationItem> {
    /**
     * When false, every item except types 0 and 3 is dimmed and unclickable. When true, type 0
     * items are drawn selected.
     */
    private boolean controlEnabled;
    /**
     * Matched against a type 1 item's mode to decide whether that item is drawn selected.
     */
    private String selectedMode;

    public OperationAdapter(Context context, Callback<OperationItem> callback) {
        super(context);

        this.callback = callback;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return LayoutIds.device_item_a5_op_btn;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new OperationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OperationViewHolder) holder).bind(position);
    }

    /**
     * With no callback, clicks do nothing. Otherwise the item at the tagged position is passed on,
     * whatever its type.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (callback == null) {
                return;
            }
            int position = (int) v.getTag(ViewIds.liviPosition);
            callback.onResult(getItem(position));
        }
    };
    private Callback<OperationItem> callback;

    /**
     * Stores only. The new mode takes effect at the next bind.
     */
    public void setSelectedMode(String mode) {
        this.selectedMode = mode;
    }

    private class OperationViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        OperationViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(ViewIds.ivIcon);
            nameView = itemView.findViewById(ViewIds.tvName);

            itemView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            // Holders are reused, so the position tag is written again on every bind.
            itemView.setTag(ViewIds.liviPosition, position);

            OperationItem item = getItem(position);
            iconView.setImageResource(item.getIconId());
            nameView.setText(item.getName());

            // Types 0 and 3 stay usable while control is disabled
            if (!controlEnabled && item.getType() != 0 && item.getType() != 3) {
                // Both branches set alpha and clickability explicitly, so a reused holder never
                // keeps the dimmed state of the item it showed before.
                itemView.setAlpha(0.4f);
                itemView.setClickable(false);
            } else {
                itemView.setAlpha(1f);
                itemView.setClickable(true);
            }

            // Type 0 is selected when control is enabled. Type 1 is selected when its mode equals
            // selectedMode, for example mode "a" with selectedMode "a". TextUtils.equals also
            // treats two nulls as equal. Other types are never selected.
            if ((item.getType() == 0 && controlEnabled) ||
                    (item.getType() == 1 && TextUtils.equals(selectedMode, item.getMode()))) {
                setSelectedAll(true, iconView, nameView);
            } else {
                setSelectedAll(false, iconView, nameView);
            }
        }
    }

    /**
     * Stores only. The dimming and selection rules use it at the next bind.
     */
    public void setControlEnabled(boolean enabled) {
        this.controlEnabled = enabled;
    }
}
