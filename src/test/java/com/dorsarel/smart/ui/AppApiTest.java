/*
 * Checks the app's calls to the vendor cloud against VendorServer. setUp gets the server from
 * Flow.vendorCloud, and tearDown resets it along with AppState. Each test puts data on the server,
 * a release or an account, then drives a screen or follows a link. It compares what the app shows
 * or returns with what the server says it issued. Dialogs are counted from ShadowDialog's record
 * of all dialogs shown, so counts add up over a whole test.
 */
package com.dorsarel.smart.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.device.state.SessionManager;
import app.device.state.VersionStore;

import com.dorsarel.smart.account.ui.moreservice.AccountAlexaAuthActivity;
import com.dorsarel.smart.account.ui.moreservice.AccountGoogleAuthActivity;
import com.dorsarel.smart.account.ui.moreservice.AccountVoiceAlexaActivity;
import com.dorsarel.smart.account.ui.moreservice.AccountVoiceAliGenieActivity;
import com.dorsarel.smart.account.ui.moreservice.AccountVoiceDuerOsActivity;
import com.dorsarel.smart.account.ui.moreservice.AccountVoiceGoogleActivity;
import com.dorsarel.smart.ui.update.UpdateDialog;
import com.dorsarel.stub.VendorServer;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.Flow;
import com.szlgzndz.app.cleannow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.szlgzndz.app.cleannow.Flow.open;
import static com.szlgzndz.app.cleannow.Flow.pump;
import static com.szlgzndz.app.cleannow.Flow.sleep;
import static com.szlgzndz.app.cleannow.Flow.tap;
import static com.szlgzndz.app.cleannow.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vendor cloud (AppApi): update check, voice-assistant codes and account linking, with its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppApiTest {

    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = Flow.vendorCloud();
    }

    @After
    public void tearDown() throws Exception {
        AppState.reset();
        server.reset();
    }

    private static long updateDialogs() {
        // Counts every UpdateDialog shown so far in the test, dismissed ones included.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).count();
    }

    @Test
    public void aNewerVersionIsOfferedInAboutUsAndOnceAtTheNextStart() throws Exception {
        // The server holds a release with version code 2, name 1.1.0, notes and a download address
        // that the button below must open.
        server.release("google", 2, "1.1.0", "Quieter suction.", "https://example.com/cleannow-1.1.0.apk");
        Flow.register("ann@example.com");
        AboutUsActivity about = open(AboutUsActivity.class, new Intent());
        tap(about, R.id.dm);
        // Tapping R.id.dm in About us shows exactly one update dialog, whose R.id.md text carries
        // the version name and the notes.
        pump(() -> updateDialogs() == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String notes = ((TextView) dialog.findViewById(R.id.md)).getText().toString();
        assertTrue(notes, notes.contains("1.1.0") && notes.contains("Quieter suction."));
        assertEquals(about.getString(R.string.qo), text(about, R.id.ou));
        sleep(410);
        // b8 starts an intent whose data is the release's download address.
        dialog.findViewById(R.id.b8).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals("https://example.com/cleannow-1.1.0.apk", browser.getDataString());
        // The next start is a new process: the version is asked for again and prompted once.
        java.lang.reflect.Field store = VersionStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        open(Main2Activity.class, new Intent());
        // The first Main2Activity opened after that shows a second update dialog.
        pump(() -> updateDialogs() == 2);
        Object first = VersionStore.getInstance().getVersionBean();
        open(Main2Activity.class, new Intent());
        // The second open fetches again, so the bean object changes, yet the count stays at 2: the
        // prompt is shown once per store.
        pump(() -> VersionStore.getInstance().getVersionBean() != first);
        assertEquals(2, updateDialogs());
    }

    @Test
    public void withNoNewerVersionAboutUsSaysSo() {
        AboutUsActivity about = open(AboutUsActivity.class, new Intent());
        tap(about, R.id.dm);
        // With no newer release, the same tap puts string qs into R.id.ou and shows no dialog.
        pump(() -> about.getString(R.string.qs).equals(text(about, R.id.ou)));
        assertEquals(about.getString(R.string.qs), text(about, R.id.ou));
        assertEquals(0, updateDialogs());
    }

    @Test
    public void eachVoiceAssistantShowsTheCodeTheServerHolds() {
        Flow.register("ann@example.com");
        String uid = SessionManager.getInstance().getUser().getUid();
        Class<?>[] screens = {AccountVoiceDuerOsActivity.class, AccountVoiceAliGenieActivity.class,
                AccountVoiceAlexaActivity.class, AccountVoiceGoogleActivity.class};
        // Platform numbers 1 to 4 index the screens in the order DuerOS, AliGenie, Alexa, Google,
        // the numbering the server's voiceCode takes.
        for (int platform = 1; platform <= 4; platform++) {
            Activity screen = open(screens[platform - 1].asSubclass(Activity.class), new Intent());
            for (int ask = 0; ask < 2; ask++) {
                // The previous dialog is remembered so the pump waits for a new one rather than
                // matching the last ask's dialog.
                Dialog before = ShadowDialog.getLatestDialog();
                tap(screen, R.id.btnAuthCode);
                pump(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
                String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAuthCode)).getText().toString();
                // The shown code must equal the one the server holds for this platform and the
                // user's uid, on both asks.
                assertEquals(server.voiceCode(platform, uid), shown);
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
    }

    /** Opens the screen the link resolves to, as the system would. */
    private static Activity follow(Intent link) {
        // Resolves the link through the package manager, as the manifest's intent filters declare.
        // Any target other than the Alexa screen is opened as the Google one.
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        Class<? extends Activity> c = target.equals(AccountAlexaAuthActivity.class.getName())
                ? AccountAlexaAuthActivity.class : AccountGoogleAuthActivity.class;
        Activity screen = open(c, link);
        // Waits until the screen finishes itself after answering.
        pump(screen::isFinishing);
        return screen;
    }

    private static Intent alexa(String query) {
        // The query is appended as given, so callers encode values such as redirect_uri
        // themselves.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/alexa/auth?" + query));
    }

    @Test
    public void alexaLinkingGetsTheServersCodeAndExchangesItForAToken() {
        Flow.register("ann@example.com");
        Activity ask = follow(alexa("client_id=skill&response_type=code&scope=profile&state=s1"
                + "&redirect_uri=" + Uri.encode("https://example.com/link")));
        assertEquals(AccountAlexaAuthActivity.class, ask.getClass());
        Uri back = shadowOf(ask).getNextStartedActivity().getData();
        // The Alexa screen answers by starting the redirect_uri with the code and the original
        // state added as query parameters.
        assertEquals("https://example.com/link", back.buildUpon().clearQuery().build().toString());
        assertEquals("s1", back.getQueryParameter("state"));
        String code = back.getQueryParameter("code");
        // The code must be one the server issued for platform 3, Alexa's number in the voice test.
        assertTrue(server.issued(3, code));
        // The return leg's state must be a code the server handed out for Alexa.
        follow(alexa("code=" + code + "&state=unknown"));
        // Neither a wrong state nor an unknown code gets a token for the issued code.
        follow(alexa("code=unknown&state=" + code));
        assertNull(server.tokenFor(code));
        // Only with the issued code in both code and state does the server record a token, and the
        // success toast follows.
        follow(alexa("code=" + code + "&state=" + code));
        assertTrue(server.tokenFor(code) != null);
        assertEquals(ask.getString(R.string.livi_operation_success), Flow.toast());
    }

    @Test
    public void googleLinkingAnswersWithTheServersCode() {
        Flow.register("ann@example.com");
        // The Google link carries CLIENT_ID and SCOPE as extras instead of query parameters.
        Activity flip = follow(new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/google/auth"))
                .putExtra("CLIENT_ID", "action").putExtra("SCOPE", new String[]{"profile"}));
        assertEquals(AccountGoogleAuthActivity.class, flip.getClass());
        assertEquals(Activity.RESULT_OK, shadowOf(flip).getResultCode());
        // The screen finishes with RESULT_OK and an AUTHORIZATION_CODE extra issued for platform
        // 4.
        assertTrue(server.issued(4, shadowOf(flip).getResultIntent().getStringExtra("AUTHORIZATION_CODE")));
    }
}
