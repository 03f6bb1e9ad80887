/*
 * Bottom dialog for choosing which weekdays something repeats on, kept as an array of booleans. It
 * opens on a row of preset tabs: no repeat, every day, weekdays, weekends and custom. Picking a
 * preset reports a copy of it to the callback and closes the dialog. Picking custom switches to a
 * list of days, and tapping a row toggles its entry in the same array. Confirm reports a copy of
 * the current array and cancel only closes. Set the days and the callback before show, which
 * resets the view to the presets and selects the tab that matches the days.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import dialog.BottomDialog;
import app.ui.listener.DebouncedClickListener;
import com.dorsarel.smart.resources.ArrayIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;
import app.base.Styles;
import c.c.a.g.ui.schedule.RepeatMode;
import app.base.timer.MainHandler;
import com.dorsarel.lib.view.RadioGroupManager;

import java.util.Arrays;

/** 选择重复 */
public class LoopDaysDialog extends BottomDialog {

    private RadioGroupManager tabSwitcher;// 选项切换

    private View operationView;// 切换选项
    private LinearLayout operationGroup;

    private View daysView;// 具体哪一天
    private RecyclerView daysList;
    private DayAdapter weekAdapter;

    /**
     * Holds one flag per day, indexed like the rows of the day list. The array is only
     * overwritten, never replaced, so the adapter and the listeners always read the current
     * values.
     */
    private boolean[] selectedDays;

    private DaySelectListener callback;


    public LoopDaysDialog(Context context) {
        super(context, Styles.LiviCustomButtonDialog, LayoutIds.device_dialog_select_loop);
        init();
    }

    private void init() {
        this.selectedDays = new boolean[7];// 默认全部不选
        Arrays.fill(selectedDays, false);

        TextView tv = findViewById(ViewIds.tvTitle);
        tv.getPaint().setFakeBoldText(true);

        operationView = findViewById(ViewIds.llOperation);
        operationGroup = findViewById(ViewIds.llOperationGroup);

        daysView = findViewById(ViewIds.llDays);

        tabSwitcher = new RadioGroupManager(-1, operationGroup);
        tabSwitcher.setSelectListener(tabListener);

        daysList = findViewById(ViewIds.rvDays);
        weekAdapter = new DayAdapter(context);
        // Row positions double as indices into selectedDays, so this array must hold seven entries
        // in the same day order.
        weekAdapter.addItems(context.getResources().getStringArray(ArrayIds.a8_weeks));
        daysList.setLayoutManager(new LinearLayoutManager(context));
        daysList.setAdapter(weekAdapter);

        findViewById(ViewIds.btn1).setOnClickListener(buttonListener);
        findViewById(ViewIds.btn2).setOnClickListener(buttonListener);
    }


    private RadioGroupManager.OnRadioSelectListener tabListener = new RadioGroupManager.OnRadioSelectListener() {
        @Override
        public void onRadioSelected(boolean changed, int position) {
            boolean[] days = null;
            switch (position) {
                case 0:
                    days = RepeatMode.NO_REPEAT;
                    break;

                case 1:
                    days = RepeatMode.EVERYDAY;
                    break;

                case 2:
                    days = RepeatMode.WEEKDAYS;
                    break;

                case 3:
                    days = RepeatMode.WEEKENDS;
                    break;

                case 4:
                    // Custom refreshes the rows from selectedDays and swaps the preset panel for
                    // the day list. It returns without calling back or closing; the choice is
                    // reported later by the confirm button.
                    weekAdapter.notifyDataSetChanged();

                    operationView.setVisibility(View.GONE);
                    daysView.setVisibility(View.VISIBLE);
                    return;

                default:
                    return;
            }

            // Only a real tab change copies the preset in; syncTabWithSelection then points the
            // tabs at the matching preset, so EVERYDAY selects tab 1.
            if (changed) {
                setSelectedDays(days);
                syncTabWithSelection();
            }

            // The callback gets a copy, so it can keep or change the array without touching the
            // preset constants.
            if (callback != null) callback.onDaysSelected(Arrays.copyOf(days, days.length));
            // Dismiss is posted rather than called directly, so it runs after this tab listener
            // has returned.
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    };


    /**
     * Compares the current days with each preset in turn and selects the first that is equal. An
     * array equal to WEEKENDS selects tab 3, and one that matches no preset falls back to tab 4.
     */
    private void syncTabWithSelection() {
        if (Arrays.equals(selectedDays, RepeatMode.NO_REPEAT)) {
            tabSwitcher.select(0);
        } else if (Arrays.equals(selectedDays, RepeatMode.EVERYDAY)) {
            tabSwitcher.select(1);
        } else if (Arrays.equals(selectedDays, RepeatMode.WEEKDAYS)) {
            tabSwitcher.select(2);
        } else if (Arrays.equals(selectedDays, RepeatMode.WEEKENDS)) {
            tabSwitcher.select(3);
        } else {
            tabSwitcher.select(4);
        }
    }

    private DebouncedClickListener buttonListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.btn1) {// 取消
                dismiss();
            } else if (id == ViewIds.btn2) {// 确定
                if (callback != null)
                    callback.onDaysSelected(Arrays.copyOf(selectedDays, selectedDays.length));
                dismiss();
            }
        }
    };


    /** 每周几 */
    private class DayAdapter extends BaseRecyclerAdapter<String> {

        public DayAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId(final int position) {
            return LayoutIds.device_item_select_loop_weeks;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ((DayViewHolder) viewHolder).bind(position);
        }

        private DebouncedClickListener itemClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The tag is the row position set in bind, which is also the day index; only that
                // row is redrawn.
                int index = (int) v.getTag();
                selectedDays[index] = !selectedDays[index];
                notifyItemChanged(index);
            }
        };

        private class DayViewHolder extends RecyclerView.ViewHolder {
            TextView label;
            View checkIcon;

            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(ViewIds.text);
                checkIcon = itemView.findViewById(ViewIds.ivChecked);
                itemView.setOnClickListener(itemClickListener);
            }

            void bind(int position) {
                itemView.setTag(position);
                this.label.setText(getItem(position));
                this.label.setSelected(selectedDays[position]);
                this.checkIcon.setVisibility(selectedDays[position] ? View.VISIBLE : View.INVISIBLE);
            }

        }

    }


    /* 设置每周 */
    public void setSelectedDays(boolean[] selectedDays) {
        // An array of any length other than seven is ignored without error, and a null array
        // throws. Otherwise the values are copied, so the caller's array stays separate from the
        // dialog's.
        int count = this.selectedDays.length;
        if (count != selectedDays.length) return;// 每周只能为7
        for (int i = 0 ; i < count ; i++) this.selectedDays[i] = selectedDays[i];
    }


    public void setCallback(DaySelectListener callback) {
        this.callback = callback;
    }


    @Override
    public void show() {
        // Each show starts on the preset panel, even if the dialog was last closed on the day
        // list, and selects the tab that matches the days set beforehand.
        super.show();
        operationView.setVisibility(View.VISIBLE);
        daysView.setVisibility(View.GONE);
        syncTabWithSelection();
    }


    public interface DaySelectListener {
        void onDaysSelected(boolean[] selectedDays);
    }

}
