/*
 * Shows one cleaning record taken from the launching intent: its area, duration, date and time as
 * text, and its map. initContent reads the record and fills the text views first. It then calls
 * initData, which loads the map through the device control API and hands the converted map to the
 * MapView.
 */
package com.dorsarel.lib.livi.a5.ui;

import android.widget.TextView;

import app.core.callback.ResultCallback;
import log.Logger;
import app.core.request.DeviceControlProvider;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.drawable.StringIds;
import app.core.res.view.ids.ViewIds;

import com.dorsarel.lib.livi.a5.api.CleanRecordUtils;
import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;
import app.bean.MapBean;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

public class DeviceA5CleanRecordDetailsActivity extends BaseDeviceActivity {
    private CleanRecordBean.DatasBean recordBean;
    private TextView cleanAreaView;
    private TextView cleanTimeView;
    private TextView dateView;
    private TextView timeView;
    private MapView mapView;

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a5_clean_record_details;
    }

    @Override
    public void initContent() {
        applyStatusBar(true,false);
        setTitleText(StringIds.a5_map);
        // The record is read under the "Parcelable" key. Every field below is read from it
        // directly.
        recordBean = getIntent().getParcelableExtra("Parcelable");
        cleanAreaView = findViewById(ViewIds.tvCleanArea);
        cleanTimeView = findViewById(ViewIds.tvCleanTime);
        dateView = findViewById(ViewIds.tvDate);
        timeView = findViewById(ViewIds.tvTime);
        // Area, duration and time are drawn in fake bold; the date is not.
        cleanAreaView.getPaint().setFakeBoldText(true);
        cleanTimeView.getPaint().setFakeBoldText(true);
        timeView.getPaint().setFakeBoldText(true);
        mapView = findViewById(ViewIds.mapView);
        // Map type 101 is set before any map arrives.
        mapView.setMapType(101);
        cleanAreaView.setText(String.valueOf(recordBean.getCleanArea()));
        cleanTimeView.setText(String.valueOf(recordBean.getCleanTime()));
        // getTimeStr() is split on spaces. The first part goes to the date view and the second to
        // the time view, so a value "d t" shows "d" and "t". A string with no space makes datas[1]
        // throw ArrayIndexOutOfBoundsException.
        String[] datas = recordBean.getTimeStr().split(" ");
        dateView.setText(datas[0]);
        timeView.setText(datas[1]);
        initData();
    }

    private void initData() {
        // The map is fetched by the record's sub-record id and converted by historyMapTr before
        // display. The loading dialog is dismissed on every path, including a null map.
        createDialog(DeviceControlProvider.getDeviceControlApiWith(this).getTransferDetail(deviceBean.getDeviceId(), recordBean.getSubRecordId(), (code, tips, map) -> {
            if (map != null) {
                // historyMapTr replies with a MapBean, and the map view is updated only when that
                // bean is non-null.
                CleanRecordUtils.getApi().historyMapTr(map, new ResultCallback<MapBean>() {
                    @Override
                    public void onResult(int i, String s, MapBean bean) {
                        dismissAllDialogs();
                        Logger.info("historyMapTr:", bean);
                        if (bean !=null){
                            mapView.setMap(bean);
                        }
                    }
                });
            } else {
                dismissAllDialogs();
            }
        }));
    }
}
