/*
 * Lists devices in a RecyclerView, each row with a name and an icon, and reports the device in a
 * tapped row to the Callback passed to the constructor. Each bind stores the row position as a tag
 * on the row layout. One shared debounced click listener reads that tag back to look up the
 * device. When the callback is null, taps do nothing.
 */
package com.dorsarel.smart.account.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.image.ImageLoader;
import app.ui.web.WebConstants;
import app.bean.device.DeviceInfo;
import app.image.request.RequestBuilder;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.res.DrawableRes;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.ViewIds;

public class DeviceShareAdapter extends BaseRecyclerAdapter<DeviceInfo> {
    private Callback<DeviceInfo> listener;

    /**
     * One instance serves every row; it tells rows apart only by the position tag written in bind.
     */
    private DeviceItemClickListener itemClickListener = new DeviceItemClickListener();

    public DeviceShareAdapter(Context context, Callback<DeviceInfo> callback) {
        super(context);
        listener = callback;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return new DeviceShareViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DeviceShareViewHolder) holder).bind(position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return LayoutIds.account_item_device_share;
    }

    private class DeviceShareViewHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        ImageView iconView;
        TextView nameView;

        public DeviceShareViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(ViewIds.layoutItem);
            iconView = itemView.findViewById(ViewIds.ivIcon);
            nameView = itemView.findViewById(ViewIds.tvName);
            // Attached once per holder; the position it reports comes from the tag refreshed on
            // every bind, so a recycled holder reports its current row.
            itemLayout.setOnClickListener(itemClickListener);
        }

        void bind(int index) {
            itemLayout.setTag(ViewIds.liviPosition, index);
            DeviceInfo item = getItem(index);
            nameView.setText(item.getName());
            String icon = item.getIcon();
            // A null or empty icon URL shows the default robot drawable directly; otherwise the
            // image is loaded with that drawable as placeholder and resized using
            // WebConstants.DIALOG_WIDTH.
            if (TextUtils.isEmpty(icon)) {
                iconView.setImageResource(DrawableRes.livi_default_robot_icon);
            } else {
                RequestBuilder request = ImageLoader.load(context).load(icon);
                request.withPlaceholderId(DrawableRes.livi_default_robot_icon);
                request.resize(WebConstants.DIALOG_WIDTH);
                request.into(iconView);
            }
        }
    }

    private class DeviceItemClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            if (listener == null) {
                return;
            }
            // Reads the position written by bind and looks up whatever device sits at that
            // position when the tap arrives.
            int index = (int) v.getTag(ViewIds.liviPosition);
            listener.onResult(getItem(index));
        }
    }
}
