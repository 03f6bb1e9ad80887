/*
 * Turns map, path and map-list messages from a robot cleaner into MapBean objects and hands them
 * to DeviceStore. Pushed messages go through dispatchMapData to a MapPushTask, and cleaning-log
 * maps go through parseHistoryMap to a HistoryMapTask; both run on RequestExecutor. Each task
 * unescapes the JSON, Base64-decodes and LZ4-decompresses the grid and path fields, and posts the
 * DeviceStore updates to the main handler. Grid deltas and path deltas are applied to the current
 * map by applyMapDelta, applyIncrementalMap and applyIncrementalPath. Grid deltas reuse the array
 * kept in lastMapData instead of allocating a new one each time. Each thread gets its own
 * Lz4Decompressor through a ThreadLocal.
 */
package com.dorsarel.lib.livi.device.api;

import android.text.TextUtils;
import android.util.Base64;

import app.base.timer.MainHandler;
import app.core.callback.ResultCallback;
import app.image.pool.RequestExecutor;
import log.Logger;
import app.bluetooth.HexUtil;
import app.bean.CleanMethod;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.PathSegment;
import app.bean.ZoneInfo;
import app.bean.device.DeviceInfo;
import app.bitmap2.JsonUtils;
import app.device.state.DeviceStore;
import app.core.util.VersionComparator;

import com.dorsarel.lib.livi.base.entity.keep.map.FunctionBean;
import com.dorsarel.lib.livi.base.entity.keep.map.MapDataBean;
import com.dorsarel.lib.livi.base.entity.keep.map.MapListBean;
import com.dorsarel.lib.livi.base.entity.keep.map.PathDataBean;
import com.dorsarel.lib.livi.base.entity.keep.map.RoomInfoBean;
import com.dorsarel.lib.lz4.Lz4Decompressor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapTransfer {

    /**
     * Created lazily by getDecompressor; each worker thread then builds and keeps its own
     * decompressor.
     */
    private ThreadLocal<Lz4Decompressor> decompressors;
    /**
     * Spare grid array for the next delta. Each delta is written into this array, and the array
     * the current map held is then stored here, so the two arrays take turns as long as the map
     * size stays the same.
     */
    private byte[] lastMapData;
    /**
     * The exact bytes a pushed message must start with for extractFunctionName to read the
     * function name without a full JSON parse.
     */
    private static byte[] FUNCTION_PREFIX = "{\"function\":\"".getBytes();

    MapTransfer() {
    }

    /**
     * Handles one pushed message: it dispatches on the "function" field, builds or updates a
     * MapBean off the main thread, and does every DeviceStore change inside a main-handler post.
     */
    private class MapPushTask implements Runnable {

        private String mapKey;
        private byte[] rawData;
        private MapBean currentMap;

        public MapPushTask(String key, byte[] data) {
            this.mapKey = key;
            this.rawData = data;
            // Captured when the task is created; the increment branch refreshes it on the main
            // thread, so each delta is applied to the map displayed at that moment.
            this.currentMap = DeviceStore.getInstance().getCurrentDevice();
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            try {
                // unescapeJson rewrites rawData in place, so extractFunctionName on the next lines
                // checks the already unescaped bytes.
                String json = unescapeJson(rawData);
                Logger.info("json:", json, ", during:", System.currentTimeMillis() - start);
                String fun = extractFunctionName(rawData);
                // The fast prefix check returns null when the message does not start with
                // FUNCTION_PREFIX. In that case the name is read by parsing the JSON into
                // FunctionBean.
                if (TextUtils.isEmpty(fun)) {
                    fun = JsonUtils.fromJson(json, FunctionBean.class).getFunction();
                }
                final String function = fun;
                // Posted for every function, before any parsing of the payload, so listeners get
                // the message type even when later parsing throws.
                MainHandler.getHandler().post(() -> DeviceStore.getInstance().postMessage(function));
                if ("map".equals(function)) {
                    Logger.info("地图类型的数据 during:", System.currentTimeMillis() - start);
                    MapDataBean mapDataBean = JsonUtils.fromJson(json, MapDataBean.class);
                    // "complete" messages carry the whole grid and "increment" messages carry a
                    // compressed list of changed pixels. Any other map_type is ignored after the
                    // function message is posted.
                    if ("complete".equals(mapDataBean.getMap_type())) {
                        // A version 0 map carries no path here. If the map already on screen has
                        // paths, the bean copies from it before it is published.
                        if (mapDataBean.getVersion() == 0) {
                            Logger.info("v0 mapDataBean during:", System.currentTimeMillis() - start);
                            MapBean mapBean = buildMapBean(mapDataBean, mapDataBean.getPix());
                            MainHandler.getHandler().post(() -> {
                                MapBean oldBean = DeviceStore.getInstance().getCurrentDevice();
                                if (oldBean != null && oldBean.getPaths().size() > 0) {
                                    mapBean.copyFrom(oldBean);
                                }
                                DeviceInfo deviceInfo = DeviceStore.getInstance().findDeviceItem(mapKey);
                                if (deviceInfo != null) {
                                    // With firmware older than 0.5.2, the forbidden areas also
                                    // come from the device info and not only from the map JSON.
                                    if (VersionComparator.compareVersions(DeviceStore.getInstance().getFirmwareVersion(), "0.5.2") < 0) {
                                        SweeperUtils.getSweeperApi().setMapForbiddenInfo(mapBean, deviceInfo, false);
                                    }
                                    SweeperUtils.getSweeperApi().setPaintInfo(mapBean, deviceInfo, false);
                                    SweeperUtils.getSweeperApi().setSelectZoneInfo(mapBean, deviceInfo, false);
                                }
                                DeviceStore.getInstance().connectDevice(mapBean);
                            });
                        } else {
                            Logger.info("v1 mapDataBean during:", System.currentTimeMillis() - start);
                            MapBean mapBean = buildMapBean(mapDataBean, mapDataBean.getPix());
                            List<List<PathSegment>> paths = null;
                            int version = mapDataBean.getVersion();
                            // Path format by version: 3 and above are floats with a trailing robot
                            // position, 2 is floats, and anything lower is 16-bit integers. For
                            // versions below 3, the robot position is taken from the last point of
                            // the path.
                            if (version >= 3) {
                                PathInfo pathInfo = parsePathV3(mapDataBean.getPoint(), mapDataBean.getStartIndex(), mapBean.getMapId());
                                if (pathInfo != null) {
                                    paths = pathInfo.paths;
                                    mapBean.setScaleX(pathInfo.robotX);
                                    mapBean.setScaleY(pathInfo.robotY);
                                }
                            } else if (version == 2) {
                                paths = parsePathV2(mapDataBean.getPoint(), mapDataBean.getStartIndex(), mapBean.getMapId());
                                float[] point = lastPoint(paths);
                                if (point != null) {
                                    mapBean.setScaleX(point[0]);
                                    mapBean.setScaleY(point[1]);
                                }
                            } else {
                                /**
                                 * 旧版路径
                                 */
                                paths = parsePathV1(mapDataBean.getPoint(), mapDataBean.getStartIndex(), mapBean.getMapId());
                                float[] point = lastPoint(paths);
                                if (point != null) {
                                    mapBean.setScaleX(point[0]);
                                    mapBean.setScaleY(point[1]);
                                }
                            }
                            mapBean.setPaths(paths);
                            if (paths != null) {
                                onPathChanged(mapBean);
                            }
                            // Paint data is applied only while the robot status shows a
                            // breakpoint. applyPaintData marks the bean as cleaned, and the post
                            // below then skips the device-info overlays.
                            if (RobotStatusFacade.getRobotStatus().isBreakPointShown() && mapDataBean.getPaintData() != null) {
                                applyPaintData(mapBean, mapDataBean);
                                DeviceInfo deviceInfo = DeviceStore.getInstance().findDeviceItem(mapKey);
                                if (deviceInfo != null) {
                                    mapBean.setCachePaintParams(SweeperUtils.getSweeperApi().getDeviceValue(deviceInfo, "113", ""));
                                }
                            }
                            MainHandler.getHandler().post(() -> {
                                // Beans that got paint data from the message keep it; the others
                                // get forbidden, paint and selected-zone info from the device
                                // entry.
                                if (!mapBean.isCleaned()) {
                                    DeviceInfo deviceInfo = DeviceStore.getInstance().findDeviceItem(mapKey);
                                    if (deviceInfo != null) {
                                        if (VersionComparator.compareVersions(DeviceStore.getInstance().getFirmwareVersion(), "0.5.2") < 0) {
                                            SweeperUtils.getSweeperApi().setMapForbiddenInfo(mapBean, deviceInfo, false);
                                        }
                                        SweeperUtils.getSweeperApi().setPaintInfo(mapBean, deviceInfo, false);
                                        SweeperUtils.getSweeperApi().setSelectZoneInfo(mapBean, deviceInfo, false);
                                    }
                                }
                                DeviceStore.getInstance().connectDevice(mapBean);
                            });
                        }
                    } else if ("increment".equals(mapDataBean.getMap_type())) {
                        // The delta is decompressed here on the worker thread; only the merge into
                        // the current grid runs on the main thread.
                        byte[] compressData = Base64.decode(mapDataBean.getPix(), Base64.NO_WRAP);
                        byte[] deltaMap = getDecompressor().decompress(compressData);
                        // A failed decompression drops this delta without touching the map.
                        if (deltaMap == null) {
                            return;
                        }
                        MainHandler.getHandler().post(() -> {
                            currentMap = DeviceStore.getInstance().getCurrentDevice();
                            if (currentMap == null) {
                                return;
                            }
                            byte[] mapData = currentMap.getData();
                            if (mapData == null || mapData.length == 0) {
                                return;
                            }
                            MapBean oldBean = currentMap.copyWithData(false);
                            byte[] lastData = getLastMapData();
                            // The spare array is reused only when its length matches the current
                            // grid. After a size change a new array is allocated.
                            if (lastData == null || lastData.length != mapData.length) {
                                lastData = new byte[mapData.length];
                            }
                            // The current grid is copied first so the delta is laid over the
                            // pixels now on screen.
                            System.arraycopy(mapData, 0, lastData, 0, mapData.length);
                            oldBean.setData(lastData);
                            applyMapDelta(oldBean, deltaMap);
                            DeviceStore.getInstance().connectDevice(oldBean);
                            // The array the previous bean held becomes the spare for the next
                            // delta.
                            setLastMapData(mapData);
                        });
                    }
                } else if ("path".equals(function)) {
                    Logger.info("路径类型的数据 during:", System.currentTimeMillis() - start);
                    PathDataBean pathDataBean = JsonUtils.fromJson(json, PathDataBean.class);
                    final int mapIndex = pathDataBean.getMap_id();
                    // Path-only messages are always read in the 16-bit version 1 format, whatever
                    // version the map has.
                    List<List<PathSegment>> paths = parsePathV1(pathDataBean.getPoint(), pathDataBean.getStartIndex(), pathDataBean.getMap_id());
                    MainHandler.getHandler().post(() -> {
                        MapBean currentDevice = DeviceStore.getInstance().getCurrentDevice();
                        // Paths are replaced only when they belong to the map now shown.
                        // markConnected still runs when they are dropped.
                        if (currentDevice != null && paths != null && currentDevice.getMapId() == mapIndex) {
                            currentDevice.setPaths(paths);
                            onPathChanged(currentDevice);
                        }
                        DeviceStore.getInstance().markConnected();
                    });
                } else if ("mapList".equals(function)) {
                    Logger.info("地图列表数据 during:", System.currentTimeMillis() - start);
                    MapListBean mapListBean = JsonUtils.fromJson(json, MapListBean.class);
                    List<MapBean> mapBeanList = new ArrayList<>();
                    if (mapListBean != null && mapListBean.getMaps() != null) {
                        for (MapDataBean mapDataBean : mapListBean.getMaps()) {
                            // List entries get grid, regions and forbidden info but no paths.
                            MapBean mapBean = buildMapBean(mapDataBean, mapDataBean.getPix());
                            mapBeanList.add(mapBean);
                        }
                    }
                    MainHandler.getHandler().post(() -> DeviceStore.getInstance().setDeviceListSnapshot(mapBeanList));
                } else if ("anyone".equals(function)) {
                    Logger.info("任意地图类型的数据 during:", System.currentTimeMillis() - start);
                    MapBean mapBean;
                    MapDataBean mapDataBean = JsonUtils.fromJson(json, MapDataBean.class);
                    // When the robot reports no map, the result is an empty bean that holds only
                    // the map id.
                    if (mapDataBean.isHaveMap()) {
                        mapBean = buildMapBean(mapDataBean, mapDataBean.getPix());
                        List<List<PathSegment>> paths = null;
                        int version = mapDataBean.getVersion();
                        if (version >= 3) {
                            PathInfo pathInfo = parsePathV3(mapDataBean.getPoint(), mapDataBean.getStartIndex(), mapBean.getMapId());
                            if (pathInfo != null) {
                                paths = pathInfo.paths;
                                mapBean.setScaleX(pathInfo.robotX);
                                mapBean.setScaleY(pathInfo.robotY);
                            }
                        } else if (version == 2) {
                            paths = parsePathV2(mapDataBean.getPoint(), mapDataBean.getStartIndex(), mapBean.getMapId());
                            float[] point = lastPoint(paths);
                            if (point != null) {
                                mapBean.setScaleX(point[0]);
                                mapBean.setScaleY(point[1]);
                            }
                        } else {
                            /**
                             * 旧版路径
                             */
                            paths = parsePathV1(mapDataBean.getPoint(), mapDataBean.getStartIndex(), mapBean.getMapId());
                            float[] point = lastPoint(paths);
                            if (point != null) {
                                mapBean.setScaleX(point[0]);
                                mapBean.setScaleY(point[1]);
                            }
                        }
                        mapBean.setPaths(paths);
                        if (paths != null) {
                            onPathChanged(mapBean);
                        }
                    } else {
                        mapBean = new MapBean();
                        mapBean.setMapId(mapDataBean.getMap_id());
                    }
                    MapBean resultBean = mapBean;
                    MainHandler.getHandler().post(() -> {
                        DeviceInfo deviceInfo = DeviceStore.getInstance().findDeviceItem(mapKey);
                        if (deviceInfo != null) {
                            SweeperUtils.getSweeperApi().setPaintInfo(resultBean, deviceInfo, false);
                            SweeperUtils.getSweeperApi().setSelectZoneInfo(resultBean, deviceInfo, false);
                        }
                        // Every result is posted as an update, but the displayed map is replaced
                        // only when it has the same id and the new bean has grid data.
                        if (resultBean != null) {
                            DeviceStore.getInstance().postDeviceUpdate(resultBean);
                            MapBean currentDevice = DeviceStore.getInstance().getCurrentDevice();
                            if (currentDevice != null && currentDevice.getMapId() == resultBean.getMapId()
                                    && resultBean.getData() != null) {
                                DeviceStore.getInstance().connectDevice(resultBean);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any parse failure ends the task after logging; nothing is posted for that
                // message.
                e.printStackTrace();
                Logger.info("地图数据解析异常");
            } finally {
                Logger.info("MapTr during:", System.currentTimeMillis() - start);
            }
        }
    }

    /**
     * Parses one cleaning-log map and returns it through the callback on the main thread. Code 0
     * carries the bean and code -2 carries the error text.
     */
    private class HistoryMapTask implements Runnable {

        private byte[] rawData;
        private ResultCallback<MapBean> callback;

        public HistoryMapTask(byte[] data, ResultCallback<MapBean> cb) {
            this.rawData = data;
            this.callback = cb;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            try {
                Logger.info("清扫日志地图 during:", System.currentTimeMillis() - start);
                String json = unescapeJson(rawData);
                Logger.info("json:", json, ", during:", System.currentTimeMillis() - start);
                MapDataBean mapDataBean = JsonUtils.fromJson(json, MapDataBean.class);
                // History records keep the grid in map_pix and the path in path_point, not in the
                // pix and point fields that pushed maps use.
                MapBean mapBean = buildMapBean(mapDataBean, mapDataBean.getMap_pix());
                mapBean.setCleanTag(mapDataBean.getSource()); //设置数据来源标识
                mapBean.setPaintCleanTimes(mapDataBean.getCleanType());
                // setOY and setOX here replace the origin values buildMapBean set from map_ox and
                // map_oy.
                mapBean.setOY(mapDataBean.getCleanStatus());
                mapBean.setCleanDelay(mapDataBean.getCleanTime());
                mapBean.setCleanSpeed(mapDataBean.getCleanArea());
                mapBean.setOX(mapDataBean.getCleanOverTime());

                List<List<PathSegment>> paths = null;
                int version = mapDataBean.getVersion();
                if (version >= 3) {
                    PathInfo pathInfo = parsePathV3(mapDataBean.getPath_point(), mapDataBean.getStartIndex(), mapBean.getMapId());
                    if (pathInfo != null) {
                        paths = pathInfo.paths;
                        mapBean.setScaleX(pathInfo.robotX);
                        mapBean.setScaleY(pathInfo.robotY);
                    }
                } else if (version == 2) {
                    paths = parsePathV2(mapDataBean.getPath_point(), mapDataBean.getStartIndex(), mapBean.getMapId());
                    float[] point = lastPoint(paths);
                    if (point != null) {
                        mapBean.setScaleX(point[0]);
                        mapBean.setScaleY(point[1]);
                    }
                } else {
                    /**
                     * 旧版路径
                     */
                    paths = parsePathV1(mapDataBean.getPath_point(), mapDataBean.getStartIndex(), mapBean.getMapId());
                    float[] point = lastPoint(paths);
                    if (point != null) {
                        mapBean.setScaleX(point[0]);
                        mapBean.setScaleY(point[1]);
                    }
                }
                mapBean.setPaths(paths);
                if (paths != null) {
                    onPathChanged(mapBean);
                }
                // Unlike pushed maps, history maps apply paint data whenever it is non-empty, with
                // no breakpoint check.
                if (!TextUtils.isEmpty(mapDataBean.getPaintData())) {
                    applyPaintData(mapBean, mapDataBean);
                }
                MainHandler.getHandler().post(() -> callback.onResult(0, null, mapBean));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("地图数据解析异常");
                // A null data array also ends up here, because unescapeJson fails on it.
                MainHandler.getHandler().post(() -> callback.onResult(-2, "地图数据解析异常", null));
            } finally {
                Logger.info("HistoryMapTr during:", System.currentTimeMillis() - start);
            }
        }
    }

    /**
     * Builds the base bean shared by every message type: geometry, charger, name, forbidden info,
     * the decompressed grid, the set of cell values present, rooms and the custom clean order.
     * dp2016 is the Base64 LZ4 grid field, which differs between pushed and history maps.
     */
    private MapBean buildMapBean(MapDataBean mapDataBean, String dp2016) {
        MapBean resultBean = new MapBean();
        resultBean.setMapId(mapDataBean.getMap_id());
        resultBean.setWidth(mapDataBean.getMap_width());
        resultBean.setHeight(mapDataBean.getMap_height());
        resultBean.setResolution(mapDataBean.getMap_resolution());
        resultBean.setOX(mapDataBean.getMap_ox());
        resultBean.setOY(mapDataBean.getMap_oy());
        resultBean.setChargeX(mapDataBean.getCharge_x());
        resultBean.setChargeY(mapDataBean.getCharge_y());
        resultBean.setZoom(mapDataBean.getCharge_angle() / 100);
        // Direction arrives scaled by 100, so 9050 becomes a ratio of 90.5.
        resultBean.setRatio(mapDataBean.getDirection() / 100F);
        resultBean.setName(mapDataBean.getName());
        resultBean.setMopParams(mapDataBean.getTime()); // = time
        SweeperUtils.getSweeperApi().setMapForbiddenInfo(
                resultBean, mapDataBean.getVirtual_wall(), mapDataBean.getFbCleanArea(), mapDataBean.getFbMopArea());
        byte[] compressData = Base64.decode(dp2016, Base64.NO_WRAP);
        byte[] mapData = null;
        if (compressData != null) {
            mapData = getDecompressor().decompress(compressData);
        }
        // A missing or undecodable grid becomes an empty array rather than null.
        if (mapData == null) {
            mapData = new byte[0];
        }
        // A grid shorter than width × height is dropped to empty. For example, a 100 × 80 map
        // needs at least 8000 bytes, and a 7999-byte grid is replaced by an empty one.
        if (mapData.length > 0 && mapData.length < mapDataBean.getMap_width() * mapDataBean.getMap_height()) {
            // 数据不足宽×高时视为无效
            mapData = new byte[0];
        }
        resultBean.setData(mapData);
        // Marks every non-negative byte value 0 to 127 that appears in the grid. Negative bytes
        // are skipped because they would be invalid indexes, so idSet holds each distinct cell
        // value once.
        boolean[] isBoolean = new boolean[128];
        for (byte b : mapData) {
            if (b < 0) {
                continue;
            }
            isBoolean[b] = true;
        }
        Set<Integer> idSet = new HashSet<>();
        for (int i = 0; i < isBoolean.length; i++) {
            if (isBoolean[i]) {
                idSet.add(i);
            }
        }
        resultBean.setIdSet(idSet);
        RoomInfoBean[] roomInfoBeans = mapDataBean.getRoomInfo();
        if (roomInfoBeans != null && roomInfoBeans.length > 0) {
            for (RoomInfoBean rib : roomInfoBeans) {
                ZoneInfo zoneInfo = new ZoneInfo();
                zoneInfo.setId(rib.getId());
                zoneInfo.setName(rib.getName());
                // A non-empty diyname replaces the room's default name.
                if (!TextUtils.isEmpty(rib.getDiyname())) {
                    zoneInfo.setName(rib.getDiyname());
                }
                // A clean method is attached only when fan or spray is positive. Rooms with both
                // at zero get none.
                if (rib.getFan() > 0 || rib.getSpray() > 0) {
                    CleanMethod cleanMethod = new CleanMethod();
                    cleanMethod.setFan(rib.getFan());
                    cleanMethod.setSpray(rib.getSpray());
                    zoneInfo.setCleanMethod(cleanMethod);
                }
                resultBean.getRegions().put(rib.getId(), zoneInfo);
            }
        }
        if (mapDataBean.getCustomizeOrder() != null) {
            // Copied into a new list so later changes to the bean's order do not touch the parsed
            // bean.
            List<Integer> cleanOrder = new ArrayList<>(mapDataBean.getCustomizeOrder());
            resultBean.setCleanOrder(cleanOrder);
        }
        return resultBean;
    }

    /**
     * Synchronized because the increment paths may read this on a thread other than the one that
     * stores the swapped buffer.
     */
    public synchronized void setLastMapData(byte[] mapData) {
        this.lastMapData = mapData;
    }

    public synchronized byte[] getLastMapData() {
        return lastMapData;
    }

    /**
     * Limits a path coordinate to the range -1200 to 1200. For example, 1500 becomes 1200, -1300
     * becomes -1200, and 300 stays 300.
     */
    float clampCoordinate(float coord) {
        if (coord > 1200F) {
            return 1200F;
        }
        if (coord < -1200F) {
            return -1200F;
        }
        return coord;
    }

    /**
     * 绘制像素。
     *
     * @param mapBean 地图数据
     * @param x       像素坐标x
     * @param y       像素坐标y
     * @param value   像素点的值
     */
    public void drawPixel(MapBean mapBean, short x, short y, byte value) {
        byte[] mapData = mapBean.getData();
        int mapW = mapBean.getWidth();
        int mapH = mapBean.getHeight();
        int mapX = mapBean.getOX();
        int mapY = mapBean.getOY();
        // Absolute coordinates are shifted by the map origin and stored row by row. With OX =
        // -100, OY = -50 and width 200, the point (-90, -40) gives dx = 10 and dy = 10, which is
        // index 2010. Points outside the grid are ignored.
        int dx = x - mapX;
        int dy = y - mapY;
        int point = dy * mapW + dx;
        if (dx >= 0 && dx < mapW && dy >= 0 && dy < mapH) mapData[point] = value;
    }

    /**
     * Treats the whole array as delta records, with no header.
     */
    public void applyMapDelta(MapBean mapBean, byte[] deltaData) {
        applyDeltaRange(mapBean, deltaData, 0, deltaData.length);
    }

    /**
     * Delta records are 5 bytes each and start at offset. sDataLen is the end index, not a count
     * from offset: the loops stop once fewer than 5 bytes remain before it. With offset 8 and
     * sDataLen 18, records start at 8 and 13.
     */
    public void applyDeltaRange(MapBean mapBean, byte[] deltaData, int offset, int sDataLen) {
        int width = mapBean.getWidth();
        int height = mapBean.getHeight();
        int minX = mapBean.getOX();
        int maxX = minX + width - 1;
        int minY = mapBean.getOY();
        int maxY = minY + height - 1;
        short x, y;
        // 计算最小、最大x、y
        for (int i = offset, end = sDataLen - 4; i < end; i += 5) {
            // x and y are little-endian signed 16-bit values. For example, bytes F6 FF give -10.
            x = (short) ((deltaData[i] & 0xFF) | ((deltaData[i + 1] & 0xFF) << 8));
            y = (short) ((deltaData[i + 2] & 0xFF) | ((deltaData[i + 3] & 0xFF) << 8));
            if (x < minX) minX = x;
            else if (x > maxX) maxX = x;
            if (y < minY) minY = y;
            else if (y > maxY) maxY = y;
        }
        // 每5字节：x(2) y(2) 像素值(1)
        for (int i = offset, end = sDataLen - 4; i < end; i += 5) {
            x = (short) ((deltaData[i] & 0xFF) | ((deltaData[i + 1] & 0xFF) << 8));
            y = (short) ((deltaData[i + 2] & 0xFF) | ((deltaData[i + 3] & 0xFF) << 8));
            drawPixel(mapBean, x, y, deltaData[i + 4]);
        }
        Logger.info("==>", mapBean.getData().length);
    }


    /**
     * Copies the zones decoded from paint data onto the bean, marks it cleaned, and derives the
     * selected zones, per-zone order values and clean modes from the parallel arrays in the
     * message.
     */
    private void applyPaintData(MapBean mapBean, MapDataBean mapDataBean) {
        List<LocationZone> locationZoneList = SweeperUtils.getSweeperApi().getLocationZoneData(mapDataBean.getPaintData());
        mapBean.setPaintLocations(locationZoneList); //所有区域的坐标（有选中和未选中的区域）
        mapBean.setPaintCleanTimes(mapDataBean.getCleanTimes());
        mapBean.setCleaned(true);
        mapBean.setPaintData(mapDataBean.getPaintData());
        if (locationZoneList.size() > 0) {
            List<LocationZone> selectLocationZoneList = new ArrayList<>();
            int[] paintAreaIdList = mapDataBean.getPaintAreaId();
            // Selection needs one paintAreaId entry per zone; a zone is selected when its entry is
            // non-zero. If the lengths differ, no zone is selected.
            if (paintAreaIdList != null && paintAreaIdList.length == locationZoneList.size()) {
                for (int j = 0, size = locationZoneList.size(); j < size; j++) {
                    if (paintAreaIdList[j] != 0) {
                        selectLocationZoneList.add(locationZoneList.get(j));
                    }
                }
            }
            mapBean.setSelectedPaintLocations(selectLocationZoneList); //选中的区域坐标
            int[] paintAreaOrderList = mapDataBean.getPaintName();
            if (paintAreaOrderList != null && paintAreaOrderList.length == locationZoneList.size()) {

                for (int k = 0, size = locationZoneList.size(); k < size; k++) {
                    // Each order value goes to chargeY, and its tens digit goes to chargeX. For
                    // example, 23 gives chargeY 23 and chargeX 2, and 0 gives chargeX 14.
                    locationZoneList.get(k).setChargeY(paintAreaOrderList[k]);
                    locationZoneList.get(k).setChargeX(paintAreaOrderList[k] / 10);
                    if (locationZoneList.get(k).getChargeY() == 0) {
                        locationZoneList.get(k).setChargeX(14);
                    }
                }
            } else {
                // Without a matching order array, every zone gets chargeY 0 and chargeX 14.
                for (int k = 0, size = locationZoneList.size(); k < size; k++) {
                    locationZoneList.get(k).setChargeY(0);
                    locationZoneList.get(k).setChargeX(14);
                }
            }

            //清扫模式
            int[] paintYCleanModeList = mapDataBean.getPaintYCleanMode();
            // Modes are set only when there is one entry per zone. Otherwise each zone keeps the
            // mode from getLocationZoneData.
            if (paintYCleanModeList != null && paintYCleanModeList.length == locationZoneList.size()) {
                for (int i = 0, size = locationZoneList.size(); i < size; i++) {
                    locationZoneList.get(i).setMode(paintYCleanModeList[i]);
                }
            }
        }
        // The raw arrays are stored as well, even when their lengths did not match the zone count.
        mapBean.setPaintIndexes(mapDataBean.getPaintAreaId());
        mapBean.setCleanIndexes(mapDataBean.getPaintName());
        mapBean.setRegionIndexes(mapDataBean.getPaintYCleanMode());
    }

    /**
     * Returns the final x, y pair of the last segment in the last group. It returns null when the
     * list, the group or the points array is missing, or when the points hold fewer than two
     * values.
     */
    private float[] lastPoint(List<List<PathSegment>> pathList) {
        float[] point = null;
        if (pathList != null && pathList.size() != 0) {
            List<PathSegment> pss = pathList.get(pathList.size() - 1);
            if (pss != null && pss.size() != 0) {
                float[] pp = pss.get(pss.size() - 1).getPoints();
                if (pp == null) {
                    return null;
                }
                int len = pp.length;
                if (len < 2) {
                    return null;
                }
                point = new float[]{pp[len - 2], pp[len - 1]};
            }
        }
        return point;
    }

    /**
     * 版本1路径：小端16位整型坐标
     *
     * @param startIndexes 分段开始索引
     */
    private List<List<PathSegment>> parsePathV1(String path, int[] startIndexes, int mapId) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        byte[] compressData = Base64.decode(path, Base64.NO_WRAP);
        byte[] pathData = getDecompressor().decompress(compressData);
        if (pathData == null) {
            return null;
        }
        Logger.info("pathData:", pathData.length, ", startIndex:", Arrays.toString(startIndexes));
        List<List<PathSegment>> pathList = new ArrayList<>();
        if (startIndexes == null || startIndexes.length == 0) {
            float[] pps = new float[pathData.length / 2];
            for (int i = 0; i < pps.length; i++) {
                pps[i] = (short) ((pathData[2 * i] & 0xFF) | ((pathData[2 * i + 1] & 0xFF) << 8));
            }
            List<PathSegment> ps = new ArrayList<>();
            ps.add(new PathSegment(mapId, pps));
            pathList.add(ps);
        } else {
            // Example: 40 bytes hold 10 points. Start indexes {0, 4} give one group with points 0
            // to 3 (8 values) and one with points 4 to 9 (12 values).
            int pNum = pathData.length / 4;
            for (int i = 0, len = startIndexes.length; i < len; i++) {
                List<PathSegment> pathSegmentList = new ArrayList<>();
                int pStart = startIndexes[i];
                // A start index at or past the last point ends the parse, so later groups are
                // dropped.
                if (pStart >= pNum) break;
                int pEnd = (i == len - 1) ? pNum : startIndexes[i + 1];
                if (pEnd > pNum) {
                    pEnd = pNum;
                }
                int sSize = (pEnd - pStart) * 2;
                float[] pps = new float[sSize];
                // Each group is read at its own byte offset, so points between groups that are not
                // covered by any range are skipped.
                int offset = pStart * 4;
                for (int j = 0; j < sSize; j++) {
                    pps[j] = (short) ((pathData[offset + 2 * j] & 0xFF) | ((pathData[offset + 2 * j + 1] & 0xFF) << 8));
                }
                pathSegmentList.add(new PathSegment(mapId, pps));
                pathList.add(pathSegmentList);
            }
        }
        return pathList;
    }

    /**
     * Same layout as parsePathV1, but with little-endian 4-byte floats, so a point is 8 bytes.
     */
    private List<List<PathSegment>> parsePathV2(String path, int[] startIndexes, int mapId) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        byte[] compressData = Base64.decode(path, Base64.NO_WRAP);
        byte[] pathData = getDecompressor().decompress(compressData);
        if (pathData == null) {
            return null;
        }
        Logger.info("getPathBean2 pathData:", pathData.length, ", startIndex:", Arrays.toString(startIndexes));
        ByteBuffer buffer = ByteBuffer.wrap(pathData);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        List<List<PathSegment>> pathList = new ArrayList<>();
        if (startIndexes == null || startIndexes.length == 0) {
            float[] pps = new float[pathData.length / 4];
            for (int i = 0; i < pps.length; i++) {
                pps[i] = buffer.getFloat();
            }
            List<PathSegment> pathSegmentList = new ArrayList<>();
            pathSegmentList.add(new PathSegment(mapId, pps));
            pathList.add(pathSegmentList);
        } else {
            int pNum = pathData.length / 8;
            for (int i = 0, len = startIndexes.length; i < len; i++) {
                List<PathSegment> pathSegmentList = new ArrayList<>();
                int pStart = startIndexes[i];
                if (pStart >= pNum) break;
                int pEnd = (i == len - 1) ? pNum : startIndexes[i + 1];
                if (pEnd > pNum) {
                    pEnd = pNum;
                }
                int sSize = (pEnd - pStart) * 2;
                float[] pps = new float[sSize];
                for (int j = 0; j < sSize; j++) {
                    // Values are read one after another from the buffer, so each group starts
                    // where the previous group ended, not at its own start-index offset.
                    pps[j] = buffer.getFloat();
                }
                pathSegmentList.add(new PathSegment(mapId, pps));
                pathList.add(pathSegmentList);
            }
        }
        return pathList;
    }

    /**
     * Float layout like parsePathV2, except that the last two floats of the data are the robot
     * position and not path points.
     */
    private PathInfo parsePathV3(String path, int[] startIndexes, int mapId) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        byte[] compressData = Base64.decode(path, Base64.NO_WRAP);
        byte[] pathData = getDecompressor().decompress(compressData);
        if (pathData == null) {
            return null;
        }
        Logger.info("getPathBean3 pathData:", pathData.length, ", startIndex:", Arrays.toString(startIndexes));
        ByteBuffer buffer = ByteBuffer.wrap(pathData);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        PathInfo pathInfo = new PathInfo();
        if (startIndexes == null || startIndexes.length == 0) {
            // Example: 24 bytes hold 6 floats. Four of them become the path, and the last two are
            // robotX and robotY. Exactly 8 bytes give only the robot position.
            int pathLen = pathData.length / 4;
            if (pathLen >= 2) {
                pathLen -= 2;
                if (pathLen > 0) {
                    List<PathSegment> pathSegmentList = new ArrayList<>();
                    float[] pps = new float[pathLen];
                    for (int i = 0; i < pps.length; i++) {
                        pps[i] = buffer.getFloat();
                    }
                    pathSegmentList.add(new PathSegment(mapId, pps));
                    pathInfo.paths.add(pathSegmentList);
                }
                pathInfo.robotX = buffer.getFloat();
                pathInfo.robotY = buffer.getFloat();
                Logger.info("pathInfo.robotX:", pathInfo.robotX, ", pathInfo.robotY:", pathInfo.robotY);
            }
        } else {
            int pNum = pathData.length / 8;
            for (int i = 0, len = startIndexes.length; i < len; i++) {
                List<PathSegment> pathSegmentList = new ArrayList<>();
                int pStart = startIndexes[i];
                if (pStart >= pNum) break;
                boolean isLast = i == len - 1;
                int pEnd = isLast ? pNum : startIndexes[i + 1];
                if (pEnd > pNum) {
                    pEnd = pNum;
                }
                int sSize = (pEnd - pStart) * 2;
                // An even number of values makes sSize below 2 mean the last group is empty. Then
                // nothing is read and robotX and robotY stay null.
                if (isLast) { // 最后一段末尾的两个浮点数为机器人坐标
                    if (sSize >= 2) {
                        sSize -= 2;
                        if (sSize > 0) {
                            float[] pps = new float[sSize];
                            for (int j = 0; j < sSize; j++) {
                                pps[j] = buffer.getFloat();
                            }
                            pathSegmentList.add(new PathSegment(mapId, pps));
                            pathInfo.paths.add(pathSegmentList);
                        }
                        pathInfo.robotX = buffer.getFloat();
                        pathInfo.robotY = buffer.getFloat();
                        Logger.info("pathInfo.robotX:", pathInfo.robotX, ", pathInfo.robotY:", pathInfo.robotY);
                    } else {
                        Logger.info("pEnd:", pEnd, ", pStart:", pStart, ", sSize:", sSize);
                    }
                } else {
                    float[] pps = new float[sSize];
                    for (int j = 0; j < pps.length; j++) {
                        pps[j] = buffer.getFloat();
                    }
                    pathSegmentList.add(new PathSegment(mapId, pps));
                    pathInfo.paths.add(pathSegmentList);
                }
            }
        }
        return pathInfo;
    }

    /**
     * Result of parsePathV3. robotX and robotY stay null when no trailing robot position was read.
     */
    private static class PathInfo {

        Float robotX, robotY;
        List<List<PathSegment>> paths = new ArrayList<>();
    }

    /**
     * Empty or null pushes are dropped before a task is queued; everything else is parsed on
     * RequestExecutor.
     */
    void dispatchMapData(String key, byte[] data) {
        int dataLen = data != null ? data.length : 0;
        Logger.info("A8MapTransfer mapTr:", key, ", len:", dataLen);
        if (dataLen == 0) return;
        RequestExecutor.getInstance().execute(new MapPushTask(key, data));
    }

    void parseHistoryMap(byte[] data, ResultCallback<MapBean> callback) {
        Logger.debug("historyMapTr mapTr");
        RequestExecutor.getInstance().execute(new HistoryMapTask(data, callback));
    }

    /**
     * Applies a hex-encoded grid delta to the current map on the calling thread. The data starts
     * with an 8-byte header whose first byte is the map id, followed by 5-byte pixel records.
     */
    void applyIncrementalMap(String binDate) {
        long start = System.currentTimeMillis();
        MapBean oldMapBean = DeviceStore.getInstance().getCurrentDevice();
        // Without a current grid there is nothing to lay the delta over.
        if (oldMapBean == null || oldMapBean.getData() == null || oldMapBean.getData().length == 0) {
            return; // 缺少数据就不要解析增量地图了
        }
        try {
            Logger.info("解析dp增量地图:", binDate);
            byte[] bytes = binDate.getBytes();
            byte[] hex = HexUtil.getInstance().getBuffer(bytes.length / 2);
            HexUtil.getInstance().decodeHexInto(bytes, hex, bytes.length / 2);
            int mapId = hex[0] & 0xFF;
            // A delta for a different map id is ignored.
            if (oldMapBean.getMapId() != mapId) {
                Logger.debug("oldMapBean.getId() != mapId");
                return;
            }
            if (oldMapBean == null) return;
            byte[] mapData = oldMapBean.getData();
            if (mapData == null) return;
            MapBean newMapBean = oldMapBean.copyWithData(false);
            byte[] lastData = getLastMapData();
            if (lastData == null || lastData.length != mapData.length) {
                lastData = new byte[mapData.length];
            }
            System.arraycopy(mapData, 0, lastData, 0, mapData.length);
            newMapBean.setData(lastData);
            // bytes.length / 2 is the decoded length, and it is used as the end index. For
            // example, 36 hex characters give 18 bytes: the header plus two records.
            applyDeltaRange(newMapBean, hex, 8, bytes.length / 2);
            Logger.info("IncreMapTr during:", System.currentTimeMillis() - start);
            DeviceStore.getInstance().connectDevice(newMapBean);
            setLastMapData(mapData);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("增量地图数据解析异常");
        }
    }

    /**
     * Appends a hex-encoded path delta to the last group of the current map. The header is: byte 0
     * map id, bytes 1–2 the direction × 100, byte 3 the group index for versions below 3, byte 4
     * the version, and bytes 5–6 the group index for version 3 and above. Points start at byte 8.
     */
    void applyIncrementalPath(String binDate) {
        long start = System.currentTimeMillis();
        MapBean oldMapBean = DeviceStore.getInstance().getCurrentDevice();
        if (oldMapBean == null || oldMapBean.getData() == null || oldMapBean.getData().length == 0) {
            return; // 缺少数据就不要解析增量路径了
        }
        List<List<PathSegment>> pathList = oldMapBean.getPaths();
        try {
            Logger.info("解析dp增量路径:", binDate);
            byte[] bytes = binDate.getBytes();
            byte[] hex = HexUtil.getInstance().getBuffer(bytes.length / 2);
            HexUtil.getInstance().decodeHexInto(bytes, hex, bytes.length / 2);
            int mapId = hex[0] & 0xFF;
            short direction = (short) ((hex[1] & 0xFF) | ((hex[2] & 0xFF) << 8));
            int version = hex[4];
            int pathIndex = (version < 3) ? (hex[3] & 0xFF) : ((hex[5] & 0xFF) | ((hex[6] & 0xFF) << 8));
            Logger.info("mapId:", mapId, ", direction:", direction
                    , ", pathIndex:", pathIndex, ", version:", version);
            if (oldMapBean.getMapId() != mapId) {
                return;
            }
            int lastI = pathList.size() - 1;
            // Deltas are accepted only for the last group. A delta aimed at any other group is
            // ignored, so the paths are not changed.
            if (pathIndex != lastI) {
                Logger.info("pathIndex != pathList.size() - 1, lastI:", lastI);
                return;
            }
            oldMapBean.setRatio(direction / 100F);
            PathSegment pathSegment = new PathSegment();
            float scaleX, scaleY;
            // Example: 40 hex characters decode to 20 bytes, leaving 12 payload bytes. That is 6
            // int16 values in version 0, or 3 floats otherwise.
            int len = bytes.length / 2 - 8;
            // Version 0 points are little-endian 16-bit integers, and each value is clamped to
            // ±1200.
            if (version == 0) {
                len = len / 2;
                if (len <= 0) {
                    Logger.debug("increPath len <= 0");
                    return;
                }
                float[] pathData = new float[len];
                for (int i = 0; i < pathData.length; i++) {
                    pathData[i] = (short) ((hex[8 + 2 * i] & 0xFF) | ((hex[8 + 2 * i + 1] & 0xFF) << 8));
                    pathData[i] = clampCoordinate(pathData[i]);
                }
                pathSegment.setPoints(pathData);
                pathList.get(pathIndex).add(pathSegment);
            } else {
                len = len / 4;
                if (len <= 0) {
                    Logger.debug("increPath len <= 0");
                    return;
                }
                // A float payload of fewer than two values adds no segment and leaves the robot
                // position unchanged.
                if (len >= 2) {
                    ByteBuffer buffer = ByteBuffer.wrap(hex, 8, hex.length - 8);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    // In version 3 and above, the last two floats are the robot position. Three
                    // floats, for example, give a one-value segment plus the position.
                    if (version >= 3) {
                        len = len - 2;
                        if (len > 0) {
                            float[] pathData = new float[len];
                            for (int i = 0; i < pathData.length; i++) {
                                pathData[i] = buffer.getFloat();
                                pathData[i] = clampCoordinate(pathData[i]);
                            }
                            pathSegment.setPoints(pathData);
                            pathList.get(pathIndex).add(pathSegment);
                        }
                        scaleX = clampCoordinate(buffer.getFloat());
                        scaleY = clampCoordinate(buffer.getFloat());
                        Logger.info("v3 robotX:", scaleX, ", robotY:", scaleY);
                    } else {
                        float[] pathData = new float[len];
                        for (int i = 0; i < pathData.length; i++) {
                            pathData[i] = buffer.getFloat();
                            pathData[i] = clampCoordinate(pathData[i]);
                        }
                        pathSegment.setPoints(pathData);
                        pathList.get(pathIndex).add(pathSegment);
                        // Below version 3, the last point of the new segment is taken as the robot
                        // position.
                        scaleX = pathData[len - 2];
                        scaleY = pathData[len - 1];
                        Logger.info("v1 robotX:", scaleX, ", robotY:", scaleY);
                    }
                    oldMapBean.setScaleX(scaleX);
                    oldMapBean.setScaleY(scaleY);
                }
            }
            Logger.info("IncrePathTr during:", System.currentTimeMillis() - start);
            onPathChanged(oldMapBean);
            DeviceStore.getInstance().markConnected();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("增量路径数据解析异常");
        }
    }

    private void onPathChanged(MapBean mapBean) {
    }

    /**
     * The ThreadLocal is created under a lock so concurrent first calls share one instance. Each
     * thread then builds a decompressor once, with the argument 8 << 18 (2,097,152), and reuses
     * it.
     */
    private Lz4Decompressor getDecompressor() {
        if (decompressors == null) {
            synchronized (this) {
                if (decompressors == null) {
                    decompressors = new ThreadLocal<>();
                }
            }
        }
        Lz4Decompressor d = decompressors.get();
        if (d == null) {
            d = new Lz4Decompressor(8 << 18);
            decompressors.set(d);
        }
        return d;
    }

    /**
     * Removes every backslash and keeps the byte after it, shifting the rest left inside the given
     * array. For example, a\\b becomes a\b, and \" becomes ". The array is changed in place, and
     * the returned string covers only the shortened length.
     */
    private String unescapeJson(byte[] json) {
        int len = json.length;
        int j = 0;
        for (int i = 0; i < len - j; ++i) {
            if (json[i + j] == '\\') {
                ++j;
            }
            json[i] = json[i + j];
        }
        return new String(json, 0, len - j);
    }

    /**
     * Returns the text between FUNCTION_PREFIX and the next quote, or null when the data does not
     * start with the prefix. Each byte is cast to a char, so only single-byte characters come
     * through unchanged.
     */
    private String extractFunctionName(byte[] json) {
        int len = FUNCTION_PREFIX.length;
        int len2 = json.length;
        if (len2 < len) {
            return null;
        }
        for (int i = 0; i < len; ++i) {
            if (json[i] != FUNCTION_PREFIX[i]) {
                return null;
            }
        }
        StringBuilder name = new StringBuilder();
        for (int i = len; i < len2; ++i) {
            if (json[i] == '"') {
                break;
            } else {
                name.append((char) (json[i]));
            }
        }
        return name.toString();
    }

}
