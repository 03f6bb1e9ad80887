/*
 * Lists the device's saved maps as thumbnails and returns the one the user selects. onMapsLoaded
 * filters out map id 1 and hands the rest to MapAdapter, whose holders draw each map in a MapView
 * sampled to 116 dp with its name and mop parameters. Tapping an item's select view reads the
 * position from its tag, passes that map to itemSelectCallback, and the activity finishes with the
 * map id as its result.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.view.IntentBuilder;
import app.base.view.ViewController;
import app.bean.MapBean;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import display.DisplayHelper;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时清扫选择地图
 */
public class DeviceTimerSelectMapActivity extends DeviceTimerBaseActivity {
    private RecyclerView recyclerView;
    private MapAdapter mapAdapter;

    @Override
    protected void onMapsLoaded(List<MapBean> mbs) {
        List<MapBean> maps = new ArrayList<>();
        for (MapBean map : mbs) {
            //跳过未保存的当前地图
            if (map.getMapId() == 1) {
                continue;
            }
            maps.add(map);
        }
        mapAdapter.setItems(maps);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_timer_select_map;
    }

    @Override
    public void initContent() {
        setTitleText(StringResources.a8_select_map);
        recyclerView = findViewById(ViewIds.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mapAdapter = new MapAdapter(this, itemSelectCallback);
        recyclerView.setAdapter(mapAdapter);
    }

    private Callback<MapBean> itemSelectCallback = new Callback<MapBean>() {
        @Override
        public void onResult(MapBean map) {
            IntentBuilder builder = IntentBuilder.create();
            // The map id goes out through putMode; the location screen reads it back from the
            // "Mode" extra.
            builder.putMode(map.getMapId());
            setResult(RESULT_OK, builder.build());
            finish();
        }
    };

    private static class MapAdapter extends BaseRecyclerAdapter<MapBean> implements ViewController {
        private Callback<MapBean> selectCallback;
        /**
         * Thumbnail size in pixels for 116 dp, used as each MapView's sample size.
         */
        private int mapSize;

        MapAdapter(Context context, Callback<MapBean> selectCallback) {
            super(context);
            this.selectCallback = selectCallback;
            this.mapSize = DisplayHelper.dipToPx(116);
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new MapItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((MapItemHolder) holder).bind(position);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return LayoutIds.device_item_a8_timer_select_map;
        }

        /**
         * One listener serves every row; the row is identified by the position stored in the
         * view's tag.
         */
        private DebouncedClickListener tagClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The tag is refreshed in bind, so recycled rows report their current position.
                int position = (int) v.getTag();
                MapBean map = getItem(position);
                selectCallback.onResult(map);
            }
        };

        private class MapItemHolder extends RecyclerView.ViewHolder {
            MapView mapView;
            TextView nameView;
            TextView timeView;
            View selectView;

            MapItemHolder(View view) {
                super(view);
                mapView = view.findViewById(ViewIds.mapView);
                mapView.setMapType(11);
                // Samples the map at thumbnail size so each small view draws a scaled-down bitmap.
                mapView.getMapParams().setSampleSize(mapSize, mapSize);
                nameView = view.findViewById(ViewIds.tvName);
                timeView = view.findViewById(ViewIds.tvTime);
                selectView = view.findViewById(ViewIds.tvSelect);
                // The listener is attached once per holder; bind only updates the tag.
                selectView.setOnClickListener(tagClickListener);
            }

            public void bind(int position) {
                selectView.setTag(position);
                MapBean map = getItem(position);
                // Reset on each bind, since a recycled holder may have shown a map of another
                // size.
                mapView.setResetRoom(true);
                mapView.setMap(map);
                nameView.setText(SweeperUtils.getSweeperApi().getMapName(map));
                // Id 1 gets the not-saved label in place of its mop parameters.
                if (map.getMapId() == 1) {
                    timeView.setText(StringResources.a8_current_map_not_saved);
                } else {
                    timeView.setText(map.getMopParams());
                }
            }
        }
    }
}
