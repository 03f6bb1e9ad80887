/*
 * Lists Wi-Fi scan results as rows showing a shortened SSID, and passes the tapped ScanResult to a
 * callback. The robot type chosen at construction fixes the icon for every row. Each row's icon
 * and name carry their position as a view tag, set in bind, which one shared listener turns back
 * into the item.
 */
package com.dorsarel.smart.device.ui.distribution.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import app.res.ViewIds;

public class WifiDeviceAdapter extends BaseRecyclerAdapter<android.net.wifi.ScanResult> {

    /**
     * Taps are ignored when no callback was given; the position comes from the tag written in
     * bind.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (itemClickListener == null) {
                return;
            }
            int position = (int) v.getTag();
            itemClickListener.onResult(getItem(position));
        }
    };

    private Callback<ScanResult> itemClickListener;
    /**
     * This is only compared with 0: 0 selects the A8 icon and any other value the A5 icon.
     */
    private int robotType;

    public WifiDeviceAdapter(Context context, int robotType, Callback<android.net.wifi.ScanResult> onItemClickListener) {
        super(context);
        this.robotType = robotType;
        this.itemClickListener = onItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new WifiDeviceHolder(view);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return LayoutIds.device_item_ap_device;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WifiDeviceHolder dHolder = (WifiDeviceHolder) holder;
        dHolder.bind(position);
    }

    private class WifiDeviceHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        WifiDeviceHolder(View v) {
            super(v);
            iconView = v.findViewById(ViewIds.ivLogo);
            nameView = v.findViewById(ViewIds.tvName);

            // The icon depends only on the robot type, which is the same for the whole adapter, so
            // it is set once per holder rather than on each bind.
            if (robotType == 0) {
                iconView.setImageResource(DrawableIds.a8_robot_icon);
            } else {
                iconView.setImageResource(DrawableIds.a5_robot_icon);
            }
            iconView.setOnClickListener(clickListener);
            nameView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            iconView.setTag(position);
            nameView.setTag(position);

            ScanResult scanResult = getItem(position);
            String ssid = scanResult.SSID;
            try {
                // Keeps the text after the last dash, so "net-1234" becomes "1234". With no dash,
                // lastIndexOf gives -1, the start index is 0, and the whole SSID stays. A null
                // SSID throws here, is printed, and the null value is used below.
                ssid = ssid.substring(ssid.lastIndexOf('-') + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nameView.setText(context.getString(StringIds.device_lg_robot_name_what, ssid));
        }
    }
}
