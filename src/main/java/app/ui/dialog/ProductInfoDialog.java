/*
 * Bottom sheet listing a device's identifying details as key/value rows, with a copy action that
 * puts all rows on the clipboard. initView builds the RecyclerView and adapter, and init, called
 * from the constructor, fills the adapter, so initView must have run before init reads mAdapter.
 * Which rows appear depends on a device type read through DpTransferProvider. Toast calls go
 * through ToastUtils with the dialog as the Toaster.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import dialog.BottomDialog;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.res.drawable2.AppStrings;
import app.base.Styles;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;
import app.bean.Command;
import app.bean.RobotInfo;
import app.bean.device.DeviceInfo;
import app.core.request.DpTransferProvider;
import app.timezone.TimeZoneManager;
import app.toast.ToastHolder;
import app.toast.Toaster;
import app.ui.listener.DebouncedClickListener;
import com.robot.app.util.system.ClipboardUtils;
import lib.common.app.util.display.AppInfo;

import java.util.List;

public class ProductInfoDialog extends BottomDialog implements Toaster {
    private DeviceInfo device;

    private RecyclerView mRecyclerView;
    private ProductInfoAdapter mAdapter;

    public ProductInfoDialog(Context context, DeviceInfo device) {
        super(context, Styles.LiviCustomButtonDialog, LayoutIds.device_dialog_a8_product_info);
        this.device = device;

        init();
    }

    private void init() {
        Resources resources = context.getResources();
        // Fetched for every device but read only on the detailed branch.
        RobotInfo robotInfo = DpTransferProvider.getDpTransfer().getRobotInfo(device);
        boolean saas = false;
        // 类型为 2 或 3 时显示机器人的详细信息
        int type = DpTransferProvider.getTypeOf(DpTransferProvider.getDpTransfer(), device);
        if (type == 2 || type == 3) {
            saas = true;
        }
        // Row order is the insertion order below. For type 2 or 3 the ten rows are model, serial
        // number, uid, app version, CPU1, CPU2, did, Wi-Fi name, IP and MAC. Any other type gets
        // six rows: model, uid, did, IP, MAC and time zone, with IP and MAC taken from the device
        // instead of the robot info.
        mAdapter.addItem(new Command(resources.getString(AppStrings.a8_model), DpTransferProvider.getModelOf(DpTransferProvider.getDpTransfer(), device)));
        if (saas) {
            mAdapter.addItem(new Command(resources.getString(AppStrings.a8_serial_number), robotInfo.getSerialNumber()));
        }
        mAdapter.addItem(new Command(resources.getString(AppStrings.a8_uid), device.getUid()));
        if (saas) {
            // Read from the local context rather than from the device or the robot info.
            mAdapter.addItem(new Command(resources.getString(AppStrings.a8_app_version), AppInfo.getVersionName(context)));
            mAdapter.addItem(new Command(resources.getString(AppStrings.a8_cpu1_version), robotInfo.getCpu1Version()));
            mAdapter.addItem(new Command(resources.getString(AppStrings.a8_cpu2_version), robotInfo.getCpu2Version()));
        }
        mAdapter.addItem(new Command(resources.getString(AppStrings.a8_did), device.getDid()));
        if (saas) {
            mAdapter.addItem(new Command(resources.getString(AppStrings.a8_wifi_name), robotInfo.getWifiName()));
            mAdapter.addItem(new Command(resources.getString(AppStrings.a8_ip_address), robotInfo.getIpAddress()));
            mAdapter.addItem(new Command(resources.getString(AppStrings.a8_mac_address), robotInfo.getMacAddress()));
        } else {
            mAdapter.addItem(new Command(resources.getString(AppStrings.a8_ip_address), device.getIp()));
            mAdapter.addItem(new Command(resources.getString(AppStrings.a8_mac_address), device.getMac()));
            // The device's time zone value is resolved to a display name through TimeZoneManager.
            mAdapter.addItem(new Command(resources.getString(AppStrings.a8_robot_time_zone), TimeZoneManager.getInstance().getTimeZoneItem(device.getTimeZone()).getZoneName()));
        }
    }

    @Override
    public void showShort(CharSequence text) {
        ToastUtils.showShort(this, text);
    }

    @Override
    public void showToast(CharSequence text, int duration) {
        ToastUtils.show(this, text, duration);
    }

    @Override
    public void showShortResource(int resId) {
        ToastUtils.showShort(this, resId);
    }

    @Override
    public void showLong(CharSequence text) {
        ToastUtils.showLong(this, text);
    }

    @Override
    public void showLongResource(int resId) {
        ToastUtils.showLong(this, resId);
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(ViewIds.mRecyclerView);
        mAdapter = new ProductInfoAdapter(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        findViewById(ViewIds.tvCopy).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                List<Command> items = mAdapter.getItems();
                StringBuilder sb = new StringBuilder();
                for (Command item : items) {
                    // Each row becomes "key:value, ", so rows Model=X and UID=Y copy as "Model:X,
                    // UID:Y, " with the trailing separator kept.
                    sb.append(item.getKey()).append(":").append(item.getValue()).append(", ");
                }
                ClipboardUtils.copyText(getContext(), sb.toString());
                // Confirms the copy with a short toast through this dialog's Toaster methods.
                showShortResource(AppStrings.livi_copied);
            }
        });
    }

    /**
     * Both the list display and the copy action read the same adapter items, so the clipboard text
     * matches the rows on screen.
     */
    private class ProductInfoAdapter extends BaseRecyclerAdapter<Command> {
        public ProductInfoAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return LayoutIds.device_item_a8_product_info;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ProductInfoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ProductInfoViewHolder) holder).bind(position);
        }

        private class ProductInfoViewHolder extends RecyclerView.ViewHolder {
            TextView keyView, valueView;
            View dividerView;

            public ProductInfoViewHolder(View itemView) {
                super(itemView);

                dividerView = itemView.findViewById(ViewIds.line);
                keyView = itemView.findViewById(ViewIds.tvKey);
                valueView = itemView.findViewById(ViewIds.tvValue);
            }

            void bind(int position) {
                Command command = getItem(position);
                // Hides the divider above the first row so separators appear only between rows.
                dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                keyView.setText(command.getKey());
                // Casts the value to String, so every row added in init must carry a String value
                // or binding throws ClassCastException.
                valueView.setText((String) command.getValue());
            }
        }
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }
}
