/*
 * Drives the main device screen, Main2Activity, under Robolectric against the Tuya home SDK, whose
 * devices and homes live in StubState, with accounts made through the app's account API. Each test
 * signs in one or more accounts and opens the screen through openMain. It reads the grid by
 * forcing a phone-sized layout so the RecyclerView creates its cells, then compares them as
 * "name/status" strings. Device changes go straight into StubState or through the SDK, and pump or
 * settle lets the main looper deliver them before anything is asserted. AppState.reset runs after
 * every test.
 */
package com.dorsarel.smart.device.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.timer.MainHandler;
import app.core.request.AccountApiProvider;
import app.ui.dialog.TipsDialog;

import com.dorsarel.smart.device.ui.distribution.DeviceSelectModelActivity;
import com.dorsarel.smart.ui.AboutUsActivity;
import com.dorsarel.smart.ui.Main2Activity;
import com.dorsarel.smart.ui.SplashActivity;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.stub.StubState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.szlgzndz.app.cleannow.Flow.open;
import static com.szlgzndz.app.cleannow.Flow.pump;
import static com.szlgzndz.app.cleannow.Flow.sleep;
import static com.szlgzndz.app.cleannow.Flow.tap;
import static com.szlgzndz.app.cleannow.Flow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the app opens it: the device grid, its add button, long press, the drawer, back, the restart. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    /** Registers and signs in through the app's own account API (the screens for it are AccountTest's). */
    private static void register(String email) {
        com.szlgzndz.app.cleannow.Flow.register(email);
    }

    private static void signOut() {
        // The logout result callback is ignored; the pump waits until isLogin turns false, so
        // callers are signed out when this returns.
        AccountApiProvider.obtainAccountApi().logout((code, message, done) -> { });
        pump(() -> !AccountApiProvider.obtainAccountApi().isLogin());
    }

    private static void signIn(String email) {
        // Signs in with country code "1" and the fixed password the suite uses. The callback is
        // ignored, and the pump waits for isLogin to become true.
        AccountApiProvider.obtainAccountApi().login("1", email, "secret12", (code, message, user) -> { });
        pump(() -> AccountApiProvider.obtainAccountApi().isLogin());
    }

    /** Bob owns a robot in his home and shares it to ann (registered before); ends signed out. */
    private static void bobSharesARobotTo(String account) {
        register("bob@example.com");
        // The home id is written from inside the callback, so a one-element array carries it out
        // of the anonymous class. The next line reads it at once, which relies on createHome
        // answering before it returns; on onError it stays 0.
        long[] home = {0};
        TuyaHomeSdk.getHomeManagerInstance().createHome("Bob's", 0, 0, "", new ArrayList<>(), new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean.getHomeId();
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        // The robot is put straight into StubState under that home with id "bob1", the id the
        // share below and the later lookup by getDeviceBean use.
        StubState.get().addDevice(home[0], "bob1", "Bob's robot", "pid_a5_gyro");
        // Shares only that one device id with the given account; any share error fails the test at
        // once instead of leaving the recipient without a device.
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(home[0], "1", account, Collections.singletonList("bob1"),
                new ITuyaResultCallback<SharedUserInfoBean>() {
                    @Override
                    public void onSuccess(SharedUserInfoBean result) {
                    }

                    @Override
                    public void onError(String code, String message) {
                        throw new AssertionError(message);
                    }
                });
        // Ends signed out so the caller can sign the recipient back in.
        signOut();
    }

    private static Main2Activity openMain() {
        Main2Activity main = open(Main2Activity.class, new Intent());
        // Waits until the screen shows either its list with items or the add button of the empty
        // state.
        pump(() -> grid(main).getAdapter().getItemCount() > 0 || main.findViewById(R.id.btnAdd) != null);
        return main;
    }

    private static RecyclerView grid(Main2Activity main) {
        return main.findViewById(R.id.mRecyclerView);
    }

    /** The grid's cells, laid out as on a phone screen. */
    private static List<View> cellViews(Main2Activity main) {
        RecyclerView grid = grid(main);
        // Without a measure and layout pass the RecyclerView creates no child views. The exact
        // 1080 by 1920 size means only the cells that fit on such a screen are returned.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(grid.getChildAt(i));
        }
        return out;
    }

    /** The grid's cells as "name/status" texts. */
    private static List<String> cells(Main2Activity main) {
        List<String> out = new ArrayList<>();
        for (View cell : cellViews(main)) {
            // Each entry joins the tvName and tvStatus texts with a slash, for example "Kitchen/"
            // followed by the livi_online string.
            out.add(((TextView) cell.findViewById(R.id.tvName)).getText() + "/" + ((TextView) cell.findViewById(R.id.tvStatus)).getText());
        }
        return out;
    }

    private static View cell(Main2Activity main, String name) {
        for (View cell : cellViews(main)) {
            if (((TextView) cell.findViewById(R.id.tvName)).getText().toString().equals(name)) {
                return cell;
            }
        }
        // The failure message lists every cell found, so a misnamed device shows what was there.
        throw new AssertionError("no cell " + name + " in " + cells(main));
    }

    /** Long-presses the cell and confirms with the dialog's right button. */
    private static void removeByLongPress(Main2Activity main, String name) {
        cell(main, name).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A long press must open a showing TipsDialog before the confirm button is pressed.
        assertTrue(dialog instanceof TipsDialog && dialog.isShowing());
        sleep(410);
        // btn2 is the dialog's confirming button; the removal result arrives later, so callers
        // pump.
        dialog.findViewById(R.id.btn2).performClick();
    }

    @Test
    public void noDevicesShowsEmptyListWhoseAddButtonOpensModelChoice() {
        register("ann@example.com");
        Main2Activity main = openMain();
        // The empty state has no adapter items, a visible btnAdd and tvMyDevice gone.
        assertEquals(0, grid(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnAdd).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvMyDevice).getVisibility());
        tap(main, R.id.btnAdd);
        // getNextStartedActivity consumes the start it returns, so the assertion after the ivAdd
        // tap sees only that tap's start.
        assertEquals(DeviceSelectModelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.ivAdd);
        assertEquals(DeviceSelectModelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridShowsDevicesRefreshesAndFollowsTheHomeListener() {
        register("ann@example.com");
        // The recipient is registered first so the share has an account to target. It is signed
        // out while the owner acts and signed back in afterwards.
        signOut();
        bobSharesARobotTo("ann@example.com");
        signIn("ann@example.com");
        Main2Activity main = openMain();
        String online = main.getString(R.string.livi_online);
        String offline = main.getString(R.string.livi_offline);
        // The shared robot appears on the recipient's grid with the online status text.
        assertEquals("[Bob's robot/" + online + "]", cells(main).toString());

        long home = StubState.get().homeIds().get(0);
        // Added without any refresh call, the device reaches the grid through the home listener;
        // new devices are listed ahead of the shared one.
        StubState.get().addDevice(home, "dev1", "Kitchen", "pid_a8_laser");
        pump(() -> cells(main).size() == 2);
        assertEquals("[Kitchen/" + online + ", Bob's robot/" + online + "]", cells(main).toString());
        // tvMyDevice becomes visible once the grid has devices.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMyDevice).getVisibility());

        StubState.get().setOnline("dev1", false);
        pump(() -> cells(main).contains("Kitchen/" + offline));
        // An offline device's name is drawn at alpha 0.35.
        assertEquals(0.35f, cell(main, "Kitchen").findViewById(R.id.tvName).getAlpha(), 0.001f);

        // A robot that joined while the phone had no network shows after pull to refresh.
        StubState.get().setReachable(false);
        // The device is added while the cloud is unreachable; settle lets the delayed refresh run
        // and fail, so the grid still shows 2 cells.
        StubState.get().addDevice(home, "dev2", "Hall", "pid_a5_gyro");
        settle();
        assertEquals(2, cells(main).size());
        StubState.get().setReachable(true);
        pull(main);
        SwipeRefreshLayout sfl = main.findViewById(R.id.sfl);
        // Waits for both the third cell and the spinner stopping, so the end of the refresh is
        // checked as well as its data.
        pump(() -> cells(main).size() == 3 && !sfl.isRefreshing());
        assertTrue(cells(main).toString(), cells(main).contains("Hall/" + online));
        assertFalse(sfl.isRefreshing());

        // The device is removed through the SDK by id, outside this screen; the grid drops it
        // without user action.
        removeInTheCloud("dev1");
        pump(() -> cells(main).size() == 2);
        assertFalse(cells(main).toString(), cells(main).contains("Kitchen/" + offline));
    }

    @Test
    public void longPressRemovesOwnAndSharedDevices() {
        register("ann@example.com");
        signOut();
        bobSharesARobotTo("ann@example.com");
        signIn("ann@example.com");
        Main2Activity main = openMain();
        // A device of the recipient's own is added to the first home StubState lists, next to the
        // shared robot.
        StubState.get().addDevice(StubState.get().homeIds().get(0), "dev1", "Kitchen", "pid_a8_laser");
        pump(() -> cells(main).size() == 2);

        removeByLongPress(main, "Kitchen");
        pump(() -> cells(main).size() == 1);
        // Removing an own device ends in the livi_operation_success toast.
        assertEquals(main.getString(R.string.livi_operation_success), toast());
        assertEquals("Bob's robot", shown(cellViews(main).get(0).findViewById(R.id.tvName)));

        // Removing the shared robot empties the grid and brings back the add button.
        removeByLongPress(main, "Bob's robot");
        pump(() -> cells(main).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnAdd).getVisibility());
        signOut();
        signIn("bob@example.com");
        // Signed in as the owner, the device still exists, so removing a shared device only
        // removes the share.
        assertNotNull(TuyaHomeSdk.getDataInstance().getDeviceBean("bob1"));
    }

    @Test
    public void drawerHeaderShowsAvatarAndNameAndOpensAboutUs() {
        register("ann@example.com");
        Main2Activity main = openMain();
        // Views are looked up inside R.id.d4, so tvName here is the one in that view and not a
        // grid cell's.
        View drawer = main.findViewById(R.id.d4);
        TextView name = drawer.findViewById(R.id.tvName);
        ImageView head = drawer.findViewById(R.id.ivHead);
        // Before a nickname is set, the name shown is the account's email, in both places.
        assertEquals("ann@example.com", name.getText().toString());
        assertNotNull(head.getDrawable());
        assertEquals("ann@example.com", shown(main.findViewById(R.id.no)));
        assertNotNull(((ImageView) main.findViewById(R.id.em)).getDrawable());

        // Changing the nickname through the account API updates both texts without reopening the
        // screen.
        AccountApiProvider.obtainAccountApi().updateNickName("Ann", (code, message, done) -> { });
        pump(() -> name.getText().toString().equals("Ann"));
        assertEquals("Ann", name.getText().toString());
        assertEquals("Ann", shown(main.findViewById(R.id.no)));

        tap(main, R.id.fx);
        sleep(410);
        // After tapping R.id.fx and a 410 ms pause, tvAboutUs starts AboutUsActivity.
        drawer.findViewById(R.id.tvAboutUs).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExitsTheApp() {
        register("ann@example.com");
        Main2Activity main = openMain();
        // Three seconds of looper time pass before the first back press.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        main.onBackPressed();
        // The first back press only shows the exit hint with the app name; the second one right
        // after finishes the activity.
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.action_tips_exit_hint, main.getString(R.string.app_name)), toast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInRestartGoesFromSplashToTheList() {
        register("ann@example.com");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a signed-in account the splash starts Main2Activity and finishes itself.
        pump(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The device is added after the splash and before the list opens; the list opened with the
        // splash's own intent still shows it.
        StubState.get().addDevice(StubState.get().homeIds().get(0), "dev1", "Kitchen", "pid_a8_laser");
        settle();
        Main2Activity main = open(Main2Activity.class, next);
        pump(() -> cells(main).size() == 1);
        assertEquals("Kitchen/" + main.getString(R.string.livi_online), cells(main).get(0));
    }

    @Test
    public void restartWhenTheCloudFailsShowsTheErrorAndExits() {
        register("ann@example.com");
        // With the cloud unreachable, the splash shows a TipsDialog titled "Network unavailable"
        // and starts nothing.
        StubState.get().setReachable(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pump(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipsDialog && dialog.isShowing());
        assertEquals("Network unavailable", shown(dialog.findViewById(R.id.tvTitle)));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        sleep(410);
        // Pressing btn2 finishes the splash.
        dialog.findViewById(R.id.btn2).performClick();
        assertTrue(splash.isFinishing());
        // The app ends its process 500 ms later; this test's JVM must go on.
        MainHandler.getHandler().removeCallbacksAndMessages(null);
    }

    /** Lets a delayed home refresh run (500 ms) and its answer come back. */
    private static void settle() {
        // idleFor runs tasks due within one second of looper time, which covers the 500 ms delay.
        // sleep(200) and the final idle then run what the answer posted back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pull gesture: the layout shows its spinner and calls its refresh listener. */
    private static void pull(Main2Activity main) {
        SwipeRefreshLayout sfl = main.findViewById(R.id.sfl);
        // setRefreshing only shows the spinner and does not call the listener. The listener is
        // therefore read from the private field mListener by reflection and called directly. A
        // missing field turns into an IllegalStateException.
        sfl.setRefreshing(true);
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(sfl)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The owner removes the robot on another phone. */
    private static void removeInTheCloud(String devId) {
        // The removal goes through the SDK by device id; any error fails the test.
        TuyaHomeSdk.newDeviceInstance(devId).removeDevice(new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String message) {
                throw new AssertionError(message);
            }
        });
    }

    private static String shown(View v) {
        // Casts to TextView, so any other view passed in throws ClassCastException.
        return ((TextView) v).getText().toString();
    }
}
