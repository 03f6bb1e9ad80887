/*
 * Decodes A5 map data into MapBean grids and hands the results to DeviceStore or to a callback.
 * Map points are 3-byte records (x, y, type) written into a square grid whose side comes from the
 * third byte of a hex header. Full and history maps are decoded on RequestExecutor, and their
 * results are delivered through the main handler. In a full map, cells that are already nonzero in
 * the current map are kept, provided the map id and grid size match. Incremental maps are applied
 * at once on the calling thread and update the stored map in place.
 */
package com.dorsarel.lib.livi.a5.api;

import app.base.timer.MainHandler;
import app.bluetooth.HexUtil;
import app.bean.MapBean;
import app.device.state.DeviceStore;
import app.core.callback.ResultCallback;
import app.image.pool.RequestExecutor;
import log.Logger;

import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.Arrays;

public class MapDecoder {

    MapDecoder() {}

    private void applyMapBytes(MapBean mapBean, byte[] bytes, int offset, int len) {
        final byte[] map = mapBean.getData();
        final int width = mapBean.getWidth();
        final int height = mapBean.getHeight();
        final int MAX = map.length;

        // 每 3 字节一个点: x, y, 类型
        int c = len / 3;
        for (int i = 0; i < c; i++) {
            int i3 = i * 3 + offset;
            // Masking makes coordinates unsigned, 0 to 255, so the cell index can never be
            // negative.
            int x = bytes[i3] & 0xFF;
            int y = bytes[i3 + 1] & 0xFF;
            byte type = bytes[i3 + 2];

            if (type == 2 || type == 1) {
                // Row-major index; for example, x=5, y=3 with width 10 sets cell 35. Writes beyond
                // the grid are skipped, but bounds are still updated.
                int i2 = y * width + x;
                if (i2 < MAX) {
                    map[i2] = type;
                }
                mapBean.updateBounds(x, y);
            } else if (type == 0) {
                int i2 = y * width + x;
                if (i2 < MAX) {
                    // Type 0 is stored in the grid as 2, and its coordinates are also recorded as
                    // the bean's scale X and Y.
                    map[i2] = 2;
                }
                mapBean.updateBounds(x, y);
                mapBean.setScaleX((float) x);
                mapBean.setScaleY((float) y);
            } else if (type == 3) {
                // Type 3 sets only the charger position and leaves the grid untouched.
                mapBean.setChargeX(x);
                mapBean.setChargeY(y);
            }
        }
    }

    private void applyEncodedPoints(MapBean mapBean, String value) {
        byte[] b = value.getBytes();
        // Two hex characters form one byte, so a 12-character string gives 4 decoded bytes: one
        // full point plus one ignored byte.
        int len = b.length / 2;
        byte[] buffer = HexUtil.getInstance().getBuffer(len);
        HexUtil.getInstance().decodeHexInto(b, buffer, len);
        applyMapBytes(mapBean, buffer, 0, len);
    }

    private MapBean decodeFullMap(String data, TransferDataBean transferBean) {
        byte[] headBytes = HexUtil.getInstance().fromHex(data);
        MapBean mapBean = new MapBean();
        mapBean.setMapId(transferBean.getSubRecordId());

        // A header shorter than three bytes gives a 0×0 grid. Every point write is then skipped,
        // though bounds and markers still apply.
        int size = headBytes.length > 2 ? headBytes[2] & 0xFF : 0;
        mapBean.setWidth(size);
        mapBean.setHeight(size);
        mapBean.setData(new byte[size * size]);

        // Each chunk in the data list is decoded and applied in order onto the same grid, so later
        // chunks overwrite earlier cells.
        for (String s : transferBean.getDataList()) {
            applyEncodedPoints(mapBean, s);
        }
        return mapBean;
    }

    void applyIncrementalMap(String data, TransferDataBean transferBean) {
        final long startTime = System.currentTimeMillis();
        Logger.info("A5解析增量地图");
        Logger.info(Arrays.toString(transferBean.getData()));
        byte[] bytes = transferBean.getData();
        // The first two bytes form a big-endian id; for example, 0x01, 0x2C gives 300.
        int subRecordId = (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF;
        Logger.info("subRecordId:", subRecordId);

        MapBean mapBean = DeviceStore.getInstance().getCurrentDevice();
        // The stored map is reused only when its id matches. Otherwise a fresh empty grid is sized
        // from the hex header.
        if (mapBean == null || mapBean.getMapId() != subRecordId) {
            byte[] headBytes = HexUtil.getInstance().fromHex(data);
            mapBean = new MapBean();
            mapBean.setMapId(subRecordId);

            int size = headBytes.length > 2 ? headBytes[2] & 0xFF : 0;
            mapBean.setWidth(size);
            mapBean.setHeight(size);
            mapBean.setData(new byte[size * size]);
        }

        // Point records start after a 13-byte prefix.
        applyMapBytes(mapBean, bytes, 13, bytes.length - 13);
        DeviceStore.getInstance().connectDevice(mapBean);
        Logger.info("A5 increMapTr during:", System.currentTimeMillis() - startTime);
    }

    void transferHistoryMap(String mapData, TransferDataBean transferBean, ResultCallback<MapBean> callBack) {
        Logger.info("historyMapTr mapTr");
        RequestExecutor.getInstance().execute(new HistoryMapTask(mapData, transferBean, callBack));
    }

    void transferFullMap(String mapData, TransferDataBean transferBean) {
        // Fewer than six hex characters means fewer than three header bytes, so there is no grid
        // size and nothing is queued.
        if (mapData.length() < 6) {
            return;
        }
        RequestExecutor.getInstance().execute(new FullMapTask(mapData, transferBean));
    }

    private class HistoryMapTask implements Runnable {

        private String mapData;
        private TransferDataBean transferBean;

        private ResultCallback<MapBean> callback;

        public HistoryMapTask(String mapData, TransferDataBean transferBean, ResultCallback<MapBean> callback) {
            this.mapData = mapData;
            this.transferBean = transferBean;
            this.callback = callback;
        }

        @Override
        public void run() {
            Logger.info("A5清扫记录地图");
            long startTime = System.currentTimeMillis();

            MapBean mapBean = decodeFullMap(mapData, transferBean);
            // The callback runs on the main thread, receiving 0 and null ahead of the decoded map.
            // The logged duration covers decoding and posting only.
            MainHandler.getHandler().post(() -> callback.onResult(0, null, mapBean));

            Logger.info("A5 HistoryMapTr during:", System.currentTimeMillis() - startTime);
        }
    }

    private class FullMapTask implements Runnable {
        private String mapData;
        private TransferDataBean transferBean;

        public FullMapTask(String mapData, TransferDataBean transferBean) {
            this.mapData = mapData;
            this.transferBean = transferBean;
        }

        @Override
        public void run() {
            Logger.info("A5全地图");
            long startTime = System.currentTimeMillis();

            MapBean mapBean = decodeFullMap(mapData, transferBean);

            // The merge runs on the main thread, so it reads the current device map as of delivery
            // time rather than as of decoding time.
            MainHandler.getHandler().post(() -> {
                MapBean currentDevice = DeviceStore.getInstance().getCurrentDevice();
                if (currentDevice != null) {
                    // If the stored map changed to another id while decoding, the new map is
                    // dropped without being stored.
                    if (currentDevice.getMapId() != mapBean.getMapId()) {
                        Logger.info("地图已换");
                        return;
                    }

                    byte[] data1 = currentDevice.getData();
                    byte[] data2 = mapBean.getData();

                    // Copying only nonzero cells keeps the points already applied to the stored
                    // map, for example by incremental updates; if the sizes differ, the new map
                    // replaces it unmerged.
                    if (data1.length == data2.length) {
                        int l = data1.length;
                        for (int i = 0; i < l; i++) {
                            byte b = data1[i];
                            if (b != 0) {
                                // 保留当前地图中的非零值
                                data2[i] = b;
                            }
                        }
                    }
                }
                DeviceStore.getInstance().connectDevice(mapBean);
            });

            Logger.info("A5 MapTr during:", System.currentTimeMillis() - startTime);
        }
    }

}
