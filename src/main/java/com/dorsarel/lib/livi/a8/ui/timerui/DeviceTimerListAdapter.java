/*
 * Binds schedule items to list rows that show the start time, a summary line, an on/off switch and
 * an optional time-zone label. The constructor takes the device's name provider and compares the
 * device's time zone with the default one, so every row shows the label only when the two differ.
 * Each ViewHolder tags its row and switch with the current position. The shared clickListener
 * reads that tag to find the item and reports a row tap, or the requested switch state, to the
 * ItemActionListener. Every row allows swiping.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.adapter.BaseListAdapter;
import app.ui.listener.DebouncedClickListener;
import app.bean.CleanMethod;
import app.bean.GridInfo;
import app.bean.ScheduleItem;
import app.bean.device.DeviceInfo;
import app.core.request.DpTransferApi;
import app.core.request.DpTransferProvider;
import app.timezone.TimeZoneItem;
import app.timezone.TimeZoneManager;
import app.bluetooth.TimerManager;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;
import c.c.a.g.ui.schedule.ScheduleUtils;

import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.map.helper.MapResources;
import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuEnabler;

class DeviceTimerListAdapter extends BaseListAdapter<ScheduleItem> implements SwipeMenuEnabler {

    /**
     * Both zones are fixed at construction, so a later change to the device's zone is not
     * reflected until a new adapter is built.
     */
    private TimeZoneItem defaultMap;
    private TimeZoneItem timerMap;
    private boolean showTimeZone;

    private DpTransferApi nameProvider;

    public DeviceTimerListAdapter(Context context, DeviceInfo device) {
        super(context);

        nameProvider = DpTransferProvider.getDpTransferFor(device);
        defaultMap = TimeZoneManager.getInstance().getDefaultTimeZoneItem();
        timerMap = TimeZoneManager.getInstance().getTimeZoneItem(device.getTimeZoneId());
        showTimeZone = !defaultMap.isSameZone(timerMap);
    }

    /**
     * One listener serves every row; it takes the position from the view tag set in bind, because
     * recycled views move between positions.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // Taps that come before setItemListener is called are dropped.
            if (itemListener == null) return;
            int position = (int) v.getTag();
            ScheduleItem item = getItem(position);

            int id = v.getId();
            if (id == ViewIds.rlRoot) {
                itemListener.onItemClick(item);
            } else if (id == ViewIds.mSwitch) {
                // The item's open flag is not changed here; the listener receives the opposite of
                // the current state and decides what to do with it.
                boolean newOpen = !item.isOpen();
                itemListener.onSwitchChanged(item, newOpen);
            }
        }
    };

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return LayoutIds.device_item_schedules;
    }

    @Override
    protected Object createViewHolder(int position, View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(int position, Object object) {
        ViewHolder holder = (ViewHolder) object;
        holder.bind(position);
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        return true;
    }

    private ItemActionListener itemListener;

    public interface ItemActionListener {
        void onItemClick(ScheduleItem item);

        void onSwitchChanged(ScheduleItem item, boolean newOpen);
    }

    private class ViewHolder {
        View itemView;

        TextView timeText;
        TextView infoText;
        SwitchView switchView;
        TextView timeZoneText;

        /**
         * Reused on each bind so that no new builder is allocated per row; it is cleared before
         * use.
         */
        StringBuilder infoBuilder = new StringBuilder();

        ViewHolder(View itemView) {
            this.itemView = itemView;
            timeText = itemView.findViewById(ViewIds.tvTime);
            infoText = itemView.findViewById(ViewIds.tvInfo);
            switchView = itemView.findViewById(ViewIds.mSwitch);
            timeZoneText = itemView.findViewById(ViewIds.tvTimeZone);

            this.itemView.setOnClickListener(clickListener);
            switchView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            // Tags are rewritten on every bind so that a recycled row reports its new position.
            itemView.setTag(position);
            switchView.setTag(position);

            ScheduleItem item = getItem(position);
            switchView.setOpen(item.isOpen());

            timeText.setText(item.getTime());

            // Without this reset, text from the previously bound item would stay at the front of
            // the summary.
            infoBuilder.setLength(0);

            // The summary is built as map name | mode | suction | spray | schedule. The map-name
            // part appears only when it is non-empty, and the level part only when both suction
            // and spray exceed zero. Example: map "Home", mode name "Auto" and no levels give
            // "Home | Auto | " followed by the schedule text.
            String mapName = nameProvider.getTimerMapName(item);
            if (!TextUtils.isEmpty(mapName)) {
                infoBuilder.append(mapName).append(" | ");
            }

            // Paint mode lists codes taken from the item's dps only while the robot status reports
            // break points as shown; otherwise the mode's display name is used.
            if (RobotStatusFacade.getRobotStatus().isBreakPointShown() && "paint".equals(item.getMode())) {
                infoBuilder.append(TimerManager.getInstance().formatPaintCodes(item.getDps()));
            } else {
                infoBuilder.append(nameProvider.getCleanModeName(item.getMode()));
            }
            infoBuilder.append(" | ");

            CleanMethod cleanInfo = SweeperUtils.getSweeperApi().getCleanInfo(item.getDps());
            if (null != cleanInfo && cleanInfo.getSuction() > 0 && cleanInfo.getSpray() > 0) {
                // Labels are looked up using the suction and spray values from the item's dps.
                GridInfo suctionGrid = MapResources.getSuctionLevels().get(cleanInfo.getSuction());
                GridInfo sprayGrid = MapResources.getSprayLevels().get(cleanInfo.getSpray());

                infoBuilder.append(suctionGrid.getLabel()).append(" | ").append(sprayGrid.getLabel()).append(" | ");
            }

            infoBuilder.append(ScheduleUtils.getDefault().formatSchedule(item));

            infoText.setText(infoBuilder);

            // The label carries the device's zone name in parentheses and is hidden on every row
            // when the zones match.
            if (showTimeZone) {
                timeZoneText.setVisibility(View.VISIBLE);
                timeZoneText.setText("(" + timerMap.getZoneName() + ")");
            } else {
                timeZoneText.setVisibility(View.GONE);
            }
        }
    }
}
