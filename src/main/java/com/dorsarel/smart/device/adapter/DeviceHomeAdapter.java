/*
 * Shows device rows in a RecyclerView: each row gets the device name, an icon loaded from its URL
 * or a default drawable, and an online or offline status that dims the row when offline. Two
 * adapter-wide listeners serve every row. bind stores the row's position in the view tag, and a
 * click or long click reads that tag back to fetch the item for the callbacks.
 */
package com.dorsarel.smart.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.request.RequestBuilder;
import display.DisplayHelper;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;
import app.bean.device.DeviceInfo;
import app.ui.web.WebConstants;
import app.base.adapter.BaseRecyclerAdapter;
import app.base.image.ImageLoader;
import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;

/**
 * Adapter for home
 */
public class DeviceHomeAdapter extends BaseRecyclerAdapter<DeviceInfo> {

    /**
     * Set only by the constructor; when null, row taps do nothing.
     */
    private Callback<DeviceInfo> itemClickListener;
    /**
     * Optional; until setItemLongClickListener is called, long presses are not consumed.
     */
    private Callback<DeviceInfo> itemLongClickListener;

    /**
     * One debounced listener is shared by all rows. It relies on bind having stored an Integer
     * position under ViewIds.liviPosition before any tap.
     */
    private DebouncedClickListener clickDelegate = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (itemClickListener == null) return;
            int position = (int) v.getTag(ViewIds.liviPosition);
            itemClickListener.onResult(getItem(position));
        }
    };

    private View.OnLongClickListener longClickDelegate = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed so the system can handle it; true
            // marks it handled.
            if (itemLongClickListener == null) return false;
            int position = (int) v.getTag(ViewIds.liviPosition);
            itemLongClickListener.onResult(getItem(position));
            return true;
        }
    };

    public DeviceHomeAdapter(Context context, Callback<DeviceInfo> itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(Callback<DeviceInfo> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DeviceViewHolder) holder).bind(position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return LayoutIds.device_item_home_devices;
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameView;
        TextView statusView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Row height is set in code and overrides the layout: 85 dp plus 50 sp, so it grows
            // with the font scale. For example, at density 2 and font scale 1 that is 170 + 100 =
            // 270 px.
            params.height = DisplayHelper.dipToPx(85) + DisplayHelper.spToPx(50);
            icon = itemView.findViewById(ViewIds.ivIcon);
            nameView = itemView.findViewById(ViewIds.tvName);
            statusView = itemView.findViewById(ViewIds.tvStatus);

            // Listeners are attached once per holder, not on each bind; the tag set in bind tells
            // them which item the row shows now.
            itemView.setOnClickListener(clickDelegate);
            itemView.setOnLongClickListener(longClickDelegate);
        }

        void bind(int position) {
            // The position is tagged before the null check, so a tap always finds the current
            // position, even for a row whose item is null.
            itemView.setTag(ViewIds.liviPosition, position);

            DeviceInfo deviceBean = getItem(position);
            if (deviceBean == null) return;
            nameView.setText(deviceBean.getName());
            String iconId = deviceBean.getIconUrl();
            // Both branches set the icon, so a recycled row never keeps the previous device's
            // image; an empty URL skips the loader.
            if (!TextUtils.isEmpty(iconId)) {
                // The default robot drawable shows while the remote image loads, and the request
                // is resized to WebConstants.DIALOG_WIDTH.
                RequestBuilder builder = ImageLoader.load(context).load(iconId);
                builder.withPlaceholderId(DrawableIds.livi_default_robot_icon);
                builder.resize(WebConstants.DIALOG_WIDTH);
                builder.into(icon);
            } else {
                icon.setImageResource(DrawableIds.livi_default_robot_icon);
            }
            // Both branches set text, selected state and alpha because rows are reused. Selected
            // is true only when online, for selector-based styling, and offline rows drop the icon
            // and name to 35% opacity.
            if (deviceBean.isOnline()) {
                statusView.setText(StringIds.livi_online);
                statusView.setSelected(true);
                icon.setAlpha(1.0f);
                nameView.setAlpha(1.0f);
            } else {
                statusView.setText(StringIds.livi_offline);
                statusView.setSelected(false);
                icon.setAlpha(0.35f);
                nameView.setAlpha(0.35f);
            }
        }
    }
}
