/*
 * Shows the device's consumables as a list and rebuilds the list from the current robot info on
 * each start and whenever a property update carries key "155". Each row is a Record whose count
 * selects its kind. A count of 0 is a life-span part shown with a remaining percentage and opens
 * the details screen. A count of 1 is a document row that opens a web page.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.view.IntentBuilder;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import app.bean.Record;
import app.bean.RobotInfo;
import app.core.request.WebUrlApiProvider;
import app.device.state.DeviceStore;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.web.WebLauncher;
import com.dorsarel.lib.livi.device.api.RobotApi;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.Map;
import java.util.Observable;

/**
 * a8的耗材界面
 */
public class DeviceMaintenanceActivity extends BaseDeviceActivity {
    private RecyclerView recyclerView;
    private MaintenanceAdapter adapter;

    /**
     * Registered only between onStart and onStop, so updates that arrive while the screen is
     * hidden are picked up by the setView call in onStart instead.
     */
    private TypedObserver<Map<String, Object>> dataObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onUpdate(Observable observable, Map<String, Object> properties) {
            if (properties.get("155") != null) {
                setView();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_maintenance;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setView();
        DeviceStore.getInstance().addPropertiesObserver(dataObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceStore.getInstance().removePropertiesObserver(dataObserver);
    }

    @Override
    public void initContent() {
        resetStatusBar();
        setTitleText(StringResources.a8_maintenance);
        recyclerView = findViewById(ViewIds.mRecyclerView);
        adapter = new MaintenanceAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears the adapter and then adds rows in a fixed order: side brush, roll brush, filter,
     * sensor, dust bag and the maintain row. Any part the robot info cannot supply is skipped.
     */
    private void setView() {
        RobotApi sweeperApi = SweeperUtils.getSweeperApi();
        RobotInfo robotInfo = sweeperApi.getRobotInfo(deviceBean);
        Record lifeSpan;

        // Clearing with false leaves the refresh to the single notifyDataSetChanged call at the
        // end.
        adapter.clearItems(false);

        //边刷
        lifeSpan = sweeperApi.getMaintenanceBean(robotInfo, "sideBrush");
        if (lifeSpan != null) {
            adapter.addItem(lifeSpan);
        }

        //滚刷
        lifeSpan = sweeperApi.getMaintenanceBean(robotInfo, "rollBrush");
        if (lifeSpan != null) {
            adapter.addItem(lifeSpan);
        }

        //滤网
        lifeSpan = sweeperApi.getMaintenanceBean(robotInfo, "hepa");
        if (lifeSpan != null) {
            adapter.addItem(lifeSpan);
        }

        //传感器
        lifeSpan = sweeperApi.getMaintenanceBean(robotInfo, "sensor");
        if (lifeSpan != null) {
            adapter.addItem(lifeSpan);
        }

        //灰尘袋
        lifeSpan = sweeperApi.getMaintenanceBean(robotInfo, "dustbag");
        if (lifeSpan != null) {
            adapter.addItem(lifeSpan);
        }

        // The maintain row is only offered when a maintain web address exists for this device,
        // because clicking it opens that address.
        if (WebUrlApiProvider.getWebUrlApi().getA8Maintain(deviceBean) != null) {
            lifeSpan = sweeperApi.getMaintenanceBean(robotInfo, "maintain");
            if (lifeSpan != null) {
                adapter.addItem(lifeSpan);
            }
        }

        adapter.notifyDataSetChanged();
    }

    private class MaintenanceAdapter extends BaseRecyclerAdapter<Record> {

        public MaintenanceAdapter(Context context) {
            super(context);
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new MaintenanceViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MaintenanceViewHolder) holder).bind(position);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return LayoutIds.device_item_a8_maintenance;
        }

        /**
         * One listener serves every row; it finds its Record through the position that bind stores
         * in the row's tag.
         */
        private DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                int position = (int) v.getTag();
                Record lifeSpan = getItem(position);
                // A life-span row opens the details screen with the Record passed as a parcelable.
                // A document row opens the maintain page titled with the row's value.
                if (lifeSpan.getCount() == 0) {
                    IntentBuilder builder = IntentBuilder.create();
                    builder.putParcelable(lifeSpan);
                    DeviceMaintenanceActivity.this.startActivitySafely(DeviceMaintenanceDetailsActivity.class, builder.getBundle());
                } else if (lifeSpan.getCount() == 1) {
                    WebLauncher.openWeb(DeviceMaintenanceActivity.this.asRouter(), WebUrlApiProvider.getWebUrlApi()
                            .getA8Maintain(deviceBean), lifeSpan.getValue());
                }
            }
        };


        private class MaintenanceViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView progressView;
            TextView percentView;
            TextView tipsView;
            ImageView logoView;
            TextView nameView;
            View progressLayout;

            public MaintenanceViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(ViewIds.rlRoot);
                logoView = itemView.findViewById(ViewIds.ivLogo);
                nameView = itemView.findViewById(ViewIds.tvName);
                progressView = itemView.findViewById(ViewIds.tvProgress);
                // Fake bold is set on the paint once here, so it holds for every bind of this
                // holder.
                progressView.getPaint().setFakeBoldText(true);
                percentView = itemView.findViewById(ViewIds.tvPercent);
                tipsView = itemView.findViewById(ViewIds.tvTips);
                progressLayout = itemView.findViewById(ViewIds.llProgress);
                rootView.setOnClickListener(clickListener);
            }

            void bind(int position) {
                // The tag must be refreshed on every bind, because recycled holders move between
                // positions.
                rootView.setTag(position);
                //key 部件, value 名称, kind 总量, weight 已用量, count 0 寿命 1 文档
                Record lifeSpan = getItem(position);
                // The list icon comes from startPos, while the details screen uses endPos.
                logoView.setImageResource(lifeSpan.getStartPos());
                nameView.setText(lifeSpan.getValue());
                if (lifeSpan.getCount() == 0) {
                    progressLayout.setVisibility(View.VISIBLE);
                    int remaining = lifeSpan.getKind() - lifeSpan.getWeight();
                    // Remaining life is rounded to a whole percent of the total. For example, kind
                    // 300 and weight 240 leave 60, which is 20%.
                    int percent = Math.round(remaining * 100f / lifeSpan.getKind()); //剩余的百分比
                    // Example: kind 1000 and weight 996 leave 4, which is 0.4% and rounds to 0, so
                    // it is shown as 1% and only a fully used part reads 0%.
                    if (remaining > 0 && percent == 0) { //剩余还有的，百分比0%，改成 1%
                        percent = 1;
                    }
                    progressView.setText("" + percent);
                    // The sensor row shows hours left before cleaning, the dust bag row shows uses
                    // left before replacement, and every other part shows hours left before
                    // replacement.
                    if ("sensor".equals(lifeSpan.getKey())) {
                        tipsView.setText(context.getString(StringResources.a8_remaining_what_hour_clean, remaining));
                    } else if ("dustbag".equals(lifeSpan.getKey())) {
                        tipsView.setText(context.getString(StringResources.a8_remaining_what_times_replaced, remaining));
                    } else {
                        tipsView.setText(context.getString(StringResources.a8_remaining_what_hour_replaced, remaining));
                    }
                    int color;
                    // Red is used at 0%, yellow below 20% and the normal text colour otherwise, on
                    // both the number and its percent sign.
                    if (percent == 0) {
                        color = getResources().getColor(ColorIds.livi_red_1);
                    } else if (percent < 20) {
                        color = getResources().getColor(ColorIds.a8_alarm_yellow);
                    } else {
                        color = getResources().getColor(ColorIds.livi_c_333);
                    }
                    progressView.setTextColor(color);
                    percentView.setTextColor(color);
                } else {
                    // Document rows hide the progress block and show their unit text as the tip.
                    progressLayout.setVisibility(View.GONE);
                    tipsView.setText(lifeSpan.getUnit());
                }
            }
        }
    }
}
