/*
 * Hosts the home screen's device grid. It observes the shared DeviceStore list, shows it in a
 * two-column RecyclerView, and swaps in an empty layout, inflated on first need, when no devices
 * remain. A tap looks the device up again in the store and opens a module screen chosen by its
 * type id. A long press asks to remove either a received share or an owned device. Pull-to-refresh
 * reloads through the device API and stops the spinner when the request reports back. initView
 * must run before any list update, since it creates the adapter and looks up the views that
 * setDeviceList uses.
 */
package com.dorsarel.smart.device.ui.home.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.view.IntentBuilder;
import app.core.callback.ResultCallback;
import log.Logger;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;
import app.bean.HomeDetail;
import app.bean.device.DeviceInfo;
import app.module.ModuleHolder;
import app.module.ModuleType;
import app.core.request.DeviceApiProvider;
import app.core.request.DpTransferProvider;
import app.core.request.ShareDeviceApiProvider;
import app.device.state.DeviceStore;
import app.ui.base.BaseFragment;
import app.ui.dialog.TipsDialog;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;
import com.dorsarel.smart.device.adapter.DeviceHomeAdapter;

import java.util.List;

public class DeviceHomeFragment extends BaseFragment {
    private SwipeRefreshLayout sfl;
    private View layoutNoData;
    private ViewStub vsNoData;
    private View tvMyDevice;


    private DeviceHomeAdapter mAdapter;


    /**
     * Null items are ignored; every other id goes through checkRobotState.
     */
    private Callback<DeviceInfo> onItemClickListener = new Callback<DeviceInfo>() {
        @Override
        public void onResult(final DeviceInfo item) {
            if (item == null) {
                return;
            }

            Logger.info("onItemClick " + item.getDevId());

            switch (item.getDevId()) {
                // items with these ids are not opened
                case "3":
                case "4":
                    break;
                default:
                    checkRobotState(item);
                    break;
            }
        }
    };

    /**
     * Shared devices are offered removal of the received share; all others are offered removal of
     * the device itself.
     */
    private Callback<DeviceInfo> onItemLongClickListener = new Callback<DeviceInfo>() {
        @Override
        public void onResult(DeviceInfo result) {
            if (result.isShared()) {
                removeShareTips(result);
            } else {
                removeTips(result);
            }
        }
    };


    private void addDevices() {
        // The target screen comes from ModuleHolder; when it yields no class, nothing opens.
        Class<?> addDevices = ModuleHolder.getInstance().getType();
        if (addDevices != null) {
            startActivitySafely((Class) addDevices);
        }
    }


    /**
     * Serves both the header add icon and the add button inside the empty layout, so both start
     * the same add flow.
     */
    private View.OnClickListener onClickListener = new DebouncedClickListener() {

        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.ivAdd || id == ViewIds.btnAdd) {
                addDevices();
            }
        }
    };

    /**
     * Asks the API to update this device, then reads the store copy; an id not found in the store
     * ends silently without a message. Type 1 opens the A5 route and type 2 the A8 route, each
     * passing the store copy as "LiviDeviceBean". Any other type only shows an unsupported
     * message.
     */
    private void checkRobotState(final DeviceInfo item) {
        String devId = item.getDevId();
        DeviceApiProvider.getDeviceApi().updateDeviceById(devId);
        DeviceInfo device = DeviceStore.getInstance().findDeviceItem(devId);
        if (device == null) {
            return;
        }

        int type = DpTransferProvider.getDpTransfer().getTypeId(device);
        switch (type) {
            case 1:
                openRoute(ModuleType.LIB_A5,"A5RobotActivity", IntentBuilder.create()
                        .putNamedParcelable("LiviDeviceBean", device)
                        .getBundle());
                break;
            case 2:
                // an offline device shows a hint and a refresh, but still opens
                if (!device.isOnline()) {
                    showShortResource(StringIds.livi_device_offline);
                    refreshList();
                }
                openRoute(ModuleType.LIB_A8,"A8RobotActivity", IntentBuilder.create()
                        .putNamedParcelable("LiviDeviceBean", device)
                        .getBundle());
                break;
            default:
                device.getCategory();
                showShortResource(StringIds.device_not_support_tips);
                break;
        }

    }

    private void removeDevice(DeviceInfo info) {
        // The callback dismisses dialogs whatever the result. Only success shows a message, so a
        // failure closes without feedback.
        createDialog(DeviceApiProvider.getDeviceApiWith(this).removeDevice(info, (code, message, success) -> {
            dismissAllDialogs();
            if (success) {
                showLongResource(StringIds.livi_operation_success);

            }
        }));
    }

    private void removeShare(DeviceInfo info) {
        createDialog(ShareDeviceApiProvider.obtainShareDeviceApiWith(this).removeReceivedDevShare(info.getDevId(), (code, message, success) -> {
            dismissAllDialogs();
            // Boolean.TRUE.equals treats a null result as failure instead of throwing on unboxing.
            if (Boolean.TRUE.equals(success)) {
                showLongResource(StringIds.livi_operation_success);
            }
        }));
    }

    private void removeShareTips(DeviceInfo deviceInfo) {
        TipsDialog dialog = new TipsDialog(getContext());
        dialog.setTitleRes(StringIds.livi_remove_share_device_tips_title);
        dialog.setContent(getString(StringIds.livi_remove_what_share_device_tips_content, deviceInfo.getName()));
        // The left button gets no action; only the right button runs the removal.
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        dialog.setRightButton((String) null, v -> removeShare(deviceInfo));
        dialog.show();
    }

    private void removeTips(DeviceInfo deviceInfo) {
        TipsDialog dialog = new TipsDialog(getContext());
        dialog.setTitleRes(StringIds.livi_remove_device_tips_title);
        dialog.setContent(getString(StringIds.livi_remove_what_device_tips_content, deviceInfo.getName()));
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        dialog.setRightButton((String) null, v -> removeDevice(deviceInfo));
        dialog.show();
    }

    private void setDeviceList(final List<DeviceInfo> data) {
        Logger.debug("setDeviceList ",data);
        // A null list is dropped while items are already shown, which keeps the current grid. With
        // an empty adapter it is still passed on, so the empty layout appears.
        if (data == null) {
            if (mAdapter.getItemCount() > 0) {
                return;
            }
        }
        mAdapter.setItems(data);

        if (mAdapter.getItemCount() == 0) {
            // A ViewStub can be inflated only once, so the inflated layout is kept and later calls
            // just toggle its visibility.
            if (layoutNoData == null) {
                layoutNoData = vsNoData.inflate();
                layoutNoData.findViewById(ViewIds.btnAdd).setOnClickListener(this.onClickListener);
            }
            tvMyDevice.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            tvMyDevice.setVisibility(View.VISIBLE);
            if (layoutNoData != null) {
                layoutNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_fragment_home;
    }


    @Override
    public void initView() {
        sfl = findViewById(ViewIds.sfl);

        RecyclerView mRecyclerView = findViewById(ViewIds.mRecyclerView);
        mAdapter = new DeviceHomeAdapter(getContext(), onItemClickListener);
        mAdapter.setItemLongClickListener(onItemLongClickListener);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(mAdapter);
        tvMyDevice = findViewById(ViewIds.tvMyDevice);
        vsNoData = findViewById(ViewIds.vsNoData);


        sfl.setOnRefreshListener(this::refreshList);
        findViewById(ViewIds.ivAdd).setOnClickListener(this.onClickListener);

        // The observer drives setDeviceList for later changes. When the store has no list yet, the
        // devices are requested once and the result is ignored here.
        DeviceStore.getInstance().observeDeviceListChanges(this, this::setDeviceList);
        if (DeviceStore.getInstance().loadDeviceList() == null) {
            DeviceApiProvider.getDeviceApiWith(this).initDevices(false, new ResultCallback<Boolean>() {
                @Override
                public void onResult(int code, String message, Boolean result) {

                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceStore.getInstance().observeDeviceList(this);
    }

    public void refreshList() {

        // A home id of -1 means none is known, so the device list is initialised instead of
        // loading that home's details.
        long homeId = DeviceApiProvider.getDeviceApi().getHomeId();

        if (homeId == -1) {
            DeviceApiProvider.getDeviceApiWith(this).initDevices(false, new ResultCallback<Boolean>() {
                @Override
                public void onResult(int code, String message, Boolean result) {
                    // Both branches stop the refresh spinner in their callbacks regardless of code
                    // or result; the returned data is not used here.
                    sfl.setRefreshing(false);
                }
            });
        } else {
            DeviceApiProvider.getDeviceApiWith(this).getHomeDetail(homeId, false, new ResultCallback<HomeDetail>() {
                @Override
                public void onResult(int code, String message, HomeDetail result) {
                    sfl.setRefreshing(false);
                }
            });
        }

    }

}
