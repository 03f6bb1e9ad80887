/*
 * Shows a support screen: a list of hotline pages from the robot status, a product info button
 * and, when the a8_show_report_logs resource is true, a log report button. Tapping a list row
 * opens that row's page through the page's loader with this device's id, and rows whose page has
 * no loader do nothing on tap.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.base.adapter.BaseListAdapter;
import app.device.bridge.Page;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.AttrIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.dialog.ProductInfoDialog;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.a8.ui.cleanmode.ReportLogsDialog;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

public class DeviceCustomerServiceActivity extends BaseDeviceActivity {
    private ProductInfoDialog serviceDialog;

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_customer_service;
    }

    @Override
    public void initContent() {
        supportFinishOnTouchOutside();
        setTitleText(StringResources.a8_feedback);
        ListView lv = findViewById(ViewIds.mListView);
        BaseListAdapter<Page> adapter = new ServiceAdapter(this, deviceBean.getDevId());
        // Rows are added in the order getHotlines returns them.
        for (Page page : RobotStatusFacade.getRobotStatus().getHotlines()) adapter.addItem(page);
        lv.setAdapter(adapter);
        bindClickByIds(clickListener, this, ViewIds.tvInfo, ViewIds.tvFeedback);
        setVisibleOrGone(getResources().getBoolean(AttrIds.a8_show_report_logs), findViewById(ViewIds.tvFeedback));
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.tvInfo) {
                showServiceDialog();
            } else if (id == ViewIds.tvFeedback) {
                new ReportLogsDialog(DeviceCustomerServiceActivity.this).show();
            }
        }
    };

    private void showServiceDialog() {
        // The dialog is built on the first tap and reused afterwards, keeping the deviceBean it
        // captured then.
        if (serviceDialog == null) serviceDialog = new ProductInfoDialog(this, deviceBean);
        serviceDialog.show();
    }

    private class ServiceAdapter extends BaseListAdapter<Page> {
        /**
         * Kept so that row clicks can pass the device id to each page's loader.
         */
        private String devId;

        public ServiceAdapter(Context context, String devId) {
            super(context);
            this.devId = devId;
        }

        @Override
        protected int getItemLayoutId(int position) {
            return LayoutIds.device_item_a8_costomer_service;
        }

        @Override
        protected Object createViewHolder(int position, View convertView) {
            return new ItemViewHolder(convertView);
        }

        @Override
        protected void bindViewHolder(int position, Object holder) {
            ((ItemViewHolder)holder).bind(position);
        }

        /**
         * The click listener is attached once, when the holder is created. bind writes the row's
         * position into the view tag each time, so a recycled row reports its current position.
         */
        class ItemViewHolder {
            View lineView;
            View rootView;
            TextView titleView;
            TextView contentView;
            public ItemViewHolder(View parent) {
                lineView = parent.findViewById(ViewIds.line);
                rootView = parent.findViewById(ViewIds.llRoot);
                titleView = parent.findViewById(ViewIds.tvTitle);
                contentView = parent.findViewById(ViewIds.tvContent);
                rootView.setOnClickListener(itemClickListener);
            }

            void bind(int position) {
                rootView.setTag(position);
                // The divider line is hidden for the first row only.
                setVisibleOrGone(position != 0, lineView);
                Page item = getItem(position);
                // Title and count are passed to setText(int) as string resource ids, with 0
                // meaning none; the text is cleared in that case so a recycled row does not keep
                // an earlier item's text.
                if (item.getTitle() != 0) titleView.setText(item.getTitle());
                else titleView.setText(null);

                if (item.getPageCount() != 0) contentView.setText(item.getPageCount());
                else contentView.setText(null);
            }
        }

        private DebouncedClickListener itemClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The tag set in bind gives the row's position at click time.
                int position = (int) v.getTag();
                Page item = getItem(position);
                if (item.getLoader() != null) item.getLoader().load(context, devId);
            }
        };
    }
}
