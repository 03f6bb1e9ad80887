/*
 * Adapter for a swipeable list of schedules. Each row shows the time, the clean-mode name with the
 * formatted schedule text, an on/off switch, and the device's time zone name when it differs from
 * the default zone. Row clicks and switch clicks go through one debounced listener, which reads
 * the row position from the view tag set in bind and forwards the event to the ItemActionListener.
 */
package com.dorsarel.lib.ty.device.ui.schedule;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.base.adapter.BaseListAdapter;
import app.bean.ScheduleItem;
import app.bean.device.DeviceInfo;
import app.core.request.DpTransferApi;
import app.core.request.DpTransferProvider;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;
import app.timezone.TimeZoneItem;
import app.timezone.TimeZoneManager;
import app.ui.listener.DebouncedClickListener;
import c.c.a.g.ui.schedule.ScheduleUtils;

import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuEnabler;

public class ScheduleListAdapter extends BaseListAdapter<ScheduleItem> implements SwipeMenuEnabler {

    private DpTransferApi cleanModeManager;
    private TimeZoneItem defaultConfig;
    private TimeZoneItem deviceConfig;
    private ItemActionListener listener;
    private boolean configDiffers;

    /**
     * The tag holds the Integer position written by ViewHolder.bind, so a click maps to the item
     * that a recycled row currently shows.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // Clicks do nothing until setListener has been called.
            if (listener == null) return;
            int position = (int) view.getTag();
            ScheduleItem item = getItem(position);
            int viewId = view.getId();
            if (viewId == ViewIds.rlRoot) {
                listener.onItemClick(item);
            } else if (viewId == ViewIds.mSwitch) {
                // The switch reports the inverted current state, so an open item yields false. The
                // item itself is not changed here, so the shown state changes only after the item
                // is updated and the row is bound again.
                boolean newOpen = !item.isOpen();
                listener.onSwitchChanged(item, newOpen);
            }
        }
    };


    /**
     * bean must be non-null. Its clean-mode lookup and its time zone are resolved once, here.
     */
    public ScheduleListAdapter(Context context, DeviceInfo bean) {
        super(context);
        this.cleanModeManager = DpTransferProvider.getDpTransferFor(bean);
        defaultConfig = TimeZoneManager.getInstance().getDefaultTimeZoneItem();
        deviceConfig = TimeZoneManager.getInstance().getTimeZoneItem(bean.getTimeZoneId());
        // Computed once, so a later change to either zone is not shown until a new adapter is
        // built. The default item must be non-null because isSameZone is called on it.
        configDiffers = !defaultConfig.isSameZone(deviceConfig);
    }


    @Override
    protected Object createViewHolder(int position, View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(int position, Object holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    public interface ItemActionListener {
        void onItemClick(ScheduleItem item);

        void onSwitchChanged(ScheduleItem item, boolean open);
    }


    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }


    @Override
    protected int getItemLayoutId(int position) {
        return LayoutIds.device_item_schedules;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // Every row allows the swipe menu.
        return true;
    }

    private class ViewHolder {
        View itemView;
        TextView timeView;
        TextView infoView;
        TextView timeZoneView;
        SwitchView switchView;
        /**
         * Reused across binds of the same holder to build the info line without allocating a new
         * builder each time.
         */
        StringBuilder infoBuilder = new StringBuilder();

        ViewHolder(View itemView) {
            this.itemView = itemView;
            timeView = itemView.findViewById(ViewIds.tvTime);
            infoView = itemView.findViewById(ViewIds.tvInfo);
            switchView = itemView.findViewById(ViewIds.mSwitch);
            timeZoneView = itemView.findViewById(ViewIds.tvTimeZone);
            this.itemView.setOnClickListener(clickListener);
            switchView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            // Tags are rewritten on each bind because the holder's views are reused for other
            // positions.
            itemView.setTag(position);
            switchView.setTag(position);
            ScheduleItem timeSchedule = getItem(position);
            switchView.setOpen(timeSchedule.isOpen());
            timeView.setText(timeSchedule.getTime());
            // Cleared first so text from the previous row does not carry over. The result reads
            // "<mode name> | <schedule text>".
            infoBuilder.setLength(0);
            infoBuilder.append(cleanModeManager.getCleanModeName(timeSchedule.getMode())).append(" | ");
            infoBuilder.append(ScheduleUtils.getDefault().formatSchedule(timeSchedule));
            infoView.setText(infoBuilder);
            if (configDiffers) {
                timeZoneView.setVisibility(View.VISIBLE);
                timeZoneView.setText("(" + deviceConfig.getZoneName() + ")");
            } else {
                timeZoneView.setVisibility(View.GONE);
            }
        }
    }

}
