/*
 * Shows one cleaning record: its header figures, its map decoded from a cloud file and, when
 * breakpoint display is on, a button that sends the record to the robot. Sending runs in two timed
 * stages that share the handler and observer fields: startResponseTimeout waits up to 10 s for a
 * property update with key "132", then waitForOnePicMap requests an "onePic" map and waits up to 5
 * s for a map update. An arriving map sets result -5, stores cleanMode in StringHolder and closes
 * the screen, while a timeout shows a response-timeout toast. onDestroy cancels both stages.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.bean.SweeperHistoryItem;
import app.bean.MapBean;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import display.DisplayHelper;
import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import c.c.a.c.ui.text.TextFitter;

import com.dorsarel.lib.livi.device.api.AreaUnit;
import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.device.api.WorkMode;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.Map;
import java.util.Observable;

/**
 * Show details of the robot history.
 */
public class DeviceCleanRecordDetailsActivity extends BaseDeviceActivity {
    private MapView mapView;
    private TextView cleanTimeView;
    private TextView cleanAreaView;
    private TextView cleanStatusView;
    private TextView cleanModeView;
    /**
     * Read from the "Serializable" intent extra; initContent finishes at once when it is missing.
     */
    private SweeperHistoryItem historyBean;

    private TextView noDataInfoView;
    private View noDataView;

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_clean_record_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both stop methods null-check their handler and observer, so these calls are valid even
        // when no send was ever started.
        stopResponseTimeout();
        stopWaitingForResult();
    }

    @Override
    public void initContent() {
        supportFinishOnTouchOutside();
        historyBean = (SweeperHistoryItem) getIntent().getSerializableExtra("Serializable");

        if (historyBean == null) {
            Logger.error("historyBean == null");
            finish();
            return;
        }
        setTitleText(StringResources.a8_cleanup_details);

        cleanAreaView = findViewById(ViewIds.tvCleanArea);
        cleanTimeView = findViewById(ViewIds.tvCleanTime);
        cleanStatusView = findViewById(ViewIds.tvCleanStatus);
        cleanModeView = findViewById(ViewIds.tvCleanMode);
        noDataView = findViewById(ViewIds.llNoData);
        noDataInfoView = findViewById(ViewIds.tvNoDataInfo);
        noDataInfoView.setText(StringResources.a8_no_map);

        // The header is first filled from the list item, so it shows even if the map download or
        // decode fails; initData may later overwrite it.
        showCleanInfo(historyBean.getStartTime(), historyBean.getCleanArea(), historyBean.getCleanTime(), historyBean.getCleanStatus(), historyBean.getCleanMode(), historyBean.getSource());
        mapView = findViewById(ViewIds.mapView);
        initData();
        // The use button appears only when breakpoint display is enabled. A click is refused with
        // a dock tip when needsDockBeforeClean reports that the robot must dock first.
        if (RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
            View useView = findViewById(ViewIds.tvUse);
            setVisibleOrGone(true, useView);
            useView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    boolean blockingClean = SweeperUtils.getSweeperApi().needsDockBeforeClean(deviceBean, true, true);
                    if (blockingClean) {
                        showShortResource(StringResources.a8_end_clean_to_dock_tips_2);
                        return;
                    }
                    shareCleanRecord();
                }
            });
        }
    }

    /**
     * Downloads the record's file by bucket and file name, then decodes the bytes with
     * historyMapTr. Dialogs are dismissed on a null download and inside the decode callback,
     * including when the decode returns null; in that case the map and the no-data view are left
     * unchanged.
     */
    private void initData() {
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).getSweeperByteData(historyBean.getBucket(), historyBean.getFile(), true, (code1, message1, result1) -> {
            if (result1 != null) {
                SweeperUtils.getSweeperApi().historyMapTr(result1, (code, message, result) -> {
                    dismissAllDialogs();
                    Logger.info("historyMapTr:", result);
                    if (result != null) {
                        // Refills the header from decoded map fields in the order passed: OX as
                        // end time, cleanSpeed as area, cleanDelay as minutes, OY as status,
                        // paintCleanTimes as mode and cleanTag as size text. This must run before
                        // setMapType, which reads the cleanMode it stores and picks type 10 for
                        // paint work mode, 1 otherwise.
                        showCleanInfo(String.valueOf(result.getOX()), result.getCleanSpeed(), result.getCleanDelay(), String.valueOf(result.getOY()), String.valueOf(result.getPaintCleanTimes()), result.getCleanTag());
                        mapView.setMapType(SweeperUtils.getSweeperApi().getWorkMode(cleanMode) == WorkMode.paint ? 10 : 1);
                        mapView.setMap(result);
                        // The no-data overlay is visible only when the decoded map reports itself
                        // invalid.
                        setVisibleOrGone(result.isInvalid(), noDataView);
                    }
                });
            } else {
                dismissAllDialogs();
            }
        }));
    }

    /**
     * Stores mode in cleanMode even when null, then sets area, minutes and status. The mode line
     * is rebuilt only when mode and history are both non-null; otherwise it keeps its previous
     * text.
     */
    private void showCleanInfo(String endTime, int area, int time, String status, String mode, String history) {
        cleanMode = mode;
        cleanAreaView.setText(AreaUnit.getCurrent().formatValue(area));
        cleanTimeView.setText(time + getString(StringResources.a8_unit_min));
        cleanStatusView.setText(SweeperUtils.getSweeperApi().getCleanStatusName(status));

        if (mode != null && history != null) {
            String strMode = SweeperUtils.getSweeperApi().getCleanModeName(mode);
            String strEndTime = endTime;
            String historyName = SweeperUtils.getSweeperApi().getCleanSizeText(history);
            String modeTime = strMode + "  |  " + strEndTime + "  |  " + historyName;
            // Text is measured at size 12 against the screen width less toPx(44), with a margin of
            // 5. For example, with a screen width of 1080 and toPx(44) of 132, maxWidth is 948: a
            // full line of 960 fails, then a two-part line of 700 passes (705 < 948) and the size
            // text moves to a second line; a two-part line that also fails puts all three parts on
            // separate lines.
            float width = TextFitter.getInstance().measureTextWidth(modeTime, 12, 2);
            DisplayHelper displayHelper = DisplayHelper.getInstance(getApplicationContext());
            float maxWidth = displayHelper.getScreenWidth() - displayHelper.toPx(44);
            // Fall back to two or three lines when the single line does not fit
            if (!(width + 5 < maxWidth)) {
                modeTime = strMode + "  |  " + strEndTime;
                float editModeWidth = TextFitter.getInstance().measureTextWidth(modeTime, 12, 2);
                if (editModeWidth + 5 < maxWidth) {
                    modeTime = modeTime + "\n" + historyName;
                } else {
                    modeTime = strMode + "\n" + strEndTime + "\n" + historyName;
                }
            }
            cleanModeView.setText(modeTime);
        }
    }

    private String cleanMode;
    private Handler timeoutHandler;
    private Handler waitHandler;
    private TypedObserver<Map<String, Object>> workStateObserver;
    private TypedObserver<MapBean> mapDataObserver;

    /**
     * Starts stage one. Any pending timeout is cleared first, so only one 10 s timer is live, and
     * the property observer is built once and reused. When an update carries key "132", the timer
     * and observer are removed before stage two starts, so the stage-one timeout cannot fire
     * afterwards.
     */
    private void startResponseTimeout() {
        if (timeoutHandler == null) timeoutHandler = new Handler(Looper.getMainLooper());
        else timeoutHandler.removeCallbacksAndMessages(null);

        timeoutHandler.postDelayed(() -> {
            dismissAllDialogs();
            stopResponseTimeout();
            showShortResource(StringResources.a8_response_timeout);
        }, 10000L);

        if (workStateObserver == null)
            workStateObserver = new TypedObserver<Map<String, Object>>() {
                @Override
                public void onUpdate(Observable o, Map<String, Object> dps) {
                    if (dps.get("132") != null) {
                        stopResponseTimeout();
                        waitForOnePicMap();
                    }
                }
            };

        DeviceStore.getInstance().addPropertiesObserver(workStateObserver);
    }

    /**
     * Stage two follows the same pattern with a 5 s timer and a device observer. The observer is
     * registered before the onePic request is sent, so a map arriving early is still seen. A null
     * or false reply ends the wait at once and dismisses dialogs without the timeout toast.
     */
    private void waitForOnePicMap() {
        if (waitHandler == null) waitHandler = new Handler(Looper.getMainLooper());
        else waitHandler.removeCallbacksAndMessages(null);

        waitHandler.postDelayed(() -> {
            dismissAllDialogs();
            stopWaitingForResult();
            showShortResource(StringResources.a8_response_timeout);
        }, 5000L);

        if (mapDataObserver == null)
            mapDataObserver = new TypedObserver<MapBean>() {
                @Override
                public void onUpdate(Observable o, MapBean map) {
                    Logger.info("waitbackObserver dataUpdate ", map);
                    // Any non-null map ends the wait. The -5 result makes
                    // DeviceCleanRecordActivity close as well, and the timer and observer left
                    // running here are removed by onDestroy.
                    if (map == null) return;
                    setResult(-5);
                    StringHolder.getInstance().setValue(cleanMode);
                    finish();
                }
            };

        DeviceStore.getInstance().addDeviceObserver(mapDataObserver);
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().getMap("onePic"), true, (code1, message1, result1) -> {
            if (result1 == null || !result1) {
                dismissAllDialogs();
                stopWaitingForResult();
            }
        }));
    }


    private void stopResponseTimeout() {
        if (timeoutHandler != null) timeoutHandler.removeCallbacksAndMessages(null);
        if (workStateObserver != null) {
            DeviceStore.getInstance().removePropertiesObserver(workStateObserver);
        }
    }

    private void stopWaitingForResult() {
        if (waitHandler != null) waitHandler.removeCallbacksAndMessages(null);
        if (mapDataObserver != null) {
            DeviceStore.getInstance().removeDeviceObserver(mapDataObserver);
        }
    }

    /**
     * Does nothing, and starts no timer, when no cloud URL is returned. The timer starts before
     * the send so that the "132" observer is in place for the reply; the send callback itself ends
     * neither stage.
     */
    private void shareCleanRecord() {
        String url = DeviceControlProvider.getDeviceControlApi().getCloudFileUrl(historyBean.getBucket(), historyBean.getFile());
        if (url == null) {
            return;
        }
        Logger.info("url:", url);
        startResponseTimeout();
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().cleanRecordSend(url), true, (code, message, result) -> {
            if (result != null) {
                result.booleanValue();
            }
        }));
    }
}
