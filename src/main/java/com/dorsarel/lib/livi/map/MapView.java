/*
 * Custom view that shows a map by handing drawing and touch to the overlay chosen for its current
 * map type, held in a MapParams created per view. Public setters pass map data, type, listener and
 * flags straight to that MapParams. setMap stores data and refreshes at once, while applyMap can
 * leave the refresh for later. When the hosting activity is a LifeOwner, its start, stop and
 * destroy events refresh the map, release the cached bitmap and cancel the zoom animation. With no
 * overlay, onDraw does nothing beyond the base call.
 */
package com.dorsarel.lib.livi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.bean.MapBean;
import com.dorsarel.lib.base.life.LifeCallback;
import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.map.overlay.OverlayHost;

import log.ContextUtils;
import log.Logger;

import java.util.Arrays;

/**
 * 描述：地图总绘制
 */
public class MapView extends View implements MapDimens {

    private MapParams mapParams;


    /**
     * Touch events go to the current map type's overlay. Returning true always consumes them, so
     * this view's own onTouchEvent and click handling never run.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Null when no overlay exists for the map type, and the event is then dropped.
            OverlayHost mapDraw = mapParams.getCurrentDraw();
            if (mapDraw != null) {
                mapDraw.onTouch(v, event);
            }
            return true;
        }

    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }


    /**
     * defStyleRes reaches initView but not View's constructor.
     */
    public MapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }


    /***
     * 初始化地图视图相关参数与生命周期监听
     * @param context 上下文
     * @param attrs 属性集
     * @param defStyleAttr 属性样式
     * @param defStyleRes 属性样式资源ID
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.mapParams = new MapParams(this);
        // Selects type 0 at once, so an overlay exists before the first draw or touch if MapHelper
        // has one for that type.
        this.mapParams.setMapType(0);


        //事件监听
        setOnTouchListener(touchListener);

        // 生命周期监听
        Context activity = ContextUtils.getActivity(context);
        // Hooks are registered only when the context resolves to a LifeOwner; otherwise nothing
        // here releases the bitmap or cancels the zoom on its own.
        if (activity instanceof LifeOwner) {
            ((LifeOwner) activity).registerCallback(new LifeCallback() {

                @Override
                public void onStart() {
                    Logger.debug("MapView onStart");
                    mapParams.updateMap();
                }


                @Override
                public void onStop() {
                    mapParams.releaseBitmap();
                }


                @Override
                public void onDestroy() {
                    mapParams.cancelZoomAnimation();
                }
            });
        }
    }


    /***
     * 刷新地图
     */
    public void refreshMap() {

        // Exceptions from the refresh are logged and swallowed, so a failing overlay refresh does
        // not reach the caller.
        try {
            mapParams.updateMap();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(new Object[]{"updateMap Exception ", Arrays.toString(e.getStackTrace())});
        }
    }


    /***
     * 设置地图数据并可选地立即刷新地图
     * @param map 地图数据对象
     * @param refresh 是否立即刷新地图 true 刷新，否则不刷新
     */
    public void applyMap(MapBean map, boolean refresh) {
        Logger.info("MapView setMap ", map);
        // A null map fails in setMapData, which reads its timestamp.
        mapParams.setMapData(map);
        if (refresh) {
            refreshMap();
        }
    }


    /***
     * 获取地图参数
     * @return 地图参数
     */
    public MapParams getMapParams() {
        return mapParams;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        OverlayHost currentDraw = mapParams.getCurrentDraw();
        if (currentDraw != null) {
            currentDraw.drawOverlay(canvas);
        }
    }


    @Override
    public void postInvalidate() {
        super.postInvalidate();
        Logger.info("postInvalidate:", mapParams.getMapData());
    }


    /***
     * 设置地图数据并立即刷新地图。
     * @param map 地图数据对象
     */
    public void setMap(MapBean map) {
        applyMap(map, true);
    }


    /***
     * 设置地图触摸监听器，在地图被触摸时回调。
     * @param listener 地图触摸监听器
     */
    public void setMapTouchListener(MapTouchCallback listener) {
        mapParams.setTouchListener(listener);
    }


    /**
     * 设置地图类型
     */
    public void setMapType(int type) {
        mapParams.setMapType(type);
    }


    /***
     * 设置重置房间标记
     */
    public void setResetRoom(boolean resetRoom) {
        // Writes the showRoute flag of MapParams.
        mapParams.setShowRoute(resetRoom);
    }
}
