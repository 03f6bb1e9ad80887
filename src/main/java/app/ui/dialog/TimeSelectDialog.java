/*
 * Bottom dialog with two cyclic wheels for choosing an hour from 0 to 23 and a minute from 0 to
 * 59. Both wheels start at item 0. setTime scrolls each wheel to the item that holds the given
 * value. Confirm reads the items under the wheels back into a ScheduleTime and hands it to the
 * listener; cancel only closes.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import dialog.BottomDialog;
import app.ui.listener.DebouncedClickListener;
import app.bean.ScheduleTime;
import app.device.dialog.wheel.TimeSelectListener;
import app.device.dialog.wheel.TimeWheelAdapter;
import app.device.dialog.wheel.WheelItem;
import app.res.drawable2.AppStrings;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;
import app.base.Styles;
import com.dorsarel.lib.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectDialog extends BottomDialog {

    private TextView titleView;

    private WheelView hourWheel;
    private WheelView minuteWheel;

    private TimeWheelAdapter hourAdapter;
    private TimeWheelAdapter minuteAdapter;

    private TimeSelectListener listener;


    public TimeSelectDialog(Context context) {
        super(context, Styles.LiviCustomButtonDialog, LayoutIds.device_dialog_select_time_hm);
        init();
    }


    private void init() {
        String hourUnit = context.getString(AppStrings.a8_time_unit_hour);
        String minuteUnit = context.getString(AppStrings.a8_time_unit_minute);

        List<WheelItem> hours = new ArrayList<>();
        // Item i holds value i, so a position on a wheel equals the hour or minute it shows.
        for (int i = 0 ; i < 24 ; i++) hours.add(new WheelItem(i, hourUnit));

        List<WheelItem> minutes = new ArrayList<>();
        for (int i = 0 ; i < 60 ; i++) minutes.add(new WheelItem(i, minuteUnit));

        titleView = findViewById(ViewIds.tvTitle);
        titleView.getPaint().setFakeBoldText(true);

        hourWheel = findViewById(ViewIds.wvHour);
        // Cyclic wheels wrap around, so scrolling past 23 comes back to 0, and past 59 likewise.
        hourWheel.setCyclic(true);
        hourAdapter = new TimeWheelAdapter(hours);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setCurrentItem(0);
        hourWheel.setLineSpacingMultiplier(3f);

        minuteWheel = findViewById(ViewIds.wvMinute);
        minuteWheel.setCyclic(true);
        minuteAdapter = new TimeWheelAdapter(minutes);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(0);
        minuteWheel.setLineSpacingMultiplier(3f);

        findViewById(ViewIds.btn1).setOnClickListener(buttonListener);
        findViewById(ViewIds.btn2).setOnClickListener(buttonListener);
    }


    private DebouncedClickListener buttonListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();

            // 取消
            if (id == ViewIds.btn1) {
                dismiss();
            } else if (id == ViewIds.btn2) {// 确定
                // Without a listener, confirm does nothing. With one, wheel positions 8 and 30
                // become hour 8 and minute 30. This branch does not dismiss the dialog.
                if (listener != null) {
                    int hour = hourAdapter.getItem(hourWheel.getCurrentItem()).getValue();
                    int minute = minuteAdapter.getItem(minuteWheel.getCurrentItem()).getValue();
                    ScheduleTime time = new ScheduleTime();
                    time.setHour(hour);
                    time.setMinute(minute);
                    listener.onTimeSelected(time);
                }
            }
        }
    };


    /* 设置时间 */
    public void setTime(int hour, int minute) {
        // Each wheel is moved on its own, so a valid hour with an out-of-range minute still moves
        // the hour wheel.
        selectWheelItem(hourWheel, hourAdapter, hour);
        selectWheelItem(minuteWheel, minuteAdapter, minute);
    }

    /**
     * Searches linearly for the item whose value equals which. A value with no item, such as hour
     * 24 or a negative minute, leaves the wheel where it was.
     */
    private void selectWheelItem(WheelView wheel, TimeWheelAdapter adapter, int which) {
        int itemCount = adapter.getItemsCount();// 子项的数量
        for (int i = 0 ; i < itemCount ; i++) {
            if (adapter.getItem(i).getValue() == which) {// 找到对应的位置
                wheel.setCurrentItem(i);// 滚动至该位置
                return;
            }
        }
    }


    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }


    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }


}
