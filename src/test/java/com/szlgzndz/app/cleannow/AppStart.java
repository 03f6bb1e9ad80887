/*
 * Runs the app's launch outside the suite. main makes sure the vendor server answers, runs start
 * through JUnitCore and exits with 0 or 1 by the result. start resolves the launcher activity from
 * the manifest and follows each activity it starts. It can then open the screen named by the
 * "screen" property. It prints the visible texts of the top activity and of a dialog that activity
 * owns, and draws both into target/screen.png. NATIVE graphics mode lets the Bitmap and Canvas
 * drawing produce real pixels.
 */
package com.szlgzndz.app.cleannow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarel.stub.VendorServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start outside the test suite: Robolectric creates the Application named in the
 * manifest, this opens the MAIN/LAUNCHER activity, follows the activities it starts, lets the main
 * looper run, prints the texts on screen and writes target/screen.png. The property "screen" names
 * an activity (simple or full class name) to open next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws java.io.IOException {
        // The vendor cloud's stand-in, on the port of app.base.url unless something answers there, before the app starts.
        VendorServer.ensureRunning(System.getProperty("app.base.url", "http://127.0.0.1:8080"));
        // The process exit code is 0 only when start passed.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> infos = app.getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first launcher activity resolved; an empty list throws
        // IndexOutOfBoundsException.
        Intent intent = new Intent(launch).setClassName(app, infos.get(0).activityInfo.name);
        Activity top = follow(intent);
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // A name with a dot is used as the full class name; otherwise the first activity whose
            // name ends in "." plus the property value is used, since cls is only set while still
            // null.
            String cls = screen.contains(".") ? screen : null;
            for (android.content.pm.ActivityInfo a : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
                if (cls == null && a.name.endsWith("." + screen)) {
                    cls = a.name;
                }
            }
            top = follow(new Intent().setClassName(app, cls));
        }
        System.out.println("Screen: " + top.getClass().getName());
        print(top.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        // Unwraps ContextWrapper layers until an Activity is reached, so a dialog can be matched
        // to the activity that owns it.
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        // A dialog left over from an earlier screen is dropped, so only the top activity's dialog
        // is printed and drawn.
        if (owner != top) {
            dialog = null;
        }
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
        View v = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        // The size is at least 1 by 1 because createBitmap rejects zero sizes. It is the dialog's
        // size when a dialog is showing.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        // The activity is drawn first and the dialog over it on the same bitmap.
        top.getWindow().getDecorView().draw(new Canvas(b));
        if (v != top.getWindow().getDecorView()) {
            v.draw(new Canvas(b));
        }
        File out = new File("target/screen.png");
        // Writing fails with an IOException if the target directory does not exist.
        try (FileOutputStream os = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    /** Opens the activity of the intent and each activity it starts in turn; returns the last one. */
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        // Follows at most 10 activities, so screens that keep starting each other still end.
        for (int i = 0; intent != null && i < 10; i++) {
            // Each intent must name a component; the class is loaded by that name.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(c, intent).setup().get();
            // Lets posted work run so an activity started after setup is seen by
            // getNextStartedActivity.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Opened: " + c.getName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private static void print(View view, String indent) {
        // Views not VISIBLE are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children get the same indent at every depth, so the output is flat.
                print(g.getChildAt(i), indent);
            }
        }
    }
}
