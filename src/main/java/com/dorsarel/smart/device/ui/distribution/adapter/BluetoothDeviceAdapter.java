/*
 * Lists scanned Bluetooth devices as rows and reports the tapped device to a callback given by the
 * caller. Each row's icon and name share a single click listener. The holder stores the row
 * position as a view tag during bind, and the listener reads that tag back to fetch the item.
 */
package com.dorsarel.smart.device.ui.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;
import app.bean.BleDevice;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import app.res.ViewIds;

public class BluetoothDeviceAdapter extends BaseRecyclerAdapter<BleDevice> {

    /**
     * One listener is shared by every row, and a null callback makes taps do nothing. The tag is
     * read at click time, so it reflects the last bind of that recycled view.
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

    private Callback<BleDevice> itemClickListener;

    public BluetoothDeviceAdapter(Context context, Callback<BleDevice> onItemClickListener) {
        super(context);
        itemClickListener = onItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new BluetoothDeviceHolder(view);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return LayoutIds.device_item_bluetooth_device;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BluetoothDeviceHolder dHolder = (BluetoothDeviceHolder) holder;
        dHolder.bind(position);
    }

    private class BluetoothDeviceHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        /**
         * Click listeners are attached once per holder here, while the position tag is refreshed
         * on each bind.
         */
        BluetoothDeviceHolder(View v) {
            super(v);
            iconView = v.findViewById(ViewIds.ivLogo);
            nameView = v.findViewById(ViewIds.tvName);


            iconView.setOnClickListener(clickListener);
            nameView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            iconView.setTag(position);
            nameView.setTag(position);

            BleDevice scanResult = getItem(position);
            // The device name is formatted into a string resource rather than shown raw.
            nameView.setText(context.getString(StringIds.device_lg_robot_name_what,scanResult.getName()));
        }
    }
}
