package com.szlgzndz.app.cleannow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Steps a person takes through the screens: open, type, wait for the background work, follow. */
public final class Flow {

    /**
     * Runs the main looper until the condition holds; the cloud stand-in answers on a worker
     * thread. After a second of waiting, the looper's clock moves on too (at most 12 s), for timers.
     */
    public static void pump(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (i >= 60) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            sleep(15);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The next activity the screen started for a result (plain starts are passed over). */
    public static ShadowActivity.IntentForResult next(Activity a) {
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        pump(() -> {
            do {
                r[0] = shadowOf(a).getNextStartedActivityForResult();
            } while (r[0] != null && r[0].requestCode < 0);
            return r[0] != null;
        });
        return r[0];
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void back(Activity from, ShadowActivity.IntentForResult started, Activity to) {
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap; taps within 400 ms of the last one on the same view are dropped by the app. */
    public static void tap(Activity a, int id) {
        sleep(410);
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        android.view.View v = ShadowToast.getLatestToast().getView();
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The code the cloud stand-in "sent": it logs each one as the mail or SMS would carry it. */
    public static String lastCode() {
        String code = null;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("StubSdk")) {
            if (l.msg.contains("verification code for")) {
                code = l.msg.substring(l.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Registers and signs in through the app's own account API, with the code the stand-in sent. */
    public static void register(String email) {
        app.core.request.AccountApi api = app.core.request.AccountApiProvider.obtainAccountApi();
        String before = com.tuya.smart.stub.StubState.get().lastCode("1", email);
        api.getValidateCode(1, "1", email, (code, message, sent) -> { });
        pump(() -> lastSent(email) != null && !lastSent(email).equals(before));
        boolean[] answered = {false};
        api.register("1", email, lastSent(email), "secret12", (code, message, user) -> answered[0] = true);
        pump(() -> answered[0]);
    }

    private static String lastSent(String email) {
        return com.tuya.smart.stub.StubState.get().lastCode("1", email);
    }

    /** Runs the services started so far (a push the cloud stand-in handed to the phone), as the system would. */
    public static void startedServices() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i;
        while ((i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class), i)
                    .create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The vendor cloud's stand-in, started on the port of app.base.url unless something answers there. */
    public static com.dorsarel.stub.VendorServer vendorCloud() throws java.io.IOException {
        return com.dorsarel.stub.VendorServer.ensureRunning(app.core.request.AppApiProvider.getAppApi().getBaseUrl());
    }
}
