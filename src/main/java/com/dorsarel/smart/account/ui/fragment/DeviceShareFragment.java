/*
 * Lists the devices from DeviceStore that match one sharing mode, and opens a share-detail screen
 * for the device tapped. newInstance stores the mode in the arguments. onActivityCreated reads it
 * back and subscribes to device-list changes, rebuilding the adapter created in initView on each
 * change. Taps arrive through the Callback handed to the adapter, which passes the device on as a
 * parcelable.
 */
package com.dorsarel.smart.account.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.view.IntentBuilder;
import app.bean.device.DeviceInfo;
import app.device.state.DeviceStore;
import app.ui.base.BaseFragment;
import app.ui.listener.Callback;
import com.dorsarel.smart.account.ui.AccountDeviceShareInfoActivity;
import com.dorsarel.smart.account.ui.list.DeviceShareAdapter;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.ViewIds;

public class DeviceShareFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private View emptyView;
    private DeviceShareAdapter adapter;
    private boolean shareMode;

    @Override
    public int getLayoutId() {
        return LayoutIds.account_fragment_device_share;
    }

    @Override
    public void initView() {
        emptyView = findViewById(ViewIds.llNoData);
        recyclerView = findViewById(ViewIds.mRecyclerView);
        adapter = new DeviceShareAdapter(getContext(), listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public static DeviceShareFragment newInstance(int mode) {
        DeviceShareFragment fragment = new DeviceShareFragment();
        IntentBuilder builder = IntentBuilder.create();
        builder.putMode(mode);
        fragment.setArguments(builder.getBundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any non-zero mode selects shared devices and zero selects unshared ones. For example,
        // newInstance(1) lists only devices whose isShared() is true. The value is read from the
        // arguments that newInstance sets.
        shareMode = getArguments().getInt("Mode") != 0;
        DeviceStore.getInstance().observeDeviceListChanges(this, deviceList -> {
            // The list is rebuilt from scratch on each change, so devices removed from the store
            // disappear. A null list leaves it empty, and null entries and devices in the other
            // sharing state are skipped.
            adapter.clearItems(false);
            if (deviceList != null) {
                for (DeviceInfo device : deviceList) {
                    if (device == null) {
                        continue;
                    }
                    if (device.isShared() != shareMode) {
                        continue;
                    }
                    adapter.addItem(device);
                }
            }
            adapter.notifyDataSetChanged();
            // The empty view's visibility follows whether any device matched the mode.
            setVisibleOrGone(adapter.getItemCount() == 0, emptyView);
        });
    }

    /**
     * Passes the tapped device to the detail activity inside a bundle. When this fires is decided
     * by the adapter.
     */
    private Callback<DeviceInfo> listener = new Callback<DeviceInfo>() {
        @Override
        public void onResult(DeviceInfo data) {
            IntentBuilder builder = IntentBuilder.create();
            builder.putParcelable(data);
            startActivitySafely(AccountDeviceShareInfoActivity.class, builder.getBundle());
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceStore.getInstance().observeDeviceList(this);
    }
}
