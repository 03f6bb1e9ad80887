/*
 * Routes per-type map requests to one of two helper instances obtained from ModuleLoader and cast
 * to MapHelper. Type 101 goes to the A5 helper and every other type to the A8 helper, and each
 * delegating method forwards to the same method on the chosen helper. A call returns null when no
 * helper could be loaded. The class also provides a point distance function and one lazily built
 * executor for map work.
 */
package com.dorsarel.lib.livi.map.helper;

import android.graphics.Bitmap;

import app.module.ModuleLoader;
import app.module.ModuleType;
import com.dorsarel.lib.livi.map.MapDimens;
import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.overlay.OverlayHost;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MapHelper implements MapDimens {

    private static volatile MapHelper instance;
    private MapHelper a5MapHelper;
    private MapHelper a8MapHelper;
    private ThreadPoolExecutor mapExecutor;

    protected MapHelper() {
    }

    // 类型 101 使用 A5 的实现，其余使用 A8 的实现
    private MapHelper getHelperByType(int type) {
        return type == 101 ? getA5MapHelper() : getA8MapHelper();
    }

    public static MapHelper getInstance() {
        if (instance == null) {
            synchronized (MapHelper.class) {
                if (instance == null) {
                    instance = new MapHelper();
                }
            }
        }
        return instance;
    }

    public OverlayHost createMapDrawByType(int type, MapParams mapData) {
        MapHelper helper = getHelperByType(type);
        if (helper == null) {
            return null;
        }
        return helper.createMapDrawByType(type, mapData);
    }

    /**
     * Loaded on first use and cached. If the loader returns null, the next call tries again, and
     * the setter can replace the cached helper.
     */
    public MapHelper getA5MapHelper() {
        if (a5MapHelper == null) {
            a5MapHelper = (MapHelper) ModuleLoader.getInstance(ModuleType.LIB_A5, "A5MapHelper");
        }
        return a5MapHelper;
    }

    public MapHelper getA8MapHelper() {
        if (a8MapHelper == null) {
            a8MapHelper = (MapHelper) ModuleLoader.getInstance(ModuleType.LIB_A8, "A8MapHelper");
        }
        return a8MapHelper;
    }

    public Bitmap getChargeBitmapByType(int type) {
        MapHelper helper = getHelperByType(type);
        if (helper == null) {
            return null;
        }
        return helper.getChargeBitmapByType(type);
    }

    /**
     * Euclidean distance computed from float offsets. For example, (0,0) to (3,4) gives 5.
     */
    public double getDistance(float startX, float startY, float endX, float endY) {
        float xOffset = (endX - startX);
        float yOffset = (endY - startY);
        return Math.sqrt(xOffset * xOffset + yOffset * yOffset);
    }

    public ThreadPoolExecutor getMapExecutor() {
        if (mapExecutor == null) {
            // Zero core threads, a maximum of one and an unbounded queue mean tasks run one after
            // another on a single worker. That worker exits after 60 idle seconds and is created
            // again for the next task.
            int corePoolSize = 0;
            int maxPoolSize = 1;
            long keepAliveTime = 60;
            TimeUnit unit = TimeUnit.SECONDS;
            LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<>();
            mapExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                    keepAliveTime, unit, workQueue);
        }
        return mapExecutor;
    }

    public Bitmap getRobotBitmapByType(int type) {
        MapHelper helper = getHelperByType(type);
        if (helper == null) {
            return null;
        }
        return helper.getRobotBitmapByType(type);
    }

    public void setA5MapHelper(MapHelper a5MapHelper) {
        this.a5MapHelper = a5MapHelper;
    }

    public void setA8MapHelper(MapHelper a8MapHelper) {
        this.a8MapHelper = a8MapHelper;
    }
}
