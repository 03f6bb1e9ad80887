/*
 * Checks the map pipeline from compressed bytes to a drawn bitmap. A grid of cell codes is
 * LZ4-compressed, decoded with Lz4Decompressor and handed to MapView inside a MapBean, and the
 * test then reads the MapParams the view builds. Because the view does that work on the MapHelper
 * executor, drain must run before any assertion on the params. Other tests check that the
 * decompressor returns on empty input within a time limit, and check A8MapHelper.zonesAdjoin on
 * grids with a one-cell and a two-cell floor gap. AppState.reset runs after each test so that no
 * shared state leaks between tests.
 */
package com.dorsarel.lib.livi.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.SparseArray;

import app.bean.MapBean;
import com.dorsarel.lib.livi.map.helper.A8MapHelper;
import com.dorsarel.lib.livi.map.helper.MapHelper;
import com.dorsarel.lib.lz4.Lz4Decompressor;
import com.szlgzndz.app.cleannow.AppState;

import net.jpountz.lz4.LZ4Factory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapEngineTest {

    /**
     * Grid size in cells. Cell (x, y) sits at index y * W + x, so a grid holds 200 bytes.
     */
    private static final int W = 20, H = 10;

    /** Grid row-major: wall frame (1), room 3 on the left, room 4 on the right, floor (2) column between. */
    private static byte[] grid() {
        byte[] g = new byte[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                byte v;
                // The frame is tested first, so every edge cell is wall whatever its column. For
                // example, (9, 0) gets 1 and not the floor value 2.
                if (x == 0 || y == 0 || x == W - 1 || y == H - 1) v = 1;
                else if (x < 9) v = 3;
                else if (x == 9) v = 2;
                else v = 4;
                g[y * W + x] = v;
            }
        }
        return g;
    }

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void lz4PixPayloadDecodesAndDrawsOnTheMapView() throws Exception {
        byte[] cells = grid();
        // Compressing the real grid means the decoder is fed true LZ4 block data, and the round
        // trip must give back the same 200 bytes before the view sees them.
        byte[] pix = LZ4Factory.fastestJavaInstance().fastCompressor().compress(cells);
        byte[] decoded = new Lz4Decompressor(8 << 18).decompress(pix);
        assertArrayEquals(cells, decoded);

        MapBean map = new MapBean();
        map.setMapId(2);
        map.setWidth(W);
        map.setHeight(H);
        map.setOX(-5);
        map.setOY(7);
        map.setData(decoded);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView view = new MapView(activity);
        view.layout(0, 0, 400, 200);
        view.setMapType(1);
        view.setMap(map);
        // setMap hands its work to the map executor and results come back through the main looper,
        // so the params are only complete after drain.
        drain();

        MapParams p = view.getMapParams();
        assertTrue(p.isBitmapReady());
        assertArrayEquals(cells, p.getRawData());
        assertEquals(W, p.getMapWidth());
        assertEquals(H, p.getMapHeight());
        assertEquals(-5, p.getOffsetX());
        assertEquals(7, p.getOffsetY());
        // room centres: room 3 spans x 1..8, y 1..8; room 4 spans x 10..18
        SparseArray<int[]> centres = p.getRouteSegments();
        // Each centre is the integer midpoint of a room's span. Room 3 has x 1..8 and y 1..8,
        // giving (1+8)/2 = 4 for both. Room 4 has x 10..18, giving (10+18)/2 = 14, with y = 4.
        assertArrayEquals(new int[]{4, 4}, centres.get(3));
        assertArrayEquals(new int[]{14, 4}, centres.get(4));
        Bitmap b = p.getBitmap();
        // The bitmap has one pixel per grid cell. Pixel (0, 0) is a wall cell and (9, 5) lies in
        // the floor column, so each has a fixed opaque grey.
        assertEquals(0xFF666666, b.getPixel(0, 0));
        assertEquals(0xFFA0A0A0, b.getPixel(9, 5));
        int room3 = b.getPixel(2, 2), room4 = b.getPixel(12, 2);
        // Room colours are only required to differ from each other and to have a non-zero alpha
        // byte (the top 8 bits).
        assertTrue(room3 != room4 && (room3 >>> 24) != 0 && (room4 >>> 24) != 0);
    }

    @Test
    public void emptyLz4PayloadGivesNullInsteadOfHanging() throws Exception {
        // The decode runs on another thread, so a decoder that never returns fails get with a
        // TimeoutException after 5 seconds instead of blocking the test run.
        CompletableFuture<byte[]> decoded = CompletableFuture.supplyAsync(() -> new Lz4Decompressor(8 << 18).decompress(new byte[0]));
        assertNull(decoded.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void mergeAcceptsRoomsTouchingOrOneFloorCellApart() {
        byte[] g = grid();
        // Column 10 is turned into floor for rows 1..8 while the frame is kept, so floor columns 9
        // and 10 now separate the two rooms.
        for (int y = 1; y < H - 1; y++) g[y * W + 10] = 2;
        A8MapHelper helper = A8MapHelper.getInstance();
        // two floor cells between rooms 3 and 4: they do not adjoin
        assertFalse(helper.zonesAdjoin(g, W, H, Arrays.asList(3, 4)));
        // one floor cell (a doorway) between them counts as adjoining
        for (int y = 1; y < H - 1; y++) g[y * W + 10] = 4;
        // Column 10 goes back to room 4, which leaves the single floor column 9 between the rooms.
        assertTrue(helper.zonesAdjoin(g, W, H, Arrays.asList(3, 4)));
    }

    private static void drain() throws InterruptedException {
        ThreadPoolExecutor ex = MapHelper.getInstance().getMapExecutor();
        long end = System.currentTimeMillis() + 5000;
        // Sleeping before each check gives a task that was just submitted time to start, so an
        // idle executor is not reported before the work has begun.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((ex.getActiveCount() > 0 || !ex.getQueue().isEmpty()) && System.currentTimeMillis() < end);
        Thread.sleep(20);
        // A final idle runs the main-thread callbacks that the last executor task posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
