/*
 * Starts SplashActivity under Robolectric and checks the first-run agreement dialog, its two
 * links, and where the splash goes next. AccountPrefs records whether the agreement was accepted.
 * launch builds the splash and runs the main looper, so work posted during setup, such as the
 * dialog, has happened. click advances looper time before each click, and AppState.reset runs
 * after every test.
 */
package com.dorsarel.smart.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import app.core.request.WebUrlApiProvider;
import app.device.bridge.ControllerProvider;
import app.prefs.AccountPrefs;

import com.dorsarel.lib.web.WebMainWebActivity;
import com.dorsarel.smart.ui.agreement.AgreementDialog;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as the manifest runs it: App.onCreate, the splash, the agreement, the login entrance. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work the splash posted during setup before callers look for dialogs or started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void click(Dialog dialog, int id) {
        // Clicks within 400 ms of the last are dropped (DebouncedClickListener); the clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(id).performClick();
        // Runs what the click posted, such as finishing the splash or starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchDeclineClosesAndAsksAgain() {
        // App.onCreate ran to its end: the share handler is registered last but one.
        assertNotNull(ControllerProvider.getController().getLoader());
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        // b7 declines: the splash finishes, the agreement is not stored and nothing is started.
        click(dialog, R.id.b7);
        assertTrue(splash.isFinishing());
        assertFalse(AccountPrefs.getInstance().isAgreeAgreement());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Because nothing was stored, the next launch shows the agreement again.
        launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstLaunchAgreeOpensLoginEntrance() {
        SplashActivity splash = launch();
        // b8 accepts: the flag is stored and LoginMainActivity is started.
        click(ShadowDialog.getLatestDialog(), R.id.b8);
        assertTrue(AccountPrefs.getInstance().isAgreeAgreement());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class, next).setup().get();
        ViewGroup content = login.findViewById(android.R.id.content);
        // The login screen's content holds one group with exactly two buttons, login then
        // register.
        ViewGroup buttons = (ViewGroup) content.getChildAt(0);
        assertEquals(2, buttons.getChildCount());
        assertEquals(login.getString(R.string.login), ((Button) buttons.getChildAt(0)).getText().toString());
        assertEquals(login.getString(R.string.register), ((Button) buttons.getChildAt(1)).getText().toString());
    }

    @Test
    public void agreementLinksOpenTheWebPages() {
        SplashActivity splash = launch();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.lj);
        Spanned spanned = (Spanned) text.getText();
        // The spans come back in text order; the test expects exactly two.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {WebUrlApiProvider.getWebUrlApi().getUserAgreement(), WebUrlApiProvider.getWebUrlApi().getPrivacyPolicy()};
        for (int i = 0; i < 2; i++) {
            // Each span starts WebMainWebActivity with a loadUrl extra, the user agreement first
            // and then the privacy policy, matching the order of urls.
            links[i].onClick(text);
            Intent web = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebMainWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("loadUrl"));
        }
    }

    @Test
    public void nextLaunchSignedOutGoesStraightToLoginEntrance() {
        // With the agreement already accepted, no dialog is shown and the splash goes straight to
        // the login entrance.
        AccountPrefs.getInstance().setAgreeAgreement();
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
