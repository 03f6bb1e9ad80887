/*
 * Lists saved maps as thumbnails with action buttons, plus a trailing add-map cell while fewer
 * than four real maps exist. getItemCount decides whether that extra slot exists, and
 * getItemViewType treats any position at or past getMapCount as the add cell; the matching holder
 * then binds it. Map rows depend on the current map id and robot work mode set by setCurrentMap,
 * which rebinds everything. A map with id 1 is treated as the unsaved map still being built and is
 * left out of the four-map limit. Button clicks carry the row position as a tag and are sent to
 * the MapActionListener according to view id.
 */
package com.dorsarel.lib.livi.a8.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.view.ViewController;
import app.bean.MapBean;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.device.api.WorkMode;
import com.dorsarel.lib.livi.map.MapView;

import display.DisplayHelper;

// 地图信息列表
public class MapListAdapter extends BaseRecyclerAdapter<MapBean>
        implements ViewController {

    /**
     * Given at construction; the click handlers still check it for null and do nothing in that
     * case.
     */
    private MapActionListener listener;

    /**
     * Thumbnail sample width and height in pixels, computed once from 116 dp so that every MapView
     * decodes its map at the same size.
     */
    private int mapSizePx;

    // 记录当前地图的ID
    private int currentMapId;

    // 没有地图时不显示任何条目
    private boolean hideEmpty;

    /**
     * Null until setCurrentMap is called. Until then it matches neither stop nor suspend, so rows
     * bind as if the robot were working.
     */
    private WorkMode robotState;

    /**
     * View type 0 marks a map row and type 1 the add cell; the same values choose both the holder
     * class and the layout.
     */
    private int mapViewType = 0;
    private int addViewType = 1;

    public MapListAdapter(Context context, MapActionListener listener) {
        super(context);
        this.listener = listener;
        mapSizePx = DisplayHelper.dipToPx(116);
    }

    public void setCurrentMap(int mapId, WorkMode robotState) {
        this.currentMapId = mapId;
        this.robotState = robotState;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // A position past the real maps can only be the extra add cell that getItemCount appends.
        if (position < getMapCount()){
            return mapViewType;
        }else{
            return addViewType;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int itemType) {
        if (itemType == mapViewType){
            return new MapHolder(view);
        }else{
            return new AddHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The type is recomputed from the position rather than taken from the holder, so it must
        // agree with the type the holder was created for.
        int itemViewType = getItemViewType(position);

        if (itemViewType == mapViewType){
            MapHolder holder = (MapHolder) h;
            holder.bind(position);
        }else if (itemViewType == addViewType){
            AddHolder holder = (AddHolder) h;
            holder.bind(position);
        }
    }


    public void setHideEmpty(boolean flag) {
        this.hideEmpty = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int size = super.getItemCount();

        // When hideEmpty is set and there are no maps, even the add cell is suppressed and the
        // list stays blank.
        if (hideEmpty && size == 0) {
            return 0;
        }

        // Counts every map except id 1, the unsaved in-progress map, so that map does not take one
        // of the four slots.
        int realCount = 0;
        for (MapBean map : getItems()) {
            if (map.getMapId() != 1) {
                realCount++;
            }
        }

        // For example, ids 1, 5, 6 and 7 give realCount 3, so the count is 5 and position 4
        // becomes the add cell. Ids 5, 6, 7 and 8 give realCount 4, so the count is exactly 4.
        if (realCount < 4) {
            // 如果没有超过最大的个数，那就需要添加一个地图的按钮
            return size + 1;
        } else {
            return size;
        }
    }

    @Override
    protected int getItemLayoutId(int itemType) {
        if (itemType == mapViewType){
            return LayoutIds.device_item_a8_map_list;
        }else{
            return LayoutIds.device_item_a8_map_list_add;
        }
    }


    /**
     * Counts the map items only, without the add cell; getItemViewType uses this count as the
     * boundary between the two view types.
     */
    public int getMapCount() {
        return super.getItemCount();
    }

    private class MapHolder extends RecyclerView.ViewHolder {
        View renameButton;
        View editMapButton;
        View switchButton;

        View saveButton;
        View closeButton;

        MapView mapView;
        TextView nameView;
        TextView timeView;
        View currentMapTag;

        MapHolder(View view) {
            super(view);

            mapView = view.findViewById(ViewIds.mapView);
            // Map type 11 and the shared sample size are set once per holder here, not again on
            // each bind.
            mapView.setMapType(11);
            mapView.getMapParams().setSampleSize(mapSizePx, mapSizePx);

            nameView = view.findViewById(ViewIds.tvName);
            timeView = view.findViewById(ViewIds.tvTime);
            currentMapTag = view.findViewById(ViewIds.tvCurMap);

            renameButton = view.findViewById(ViewIds.tvRename);
            editMapButton = view.findViewById(ViewIds.tvEditMap);
            switchButton = view.findViewById(ViewIds.tvSwitch);
            saveButton = view.findViewById(ViewIds.tvSave);
            closeButton = view.findViewById(ViewIds.ivClose);

            // All five buttons share mapClickListener, which tells them apart by view id.
            bindClickViews(mapClickListener,
                    saveButton, renameButton,
                    editMapButton, switchButton,
                    closeButton);
        }

        public void bind(int position) {
            // Every button gets the current position as its tag on each bind, so a recycled holder
            // sends the right map with its clicks.
            renameButton.setTag(position);
            editMapButton.setTag(position);
            switchButton.setTag(position);
            saveButton.setTag(position);
            closeButton.setTag(position);

            // inner is true only when the robot is stopped or suspended. Saving, switching and the
            // close button on the current map are offered only then.
            boolean inner = robotState == WorkMode.stop || robotState == WorkMode.suspend;

            MapBean map = getItem(position);

            mapView.setResetRoom(true);
            mapView.setMap(map);
            // 设置地图名字
            nameView.setText(SweeperUtils.getSweeperApi().getMapName(map));

            // 尚未保存的当前地图
            if (map.getMapId() == 1) {
                // For the unsaved map the time slot shows a status string instead: not-saved while
                // the robot is idle, still-being-created otherwise. Only the save button can
                // appear on this row.
                int timeRes = inner ? StringResources.a8_current_map_not_saved : StringResources.a8_map_createing;
                timeView.setText(timeRes);
                setVisibleOrGone(inner, saveButton);
                setVisibleOrGoneAll(false, renameButton, editMapButton, switchButton, closeButton);
            } else {
                // Saved maps show the text from getMopParams in the time slot.
                timeView.setText(map.getMopParams());
                setVisibleOrGone(false, saveButton);
                setVisibleOrGoneAll(true, renameButton, editMapButton);
                setVisibleOrGone(inner, switchButton);
                // Close is hidden only on the current map while the robot is busy. For example,
                // with currentMapId 5 and the robot working, map 5 hides close and map 6 shows it.
                boolean close = inner || map.getMapId() != currentMapId;
                setVisibleOrGone(close, closeButton);
            }

            // The current-map tag can also appear on the id-1 row when currentMapId is 1.
            boolean selected = map.getMapId() == currentMapId;
            setVisibleOrGone(selected, currentMapTag);
        }
    }

    private class AddHolder extends RecyclerView.ViewHolder {

        View layoutView;

        AddHolder(View view) {
            super(view);

            layoutView = view.findViewById(ViewIds.layoutItem);
            layoutView.setOnClickListener(addClickListener);
        }

        /**
         * Nothing to refresh here: the add cell carries no position tag, and its listener ignores
         * which view was clicked.
         */
        public void bind(int position) {
        }
    }

    private DebouncedClickListener mapClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (listener == null) {
                return;
            }

            // This is the Integer tag set in MapHolder.bind. getItem runs for every button before
            // the id check.
            int position = (int) v.getTag();
            MapBean map = getItem(position);

            int id = v.getId();
            if (id == ViewIds.tvSave) {
                listener.onSave(position, map);
            } else if (id == ViewIds.tvRename) {
                listener.onRename(position, map);
            } else if (id == ViewIds.tvEditMap) {
                listener.onEditMap(position, map);
            } else if (id == ViewIds.tvSwitch) {
                listener.onSwitch(position, map);
            } else if (id == ViewIds.ivClose) {
                listener.onClose(position, map);
            }
        }
    };

    private DebouncedClickListener addClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (listener == null) {
                return;
            }
            listener.onAddClick();
        }
    };

    /**
     * Callbacks for map actions. Every method except onAddClick receives the adapter position and
     * the map found there at click time.
     */
    public interface MapActionListener {
        void onAddClick();

        void onEditMap(int position, MapBean map);

        void onRename(int position, MapBean map);

        void onSwitch(int position, MapBean map);

        void onClose(int position, MapBean map);

        void onSave(int position, MapBean map);
    }
}
