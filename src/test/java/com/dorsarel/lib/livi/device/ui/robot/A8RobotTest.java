/*
 * Robolectric tests that drive the A8 robot's screens against stub services. A robot is added as
 * device dev1 through the main screen. Its reports are injected through StubState as dps whose
 * values are Base64 of JSON, and its map is put as an LZ4-compressed cell grid through the sweeper
 * manager cast to StubSweeper. The helpers chain: robot() adds the device, uploadMap() puts a map,
 * tapRobot() or openRobotScreen() open the robot screen from the list, then report() feeds state
 * while click() and sent() capture what the app writes back. Every helper uses the fixed id dev1
 * and the DeviceStore and StubState singletons, so anything that reads the device must run after
 * robot().
 */
package com.dorsarel.lib.livi.device.ui.robot;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bean.MapBean;
import app.bean.device.DeviceInfo;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;

import com.dorsarel.lib.livi.a8.ui.DeviceCustomerServiceActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceMaintenanceActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceMaintenanceDetailsActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanOrderActivity;
import com.dorsarel.lib.livi.device.api.RobotApi;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.device.api.WorkMode;
import com.dorsarel.lib.livi.map.helper.MapResources;
import com.dorsarel.lib.ty.device.ui.DeviceFirmwareUpdateActivity;
import com.dorsarel.smart.ui.Main2Activity;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.stub.StubState;
import com.tuya.smart.stub.StubSweeper;

import net.jpountz.lz4.LZ4Factory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.szlgzndz.app.cleannow.Flow.next;
import static com.szlgzndz.app.cleannow.Flow.open;
import static com.szlgzndz.app.cleannow.Flow.pump;
import static com.szlgzndz.app.cleannow.Flow.sleep;
import static com.szlgzndz.app.cleannow.Flow.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map-based robot (A8): its dp channel as the robot reports, the settings hub and its screens. */
@RunWith(RobolectricTestRunner.class)
public class A8RobotTest {

    /**
     * Each test signs in and adds dev1 again through robot(), so the app state one test leaves is
     * reset here before the next one starts.
     */
    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    /** A dp value as the robot sends it: Base64 of a JSON object. */
    private static String dp(String json) {
        // NO_WRAP keeps the encoded value on one line, so it can be put between the quotes of the
        // JSON built by reportDps callers without a line break inside the string.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static DeviceInfo robot() {
        // The default product, and the style that
        // scheduleZoneNotYetSelectedIsSelectedByATapOnTheMap puts back in its finally block.
        return robot("pid_a8_laser");
    }

    /** Signs in, opens the main screen and adds an A8 robot of the product; returns it as the home list holds it. */
    private static DeviceInfo robot(String productId) {
        String email = "ann@example.com";
        com.szlgzndz.app.cleannow.Flow.register(email);
        Main2Activity main = open(Main2Activity.class, new Intent());
        RecyclerView grid = main.findViewById(R.id.mRecyclerView);
        // Waits until a home exists, because the device is added to the first home id, and until
        // the grid has rows or the add button is found.
        pump(() -> !StubState.get().homeIds().isEmpty() && (grid.getChildCount() > 0 || main.findViewById(R.id.btnAdd) != null));
        // The device id dev1 is fixed, and decoded(), report(), sent() and uploadMap() all read or
        // write that same id.
        StubState.get().addDevice(StubState.get().homeIds().get(0), "dev1", "Kitchen", productId);
        // Waits until the list shows exactly one item and DeviceStore can find dev1, so the
        // returned value is the store's copy and not null.
        pump(() -> grid.getAdapter().getItemCount() == 1 && DeviceStore.getInstance().findDeviceItem("dev1") != null);
        return DeviceStore.getInstance().findDeviceItem("dev1");
    }

    /** A dp the app sent, as the robot reads it. */
    private static String decoded(String dp) {
        // Reads the raw dp value from the SDK's device bean, casts it to String and reverses the
        // Base64 and UTF-8 steps of dp(). For example, a value that dp() built from
        // {"logUpload":"true"} comes back as that JSON text.
        return new String(Base64.decode((String) TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").dps.get(dp), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** The robot screen's control session, which the settings screens send through. */
    private static void control(DeviceInfo device) {
        // The device is selected in DeviceStore before the control session starts on its id.
        DeviceStore.getInstance().setSelectedItem(device);
        DeviceControlProvider.getDeviceControlApi().startControlDevice(device.getDevId());
    }

    private static Intent with(DeviceInfo device) {
        // The cast picks the Parcelable overload of putExtra, and the device goes under the key
        // LiviDeviceBean that the settings screens are opened with.
        return new Intent().putExtra("LiviDeviceBean", (android.os.Parcelable) device);
    }

    private static List<String> texts(RecyclerView list, int id) {
        // A RecyclerView only creates its child rows during layout, so it is measured and laid out
        // at 1080 by 4000 first. Without this, getChildCount stays 0. The tall height lets all the
        // maintenance rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads the text of view id in each laid-out row, top to bottom. A row without that
            // view would throw here.
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void reportedDpsReachTheRobotState() {
        DeviceInfo device = robot();
        RobotApi api = SweeperUtils.getSweeperApi();
        DeviceControlProvider.getDeviceControlApi().startControlDevice("dev1");
        // Both dps go in one report: 154 carries the battery and 151 the work mode, each as Base64
        // of its JSON.
        StubState.get().reportDps("dev1", "{\"154\":\"" + dp("{\"batteryInfo\":57}") + "\",\"151\":\"" + dp("{\"workMode\":\"paint_pause\"}") + "\"}");
        // Waits on the store's copy of dev1, because the robot API reads its state from that copy.
        pump(() -> DeviceStore.getInstance().findDeviceItem("dev1") != null && DeviceStore.getInstance().findDeviceItem("dev1").getDps().containsKey("154"));
        DeviceInfo now = DeviceStore.getInstance().findDeviceItem("dev1");
        // The battery of 57 and the work mode paint_pause come straight from the two reported
        // values.
        assertEquals(57, api.getRobotInfo(now).getBattery());
        assertEquals(WorkMode.paint_pause, api.getWorkMode(now));
        // The session started on this test's own line is stopped here.
        DeviceControlProvider.getDeviceControlApi().stopControlDevice();
    }

    @Test
    public void mapTheRobotUploadsIsDecodedForTheScreens() throws Exception {
        DeviceInfo device = robot();
        control(device);
        // The byte-data listener is added before the map file is put and removed at the end of the
        // test.
        DeviceControlProvider.getDeviceControlApi().addSweeperByteDataListener();
        // A 4 x 3 grid: walls around rooms 3 and 4, as LZ4 block in "pix".
        byte[] cells = {1, 1, 1, 1, 1, 3, 4, 1, 1, 1, 1, 1};
        // The 12 cells are LZ4-compressed with the fast compressor and Base64-encoded into the pix
        // field. The map JSON gives the size 4 x 3, origin (10, 20), charge point (11, 21) and map
        // id 2.
        String pix = Base64.encodeToString(LZ4Factory.safeInstance().fastCompressor().compress(cells), Base64.NO_WRAP);
        String json = "{\"function\":\"map\",\"map_type\":\"complete\",\"version\":0,\"map_id\":2,\"map_width\":4,\"map_height\":3,"
                + "\"map_ox\":10,\"map_oy\":20,\"charge_x\":11,\"charge_y\":21,\"name\":\"Home\",\"pix\":\"" + pix + "\"}";
        ((StubSweeper) TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class)).putMapFile("dev1", 0, "map/current", json.getBytes(StandardCharsets.UTF_8));
        pump(() -> DeviceStore.getInstance().getCurrentDevice() != null);
        MapBean map = DeviceStore.getInstance().getCurrentDevice();
        assertEquals(2, map.getMapId());
        assertEquals(4, map.getWidth());
        assertEquals(3, map.getHeight());
        assertEquals(10, map.getOX());
        assertEquals(Integer.valueOf(11), map.getChargeX());
        // The decoded cell bytes must equal the uncompressed input byte for byte.
        assertArrayEquals(cells, map.getData());
        DeviceControlProvider.getDeviceControlApi().removeSweeperByteDataListener();
    }

    @Test
    public void mapWithACellOf127IsStillDecodedAndShown() throws Exception {
        robot();
        // 127 is the largest value a Java byte holds, so the cast in uploadMap keeps it positive.
        // The cell at index 5 replaces room 3 of the default map.
        uploadMap(4, 1, 1, 1, 1, 1, 127, 4, 1, 1, 1, 1, 1);
        com.dorsarel.lib.livi.map.MapView map = tapRobot().findViewById(R.id.mapView);
        pump(() -> map.getMapParams().getMapData() != null);
        MapBean shown = map.getMapParams().getMapData();
        assertNotNull(shown);
        // Index 5 is cell (1, 1) of the 4-wide grid, and the set of ids on the map must contain it
        // too.
        assertEquals(127, shown.getData()[5]);
        assertTrue(shown.getIdSet().contains(127));
    }

    @Test
    public void maintenanceShowsWhatIsLeftOfEachPart() {
        DeviceInfo device = robot();
        // Each part is reported as a pair, read here as [total, used]. The test expects the
        // remaining share, (total - used) * 100 / total, truncated: side brush 150 * 100 / 200 =
        // 75, rolling brush 0, hepa 140 * 100 / 150 = 93, sensor 1 * 100 / 30 = 3, dust bag 99.
        StubState.get().reportDps("dev1", "{\"155\":\"" + dp("{\"sideBrush\":[200,50],\"rollingBrush\":[300,300],\"hepa\":[150,10],\"sensor\":[30,29],\"dustbag\":[100,1]}") + "\"}");
        pump(() -> TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").dps.containsKey("155"));
        // The maintenance screen reads the parts from the device it is given, so the reported dps
        // are copied onto it before the screen opens.
        device.getDps().putAll(TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").dps);
        DeviceMaintenanceActivity screen = open(DeviceMaintenanceActivity.class, with(device));
        // Waits for at least the five parts, because texts() checks only the first five rows.
        pump(() -> ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() >= 5);
        List<String> percents = texts(screen.findViewById(R.id.mRecyclerView), R.id.tvProgress);
        assertEquals("[75, 0, 93, 3, 99]", percents.subList(0, 5).toString());
        // The side brush's details: replacing it asks the robot to reset its life span.
        control(device);
        RecyclerView rows = screen.findViewById(R.id.mRecyclerView);
        sleep(410);
        // The first row is the side brush, as the first percentage of 75 shows.
        rows.getChildAt(0).findViewById(R.id.rlRoot).performClick();
        Intent toDetails = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceMaintenanceDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        DeviceMaintenanceDetailsActivity details = open(DeviceMaintenanceDetailsActivity.class, toDetails);
        tap(details, R.id.btnChanged);
        pump(() -> TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").dps.containsKey("110"));
        // Replacing the part sends dp 110, naming the part by the same key the report used.
        assertEquals("{\"resetLifeSpan\":\"sideBrush\"}", decoded("110"));
    }

    @Test
    public void customerServiceReportsLogsOnConfirm() {
        DeviceInfo device = robot();
        control(device);
        DeviceCustomerServiceActivity screen = open(DeviceCustomerServiceActivity.class, with(device));
        ListView list = screen.findViewById(R.id.mListView);
        // The list starts empty.
        assertEquals(0, list.getAdapter().getCount());
        tap(screen, R.id.tvFeedback);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        sleep(410);
        // btn2 of the dialog is the confirm button. The log upload is sent on dp 112 only after it
        // is pressed.
        dialog.findViewById(R.id.btn2).performClick();
        pump(() -> TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").dps.containsKey("112"));
        assertEquals("{\"logUpload\":\"true\"}", decoded("112"));
    }

    /** A 4 x 3 map (rooms 3 and 4) as the robot uploads it. */
    private static void uploadMap() throws Exception {
        // The default map: 4 wide, 12 cells, so 3 high, with rooms 3 and 4 at indices 5 and 6
        // inside a border of 1s.
        uploadMap(4, 1, 1, 1, 1, 1, 3, 4, 1, 1, 1, 1, 1);
    }

    /** A map width cells wide, origin (10, 20), as the robot uploads it. */
    private static void uploadMap(int width, int... cells) throws Exception {
        // Each int is narrowed to a byte, so only values from -128 to 127 pass through unchanged.
        // For example, 128 would become -128.
        byte[] bytes = new byte[cells.length];
        for (int i = 0; i < cells.length; i++) {
            bytes[i] = (byte) cells[i];
        }
        String pix = Base64.encodeToString(LZ4Factory.safeInstance().fastCompressor().compress(bytes), Base64.NO_WRAP);
        // The height is cells.length / width in integer division. For example, 15 cells at width 5
        // give 3 rows, and any cells left over past whole rows are not covered by the height.
        String json = "{\"function\":\"map\",\"map_type\":\"complete\",\"version\":0,\"map_id\":2,\"map_width\":" + width + ",\"map_height\":" + cells.length / width + ","
                + "\"map_ox\":10,\"map_oy\":20,\"charge_x\":11,\"charge_y\":21,\"name\":\"Home\",\"pix\":\"" + pix + "\"}";
        ((StubSweeper) TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class)).putMapFile("dev1", 0, "map/current", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Opens the robot screen from the main list, as a user does, once the robot's map is on the channel. */
    private static DeviceRobotActivity robotScreen() throws Exception {
        // The map goes on the channel before the screen opens, so openRobotScreen() can wait for
        // it to show.
        robot();
        uploadMap();
        return openRobotScreen();
    }

    /** Taps the robot in the main list and opens the robot screen it starts, once it shows a map. */
    private static DeviceRobotActivity openRobotScreen() {
        DeviceRobotActivity screen = tapRobot();
        com.dorsarel.lib.livi.map.MapView map = screen.findViewById(R.id.mapView);
        // Returns only once the map view holds map data, so callers can read it right away.
        pump(() -> map.getMapParams().getMapData() != null);
        return screen;
    }

    /** Taps the robot in the main list and opens the robot screen it starts. */
    private static DeviceRobotActivity tapRobot() {
        // The main screen is opened again on each call, and the robot screen is started from its
        // list as a tap would start it.
        Main2Activity main = open(Main2Activity.class, new Intent());
        RecyclerView grid = main.findViewById(R.id.mRecyclerView);
        // The list must show exactly the one robot, because child 0 is the row tapped.
        pump(() -> grid.getChildCount() == 1);
        sleep(410);
        grid.getChildAt(0).performClick();
        Intent toRobot = shadowOf(main).getNextStartedActivity();
        // Fails the test if the tap started any screen other than the robot screen. Otherwise that
        // screen is built from the very intent the tap produced.
        assertEquals(DeviceRobotActivity.class.getName(), toRobot.getComponent().getClassName());
        return open(DeviceRobotActivity.class, toRobot);
    }

    @Test
    public void robotScreenOpensFromTheListAndShowsTheMap() throws Exception {
        DeviceRobotActivity screen = robotScreen();
        com.dorsarel.lib.livi.map.MapView map = screen.findViewById(R.id.mapView);
        // Map id 2 is the id uploadMap() writes.
        assertEquals(2, map.getMapParams().getMapData().getMapId());
        assertEquals(View.VISIBLE, map.getVisibility());
    }

    @Test
    public void newRobotShowsNoMapUntilItUploadsOne() throws Exception {
        robot();
        DeviceRobotActivity screen = tapRobot();
        View noMap = screen.findViewById(R.id.llNoData);
        // Without an uploaded map, the robot screen shows its no-data view.
        pump(() -> noMap.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noMap.getVisibility());
        // The map is uploaded while the same screen stays open, so the screen must pick up a map
        // that arrives later.
        uploadMap();
        com.dorsarel.lib.livi.map.MapView map = screen.findViewById(R.id.mapView);
        // Both conditions are waited on together: the map data arrives and the no-data view is
        // hidden.
        pump(() -> map.getMapParams().getMapData() != null && noMap.getVisibility() == View.GONE);
        assertEquals(2, map.getMapParams().getMapData().getMapId());
        assertEquals(View.GONE, noMap.getVisibility());
    }

    /** The robot reports, and the screen's presenter picks it up. */
    private static void report(String dp, String json) {
        StubState.get().reportDps("dev1", "{\"" + dp + "\":\"" + dp(json) + "\"}");
        // The first wait lasts until the dp reaches the SDK's device bean.
        pump(() -> TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").dps.containsKey(dp));
        // The never-true condition gives queued work a chance to run instead of waiting for one
        // state, so the screen's presenter can apply the report.
        pump(() -> false);
    }

    /** What the app last sent on dp, then forgets it so the next send can be waited for. */
    private static String sent(String dp) {
        pump(() -> TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").dps.containsKey(dp));
        String out = decoded(dp);
        // Removing the dp means a later sent() on the same dp waits for a new value, not the one
        // already read.
        TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").dps.remove(dp);
        return out;
    }

    private static void click(android.app.Activity a, int id) {
        sleep(410);
        a.findViewById(id).performClick();
        // The never-true condition lets whatever the click queued run before the caller checks the
        // result.
        pump(() -> false);
    }

    @Test
    public void startPauseAndDockChangeTheStateShown() throws Exception {
        DeviceRobotActivity screen = robotScreen();
        TextView status = screen.findViewById(R.id.tvStatus);
        // The robot is reported idle first, so the first tap on tvClean starts a clean.
        report("151", "{\"workMode\":\"stop\"}");
        click(screen, R.id.tvClean);
        // The start command on dp 101 is the whole JSON: mode auto, with source app and system
        // android.
        assertEquals("{\"cleanMode\":\"auto\",\"source\":\"app\",\"sys\":\"android\"}", sent("101"));
        report("151", "{\"workMode\":\"auto\"}");
        assertEquals("Auto cleaning", status.getText().toString());
        // With the robot reported cleaning, the same button sends pause.
        click(screen, R.id.tvClean);
        assertTrue(sent("101").contains("\"cleanMode\":\"pause\""));
        report("151", "{\"workMode\":\"auto_pause\"}");
        assertEquals("Auto cleaning paused", status.getText().toString());
        // Docking from idle goes out at once.
        report("151", "{\"workMode\":\"stop\"}");
        // From the idle state reported just before, the dock button sends return_dock on dp 101.
        click(screen, R.id.tvChargeGo);
        assertTrue(sent("101").contains("\"cleanMode\":\"return_dock\""));
    }

    @Test
    public void aMapTheRobotNeverCompletesIsLoggedToTheVendorCloud() throws Exception {
        com.dorsarel.stub.VendorServer server = com.szlgzndz.app.cleannow.Flow.vendorCloud();
        // Matches a log line that holds both the patch-start text and this device's id.
        java.util.function.BooleanSupplier logged = () -> server.log().stream().anyMatch(l -> l.contains("LdsOssPatch Start") && l.contains("device:dev1"));
        robotScreen();
        // Pieces of a map (id 9) the app does not have, and never the whole map. The whole map that
        // the robot sends once, in answer to the screen's request (dp 116), starts the count again;
        // that answer may still be on its way, so the robot goes on sending pieces.
        for (int batch = 0; batch < 3 && !logged.getAsBoolean(); batch++) {
            for (int i = 0; i <= 100; i++) {
                StubState.get().reportDps("dev1", "{\"163\":\"0900000000000000\"}");
            }
            pump(logged);
        }
        // The message is the whole server log, so a failure shows what was logged instead.
        assertTrue(server.log().toString(), logged.getAsBoolean());
    }

    @Test
    public void theRobotsReportedStateShows() throws Exception {
        DeviceRobotActivity screen = robotScreen();
        report("154", "{\"batteryInfo\":12}");
        // The reported batteryInfo of 12 shows as 12%.
        assertEquals("12%", ((TextView) screen.findViewById(R.id.tvPower)).getText().toString());
        report("151", "{\"workMode\":\"select\"}");
        // The work mode select shows as room cleaning.
        assertEquals("Room cleaning", ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void settingsEntryOpensTheRobotSettings() throws Exception {
        DeviceRobotActivity screen = robotScreen();
        click(screen, R.id.tvSetting);
        // Only the started intent's target is checked; the settings screen is not opened.
        assertEquals(com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void suctionPickedInTheCleanModeDialogIsSent() throws Exception {
        DeviceRobotActivity screen = robotScreen();
        // The reported pair 1,1 gives the dialog its current levels before it opens.
        report("103", "{\"globalCleanInfo\":\"1,1\"}");
        click(screen, R.id.flCleanMode);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView levels = dialog.findViewById(R.id.rvSuction);
        // The suction list is laid out at 1080 by 400 so its rows exist as children and the last
        // one can be clicked.
        levels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        levels.layout(0, 0, 1080, 400);
        sleep(410);
        levels.getChildAt(levels.getChildCount() - 1).performClick(); // the strongest: level 6
        sleep(410);
        dialog.findViewById(R.id.tvConfirm).performClick();
        // The pair sent back on dp 103 keeps the same order as the report, with suction first.
        // Only the suction part, 6, is checked.
        pump(() -> decoded("103").startsWith("{\"globalCleanInfo\":\"6,"));
        assertTrue(decoded("103"), decoded("103").startsWith("{\"globalCleanInfo\":\"6,"));
    }

    /** Picks an entry of the clean-mode list that tvZone opens. */
    private static void pickMode(DeviceRobotActivity screen, int position) {
        click(screen, R.id.tvZone);
        // The mode list is taken from the latest dialog, which the tap on tvZone opened.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        sleep(600);
        pump(() -> false);
        // The item view is built from the adapter, because the dialog list is not laid out here.
        // In the tests, position 1 gives room select, 2 zone (paint) and 3 part clean on the style
        // 3 robot.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        pump(() -> false);
    }

    @Test
    public void roomAndZoneCleansSendTheirCommands() throws Exception {
        DeviceRobotActivity screen = robotScreen();
        com.dorsarel.lib.livi.map.MapView map = screen.findViewById(R.id.mapView);
        // saveMap on and an idle robot are reported before the room and zone modes are picked.
        report("126", "{\"saveMap\":\"on\"}");
        report("151", "{\"workMode\":\"stop\"}");
        // Room select: tap room 3 on the map, then start.
        pickMode(screen, 1);
        // The room is chosen by passing id 3 straight to the map's touch listener, without a touch
        // on the screen.
        map.getMapParams().getTouchListener().onIntEvent(3);
        click(screen, R.id.tvClean);
        assertTrue(sent("101").contains("\"cleanMode\":\"select\""));
        // Room cleaning sends two dps: the mode on 101 and the rooms on 104, with map id 2 from
        // the upload, one pass and the room ids.
        assertEquals("{\"mapId\":2,\"cleanTimes\":1,\"areaId\":[3]}", sent("104"));
        // Zone: add a zone on the map, then start.
        pickMode(screen, 2);
        click(screen, R.id.ivAddLocation);
        click(screen, R.id.tvClean);
        assertTrue(sent("101").contains("\"cleanMode\":\"paint\""));
        // Only the start of the zone data on dp 113 is checked: map id 2 and one pass.
        assertTrue(sent("113").startsWith("{\"mapId\":2,\"cleanTimes\":1,\"paintData\":"));
    }

    @Test
    public void reportedSuctionAndMopLevelsShow() throws Exception {
        DeviceRobotActivity screen = robotScreen();
        // The robot is reported charging, with mop status 1 and levels 4,2, before the icons are
        // read.
        report("153", "{\"chargeStatus\":\"charging\"}");
        report("150", "{\"ragStatus\":1}");
        report("103", "{\"globalCleanInfo\":\"4,2\"}");
        // Docked, the screen shows the two levels side by side.
        assertEquals(MapResources.getSuctionIconSmall(4), shadowOf(((ImageView) screen.findViewById(R.id.ivSuction)).getDrawable()).getCreatedFromResId());
        assertEquals(MapResources.getSprayIconSmall(2), shadowOf(((ImageView) screen.findViewById(R.id.ivSpray)).getDrawable()).getCreatedFromResId());
        click(screen, R.id.flCleanMode);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The labels come from the level lists at the reported values, 4 and 2, so those lists are
        // indexed by level.
        assertEquals(MapResources.getSuctionLevels().get(4).getLabel(), ((TextView) dialog.findViewById(R.id.tvSuction)).getText().toString());
        assertEquals(MapResources.getSprayLevels().get(2).getLabel(), ((TextView) dialog.findViewById(R.id.tvSpray)).getText().toString());
    }

    /** Taps cell (x, y) of the map view as a finger would. */
    private static void tapCell(com.dorsarel.lib.livi.map.MapView map, int x, int y) {
        // Indices 0 and 4 are used as the x and y scale, and 2 and 5 as the x and y offset.
        float[] m = map.getMapParams().getMatrixValues(false);
        // Aims at the middle of the cell. For example, with scale 100 and offset 40, cell x = 1
        // maps to 40 + 1.5 * 100 = 190 pixels.
        float px = m[2] + (x + 0.5f) * m[0], py = m[5] + (y + 0.5f) * m[4];
        long t = android.os.SystemClock.uptimeMillis();
        // A down event and then an up event 50 later at the same point make a tap, not a drag.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, px, py, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, px, py, 0));
    }

    @Test
    public void roomCleanOrderTappedOnTheMapIsSent() throws Exception {
        robot();
        // A 5 x 3 map whose middle row is 1, 11, 5, 8, 1, so cells (1, 1), (2, 1) and (3, 1) are
        // rooms 11, 5 and 8.
        uploadMap(5, 1, 1, 1, 1, 1, 1, 11, 5, 8, 1, 1, 1, 1, 1, 1);
        DeviceRobotActivity screen = openRobotScreen();
        report("126", "{\"saveMap\":\"on\"}");
        report("151", "{\"workMode\":\"stop\"}");
        click(screen, R.id.ivMapEdit);
        sleep(410);
        // The order editor is opened from the map-edit dialog, and next() gives the intent it
        // starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.llOrderEdit).performClick();
        DeviceZoneCleanOrderActivity order = open(DeviceZoneCleanOrderActivity.class, next(screen).intent);
        com.dorsarel.lib.livi.map.MapView map = order.findViewById(R.id.mapView);
        // The map view gets a size before the wait, because its bitmap is checked for readiness
        // only after layout.
        pump(() -> layout(map).getMapParams().isBitmapReady());
        // One draw pass onto a 1080 by 1920 bitmap runs before the cells are tapped.
        map.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)));
        tapCell(map, 1, 1);
        tapCell(map, 2, 1);
        tapCell(map, 3, 1);
        click(order, R.id.ivOK);
        // The order sent on dp 125 follows the order of the taps: 11, then 5, then 8.
        assertTrue(sent("125"), sent("125").contains("\"customizeOrder\":[11,5,8]"));
    }

    @Test
    public void spotCleanIsOfferedWhereTheStyleHasIt() throws Exception {
        // The style 3 product is the one whose mode list has spot clean at position 3.
        robot("pid_a8_style3");
        uploadMap();
        DeviceRobotActivity screen = openRobotScreen();
        report("151", "{\"workMode\":\"stop\"}");
        pickMode(screen, 3);
        assertEquals(screen.getString(R.string.a8_part_clean), ((TextView) screen.findViewById(R.id.tvZone)).getText().toString());
        // The spot is the map's centre until moved: cell (12, 21).
        click(screen, R.id.tvClean);
        // The spot is sent as two little-endian 16-bit cells, x then y, Base64-encoded. The centre
        // of the 4 x 3 map at origin (10, 20) is 10 + 4 / 2 = 12 and 20 + 3 / 2 = 21 in integer
        // division.
        java.nio.ByteBuffer spot = java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putShort((short) 12).putShort((short) 21);
        assertEquals("{\"mode\":\"start\",\"data\":\"" + Base64.encodeToString(spot.array(), Base64.NO_WRAP) + "\"}", sent("114"));
    }

    @Test
    public void firmwareDotShowsWhileAnUpdateIsOffered() throws Exception {
        robot();
        // The firmware offer is put before the map upload and the screen opening.
        StubState.get().offerFirmware("dev1", 9, "1.1.0", "Fixes");
        uploadMap();
        DeviceRobotActivity screen = openRobotScreen();
        // Waits until DeviceStore has the device features before anything depends on them.
        pump(() -> DeviceStore.getInstance().getFeatures() != null);
        // The robot updates only when docked with enough charge.
        report("154", "{\"batteryInfo\":80}");
        report("151", "{\"workMode\":\"stop\"}");
        report("153", "{\"chargeStatus\":\"charging\"}");
        click(screen, R.id.tvSetting);
        com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity settings = open(com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity.class, next(screen).intent);
        RecyclerView grid = settings.findViewById(R.id.rv);
        // The red dot shows on the firmware item while the offer stands.
        assertEquals(View.VISIBLE, firmwareItem(grid).findViewById(R.id.dot).getVisibility());
        sleep(410);
        firmwareItem(grid).performClick();
        DeviceFirmwareUpdateActivity firmware = open(DeviceFirmwareUpdateActivity.class, shadowOf(settings).getNextStartedActivity());
        pump(() -> firmware.findViewById(R.id.tvUpdate).getVisibility() == View.VISIBLE);
        tap(firmware, R.id.tvUpdate);
        // After the update is started, the same settings grid is checked again until the dot is
        // hidden.
        pump(() -> firmwareItem(grid).findViewById(R.id.dot).getVisibility() == View.GONE);
        assertEquals(View.GONE, firmwareItem(grid).findViewById(R.id.dot).getVisibility());
    }

    @Test
    public void scheduleZoneNotYetSelectedIsSelectedByATapOnTheMap() throws Exception {
        // On a style 2 robot's schedule zone map, tapping a zone that isn't selected selects it.
        DeviceInfo device = robot("pid_a8_style2");
        // The screen is opened before the map is put, so the style 2 setting is in place when the
        // map arrives.
        tapRobot(); // the robot screen takes up the robot's style
        // The robot's map carries one paint zone over its 4 x 3 cells (x 10, y 20, 4 wide, 3 high), not selected.
        java.nio.ByteBuffer zone = java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putShort((short) 10).putShort((short) 20).putShort((short) 4).putShort((short) 3);
        String pix = Base64.encodeToString(LZ4Factory.safeInstance().fastCompressor().compress(new byte[]{1, 1, 1, 1, 1, 3, 4, 1, 1, 1, 1, 1}), Base64.NO_WRAP);
        String json = "{\"function\":\"map\",\"map_type\":\"complete\",\"version\":1,\"map_id\":2,\"map_width\":4,\"map_height\":3,\"map_ox\":10,\"map_oy\":20,"
                + "\"charge_x\":11,\"charge_y\":21,\"name\":\"Home\",\"pix\":\"" + pix + "\",\"paintData\":\"" + Base64.encodeToString(zone.array(), Base64.NO_WRAP) + "\",\"cleanTimes\":1,\"paintAreaId\":[0]}";
        ((StubSweeper) TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class)).putMapFile("dev1", 0, "map/current", json.getBytes(StandardCharsets.UTF_8));
        // Waits until the stored map holds the paint zone, not just any map.
        pump(() -> DeviceStore.getInstance().getCurrentDevice() != null && !DeviceStore.getInstance().getCurrentDevice().getPaintLocations().isEmpty());
        try {
            com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesSettingActivity add = open(com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesSettingActivity.class,
                    with(device).putParcelableArrayListExtra("timers", new ArrayList<app.bean.ScheduleItem>()));
            tap(add, R.id.llMode);
            ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
            sleep(600);
            pump(() -> false);
            // Position 1 of the mode list is zone clean, which opens the zone map.
            modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1); // zone clean
            com.dorsarel.lib.livi.a8.ui.timerui.DeviceTimerSelectLocationNovelActivity zones = open(com.dorsarel.lib.livi.a8.ui.timerui.DeviceTimerSelectLocationNovelActivity.class, next(add).intent);
            com.dorsarel.lib.livi.map.MapView map = zones.findViewById(R.id.mapView);
            pump(() -> layout(map).getMapParams().isBitmapReady());
            map.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)));
            // Before the tap, the tips ask for a clean location to be added.
            assertEquals(zones.getString(R.string.a8_please_add_clean_location), ((TextView) zones.findViewById(R.id.tvTips)).getText().toString());
            // Cell (1, 1) lies inside the zone, so the tap selects it and the tips count one
            // location.
            tapCell(map, 1, 1);
            assertEquals(zones.getString(R.string.a8_added_clean_location_what, 1), ((TextView) zones.findViewById(R.id.tvTips)).getText().toString());
            tap(zones, R.id.ivOK);
            // Confirming closes the zone screen.
            assertTrue(zones.isFinishing());
        } finally {
            // Runs even if an assertion fails, so the tests after this one do not run with the
            // style 2 robot.
            com.dorsarel.lib.livi.device.api.RobotStatusFacade.getRobotStatus().selectModule("pid_a8_laser"); // the default style for the cases after
        }
    }

    /** The settings grid's firmware update item. */
    private static View firmwareItem(RecyclerView grid) {
        // The grid is laid out first so its items exist as children. Only items that fit the 1080
        // by 1920 area are searched.
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tvContent);
            // Items are matched by their shown label against the firmware update string, not by
            // position.
            if (label.getText().toString().equals(grid.getContext().getString(R.string.a8_firmware_update))) {
                return grid.getChildAt(i);
            }
        }
        // No laid-out item has the firmware label.
        throw new AssertionError("no firmware item");
    }

    private static <V extends View> V layout(V v) {
        // Gives the view an exact full-screen size, and returns the same view so a call can be
        // nested inside a wait condition.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }
}
