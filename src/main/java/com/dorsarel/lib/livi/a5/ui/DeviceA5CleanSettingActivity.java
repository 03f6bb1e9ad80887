/*
 * A cleaning-settings screen that shows suction and water levels and the remaining life of the
 * consumables. It sends a control command when the user picks a level, confirms a reset, or asks
 * to find the robot. Commands are built as parameter maps by CleanRecordUtils.getApi() and sent
 * through deviceControl, whose results are only logged. The labels are filled from the RobotInfo
 * that getRobotInfo builds from deviceBean in onDeviceChanged. The two pickers read the same
 * RobotInfo to preselect the current level.
 */
package com.dorsarel.lib.livi.a5.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.core.callback.ResultCallback;
import log.Logger;
import app.ui.listener.DebouncedClickListener;
import app.bean.RobotInfo;
import app.core.request.DeviceControlProvider;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.drawable.StringIds;
import app.core.res.view.ids.ViewIds;
import app.ui.dialog.BottomListDialog;
import app.ui.dialog.TipsDialog;

import com.dorsarel.lib.livi.a5.api.A5Resources;
import com.dorsarel.lib.livi.a5.api.CleanRecordUtils;
import com.dorsarel.lib.livi.a5.api.SuctionLevel;
import com.dorsarel.lib.livi.a5.api.WaterLevel;
import com.dorsarel.lib.ty.device.ui.DeviceSchedulesListActivity;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.Map;

public class DeviceA5CleanSettingActivity extends BaseDeviceActivity {
    private TextView suctionView;
    private TextView waterView;
    private TextView edgeBrushView;
    private TextView rollBrushView;
    private TextView filterView;
    private TextView dusterClothView;

    /**
     * The four consumable rows pass reset types 0 to 3, in the order edge brush, roll brush,
     * filter, duster cloth. The last three rows open other screens.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener(){
        @Override
        public void onDebouncedClick(View v) {
            int viewId = v.getId();
            if (viewId == ViewIds.llSuction) {
                showSuctionPicker();
            } else if (viewId == ViewIds.llWater) {
                showWaterPicker();
            } else if (viewId == ViewIds.llEdgeBrush) {
                showResetDialog(0);
            } else if (viewId == ViewIds.llRollBrush) {
                showResetDialog(1);
            } else if (viewId == ViewIds.llFilter) {
                showResetDialog(2);
            } else if (viewId == ViewIds.llDusterCloth) {
                showResetDialog(3);
            } else if (viewId == ViewIds.tvFindMyRobot) {
                showFindDeviceDialog();
            } else if (viewId == ViewIds.tvCleaningHistory) {
                startActivitySafely(DeviceA5CleanRecordActivity.class);
            } else if (viewId == ViewIds.tvSchedules) {
                startActivitySafely(DeviceSchedulesListActivity.class);
            }
        }
    };

    /**
     * One callback serves every command. It only logs code, tips and the result, so a failed
     * command changes nothing on screen.
     */
    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String tips, Boolean b) {
            Logger.info("controlCallback code:", code, ", tips:", tips, ", b:", b);
        }
    };

    /**
     * Commands from this screen go out with isPreviewControl false.
     */
    private void deviceControl(Map<String, Object> params) {
        deviceControl(params, false);
    }

    private void deviceControl(Map<String, Object> params, boolean isPreviewControl) {
        DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(params, isPreviewControl, controlCallback);
    }

    /**
     * Maps the reset type to its prompt text; any type outside 0 to 3 returns before a dialog is
     * built. For example, type 2 shows the filter prompt, and confirming sends resetMaintain(2).
     */
    private void showResetDialog(int type) {
        @StringRes int text = 0;
        switch (type) {
            case 0:
                text = StringIds.a5_dp_reset_edge_brush;
                break;
            case 1:
                text = StringIds.a5_dp_reset_roll_brush;
                break;
            case 2:
                text = StringIds.a5_dp_reset_filter;
                break;
            case 3:
                text = StringIds.a5_dp_reset_duster_cloth;
                break;
            default:
                return;
        }
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTitleRes(text);
        // The left button gets null text and a null listener; only the right button's listener
        // sends a command.
        tipsDialog.setLeftButton((String) null, (View.OnClickListener) null);
        tipsDialog.setRightButton(null, v -> deviceControl(CleanRecordUtils.getApi().resetMaintain(type)));
        tipsDialog.show();
    }

    private void showFindDeviceDialog() {
        TipsDialog findDialog = new TipsDialog(this);
        findDialog.setTitleRes(StringIds.a5_seekTip);
        findDialog.setLeftButton((String) null, (View.OnClickListener) null);
        // Confirming sends the find-device command from CleanRecordUtils.getApi().findDevice().
        findDialog.setRightButton(null, v -> deviceControl(CleanRecordUtils.getApi().findDevice()));
        findDialog.show();
    }

    /**
     * Lists every SuctionLevel with the robot's current level preselected. The current name is
     * resolved with valueOf, which throws for a null name or one that matches no constant. The
     * catch then prints the trace, and no dialog is shown. Picking an item sends setSuction with
     * that constant's name.
     */
    private void showSuctionPicker() {
        RobotInfo robotInfo = CleanRecordUtils.getApi().getRobotInfo(this.deviceBean);
        try {
            SuctionLevel suctionLevel = SuctionLevel.valueOf(robotInfo.getSuctionLevel());
            BottomListDialog<SuctionLevel> dialog = new BottomListDialog<SuctionLevel>(this);
            dialog.setData(SuctionLevel.values());
            dialog.setSelectedItem(suctionLevel);
            dialog.setTitleRes(StringIds.a5_dp_suction);
            dialog.setItemClickListener(new BottomListDialog.ItemClickListener<SuctionLevel>() {
                @Override
                public void onItemClick(int position, SuctionLevel item) {
                    deviceControl(CleanRecordUtils.getApi().setSuction(item.name()));
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the suction picker, over WaterLevel and setWater.
     */
    private void showWaterPicker() {
        RobotInfo robotInfo = CleanRecordUtils.getApi().getRobotInfo(this.deviceBean);
        try {
            WaterLevel waterLevel = WaterLevel.valueOf(robotInfo.getWaterLevel());
            BottomListDialog<WaterLevel> dialog = new BottomListDialog<WaterLevel>(this);
            dialog.setData(WaterLevel.values());
            dialog.setSelectedItem(waterLevel);
            dialog.setTitleRes(StringIds.a5_dp_water_control);
            dialog.setItemClickListener(new BottomListDialog.ItemClickListener<WaterLevel>() {
                @Override
                public void onItemClick(int position, WaterLevel item) {
                    deviceControl(CleanRecordUtils.getApi().setWater(item.name()));
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a5_clean_setting;
    }

    /**
     * After the base class handles the change, the labels are refilled from a fresh RobotInfo.
     * Levels are shown as A5Resources text looked up by name. Life values get a percent sign, so
     * 80 shows as "80%". The duster-cloth label shows getWaterState().
     */
    @Override
    public void onDeviceChanged() {
        super.onDeviceChanged();
        RobotInfo robotInfo = CleanRecordUtils.getApi().getRobotInfo(this.deviceBean);
        suctionView.setText(A5Resources.getInstance().getSuctionTextByName(robotInfo.getSuctionLevel()));
        waterView.setText(A5Resources.getInstance().getWaterTextByName(robotInfo.getWaterLevel()));
        edgeBrushView.setText(robotInfo.getEdgeBrushLife() + "%");
        rollBrushView.setText(robotInfo.getRollBrushLife() + "%");
        filterView.setText(robotInfo.getFilterLife() + "%");
        dusterClothView.setText(robotInfo.getWaterState() + "%");
    }

    /**
     * Only finds views and binds the nine clickable ids; the labels are filled in onDeviceChanged,
     * not here.
     */
    @Override
    public void initContent() {
        applyStatusBar(true, false);
        setTitleText(StringIds.a5_setting);
        suctionView = findViewById(ViewIds.tvSuction);
        waterView = findViewById(ViewIds.tvWater);
        edgeBrushView = findViewById(ViewIds.tvEdgeBrush);
        rollBrushView = findViewById(ViewIds.tvRollBrush);
        filterView = findViewById(ViewIds.tvFilter);
        dusterClothView = findViewById(ViewIds.tvDusterCloth);

        bindClickByIds(clickListener, this, ViewIds.llSuction, ViewIds.llWater, ViewIds.llEdgeBrush, ViewIds.llRollBrush, ViewIds.llFilter, ViewIds.llDusterCloth, ViewIds.tvFindMyRobot, ViewIds.tvCleaningHistory, ViewIds.tvSchedules);
    }
}
