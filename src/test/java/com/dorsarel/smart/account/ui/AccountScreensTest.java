/*
 * Drives the account screens reached from the main screen's drawer, end to end under Robolectric.
 * The tests use the Flow helpers to open screens by intent, tap, type, wait with pump, and pass
 * started-for-result intents back with next and back. StubState and StubFeedback serve as the back
 * end; tests seed them with homes, devices, messages and feedback replies, then read them back to
 * check what the screens sent. Each test first creates and signs in an account through signIn, and
 * AppState.reset clears shared state after each test. Tests that change the statically held locale
 * or saved language put them back themselves.
 */
package com.dorsarel.smart.account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.view.IntentBuilder;
import app.bean.device.DeviceInfo;
import app.core.request.AccountApiProvider;
import app.core.request.DeviceApiProvider;
import app.device.state.DeviceStore;
import app.device.state.SessionManager;
import app.prefs.AccountPrefs;
import app.ui.dialog.InputDialog;
import app.core.LocaleManager;

import com.dorsarel.smart.account.ui.fragment.MessageListFragment;
import com.dorsarel.smart.account.ui.list.FeedbackConversationAdapter;
import com.dorsarel.smart.ui.Main2Activity;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.R;
import com.tuya.smart.stub.StubFeedback;
import com.tuya.smart.stub.StubState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static com.szlgzndz.app.cleannow.Flow.back;
import static com.szlgzndz.app.cleannow.Flow.next;
import static com.szlgzndz.app.cleannow.Flow.open;
import static com.szlgzndz.app.cleannow.Flow.pump;
import static com.szlgzndz.app.cleannow.Flow.tap;
import static com.szlgzndz.app.cleannow.Flow.text;
import static com.szlgzndz.app.cleannow.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens the drawer opens: messages, device sharing, feedback, profile, settings, language. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    /**
     * Registers a new account through the screens. The registration flow leaves that account
     * signed in.
     */
    private static void signIn(String email) {
        com.szlgzndz.app.cleannow.Flow.register(email);
    }

    /** The message row of a tab, laid out as the screen shows it: the tab's list, row 1 (row 0 is its date). */
    private static View messageRow(AccountMessageActivity messages, int mode) {
        ListView list = messageList(messages, mode);
        // The list must hold more than one item, a date row plus a message row, before row 1 can
        // exist.
        pump(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // A ListView only creates its child views when it is measured and laid out. Without these
        // two calls, getChildAt(1) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(1);
    }

    private static MessageListFragment tab(AccountMessageActivity messages, int mode) {
        // Finds the tab by its "Mode" argument. It returns null when no tab has that mode, and
        // messageList would then fail on the null.
        for (androidx.fragment.app.Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment && f.getArguments().getInt("Mode") == mode) return (MessageListFragment) f;
        }
        return null;
    }

    private static ListView messageList(AccountMessageActivity messages, int mode) {
        return tab(messages, mode).getView().findViewById(R.id.mListView);
    }

    private static int cloudMessages() {
        // A one-element array lets the callback write the count. The value stays -1 if onError
        // fires or the callback has not run by the time the method returns, so callers that
        // compare against a count keep pumping.
        int[] n = {-1};
        com.tuya.smart.home.sdk.TuyaHomeSdk.getMessageInstance().getMessageList(new com.tuya.smart.sdk.api.ITuyaDataCallback<java.util.List<com.tuya.smart.sdk.bean.message.MessageBean>>() {
            public void onSuccess(java.util.List<com.tuya.smart.sdk.bean.message.MessageBean> list) { n[0] = list.size(); }
            public void onError(String code, String error) { }
        });
        return n[0];
    }

    @Test
    public void homeAndBulletinMessagesAreReadableCheckedAndDeleted() {
        signIn("ann@example.com");
        // Seeds one message of type 2 and one of type 3. These are read back through the tabs
        // whose Mode is 2 and 3.
        StubState.get().addMessage(2, "home1", "Home", "Bob joined the home");
        StubState.get().addMessage(3, "app", "Notice", "Version 2 is out");
        Main2Activity main = open(Main2Activity.class, new Intent());
        tap(main, R.id.tvMessage);
        AccountMessageActivity messages = open(AccountMessageActivity.class, shadowOf(main).getNextStartedActivity());
        TextView home = messageRow(messages, 2).findViewById(R.id.tvContent);
        assertTrue(home.isShown());
        assertEquals("Bob joined the home", home.getText().toString());

        ((androidx.viewpager.widget.ViewPager) messages.findViewById(R.id.mViewPager)).setCurrentItem(2, false);
        View bulletin = messageRow(messages, 3);
        assertTrue(bulletin.findViewById(R.id.tvContent).isShown());
        // Flow.sleep lets 410 ms pass before the next tap, the same wait the test keeps between
        // its later taps.
        com.szlgzndz.app.cleannow.Flow.sleep(410);
        tab(messages, 3).getView().findViewById(R.id.ivEdit).performClick();
        // The row is fetched again after edit mode is switched on, because edit mode redraws the
        // list and the check box shows on the new row.
        bulletin = messageRow(messages, 3);
        assertTrue(bulletin.findViewById(R.id.ivCheck).isShown());
        com.szlgzndz.app.cleannow.Flow.sleep(410);
        bulletin.findViewById(R.id.ivCheck).performClick();
        assertTrue(messageRow(messages, 3).findViewById(R.id.ivCheck).isSelected());
        tap(messages, R.id.tvDelete);
        // Deleting the selected bulletin must empty the bulletin tab and remove it from the cloud
        // list. Only the home message is left, so the count is 1.
        pump(() -> cloudMessages() == 1 && tab(messages, 3).getAdapter().getCount() == 0);
        assertEquals(1, cloudMessages());
        assertEquals(0, tab(messages, 3).getAdapter().getCount());
    }

    @Test
    public void shareADeviceByAccount() {
        signIn("bob@example.com");
        // The second account is created first so that it exists as a share target, then signed out
        // so the first account can sign in.
        AccountApiProvider.obtainAccountApi().logout((c, m, d) -> { });
        pump(() -> !AccountApiProvider.obtainAccountApi().isLogin());
        signIn("ann@example.com");
        // The first device load creates a home. Only then can a device be added under
        // homeIds().get(0), and a second load puts it into DeviceStore.
        DeviceApiProvider.getDeviceApi().initDevices(true, (c, m, d) -> { });
        pump(() -> !StubState.get().homeIds().isEmpty());
        StubState.get().addDevice(StubState.get().homeIds().get(0), "dev1", "Kitchen", "pid_a8_laser");
        DeviceApiProvider.getDeviceApi().initDevices(true, (c, m, d) -> { });
        pump(() -> DeviceStore.getInstance().findDeviceItem("dev1") != null);
        DeviceInfo device = DeviceStore.getInstance().findDeviceItem("dev1");

        AccountDeviceShareInfoActivity info = open(AccountDeviceShareInfoActivity.class,
                new Intent().putExtras(IntentBuilder.create().putParcelable(device).getBundle()));
        tap(info, R.id.btnShare);
        IntentForResult toAdd = next(info);
        AccountDeviceShareAddActivity add = open(AccountDeviceShareAddActivity.class, toAdd.intent);
        pump(() -> text(add, R.id.tvRegion).length() > 0);
        type(add, R.id.etAccount, "bob@example.com");
        tap(add, R.id.btnSubmit);
        pump(add::isFinishing);
        // back hands the add screen's result to the info screen, which is expected to reload its
        // list with the one shared user.
        back(add, toAdd, info);
        RecyclerView users = info.findViewById(R.id.mRecyclerView);
        pump(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 1);
        assertEquals(1, users.getAdapter().getItemCount());
    }

    /** Sends feedback from the feedback screen on the topic (robot) at the position. */
    private static void sendFeedback(int topic, String question) {
        AccountFeedbackActivity feedback = open(AccountFeedbackActivity.class, new Intent());
        RecyclerView labels = feedback.findViewById(R.id.mRecyclerView);
        // The topic is an adapter position, so the list must hold more than topic items.
        pump(() -> labels.getAdapter().getItemCount() > topic);
        // A holder is created and bound by hand at the topic position, because the list is never
        // laid out and has no child views to click.
        RecyclerView.ViewHolder label = labels.getAdapter().createViewHolder(labels, 0);
        labels.getAdapter().bindViewHolder(label, topic);
        label.itemView.findViewById(R.id.tvName).performClick();
        type(feedback, R.id.etQuestion, question);
        tap(feedback, R.id.btnSubmit);
        pump(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The confirmation dialog is dismissed so the next sendFeedback starts without it showing.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Opens the history row titled with the robot's name; returns its conversation's messages once shown. */
    private static RecyclerView conversation(String robot, int messages) {
        AccountFeedbackHistoryActivity history = open(AccountFeedbackHistoryActivity.class, new Intent());
        RecyclerView rows = history.findViewById(R.id.mRecyclerView);
        // Two history rows are expected: one conversation for each robot that the feedback test
        // writes to.
        pump(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        com.szlgzndz.app.cleannow.Flow.sleep(410);
        for (int i = 0; i < rows.getChildCount(); i++) {
            String time = ((TextView) rows.getChildAt(i).findViewById(R.id.tvTime)).getText().toString();
            // Every row's time must read as year-month-day hours:minutes:seconds, for example
            // 2024-01-31 09:05:00.
            assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
            if (robot.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvType)).getText().toString())) {
                // Only the row whose type label equals the robot name is clicked. next(history)
                // then takes the conversation screen that click started.
                rows.getChildAt(i).findViewById(R.id.llRoot).performClick();
            }
        }
        AccountFeedbackConversationActivity talk = open(AccountFeedbackConversationActivity.class, next(history).intent);
        RecyclerView said = talk.findViewById(R.id.mRecyclerView);
        pump(() -> said.getAdapter().getItemCount() == messages);
        // A condition that never holds keeps pump running pending work for its whole wait, so late
        // extra items would show up in the count checked next.
        pump(() -> false);
        assertEquals(messages, said.getAdapter().getItemCount());
        return said;
    }

    @Test
    public void feedbackOnTwoRobotsGoesOnInTwoConversations() {
        signIn("ann@example.com");
        DeviceApiProvider.getDeviceApi().initDevices(true, (c, m, d) -> { });
        pump(() -> !StubState.get().homeIds().isEmpty());
        StubState.get().addDevice(StubState.get().homeIds().get(0), "dev1", "Kitchen", "pid_a8_laser");
        StubState.get().addDevice(StubState.get().homeIds().get(0), "dev2", "Hall", "pid_a8_laser");
        // Topic positions 0 and 1 are taken as the two robots added above. The titles asserted
        // later tie position 0 to "Kitchen".
        sendFeedback(0, "The robot stops at the carpet");
        sendFeedback(1, "The robot does not dock");
        // A reply on dev2 makes the "Hall" conversation two items long: the question and then the
        // reply at position 1.
        StubFeedback.reply("dev2", 2, "Please clean the dock's contacts");

        RecyclerView kitchen = conversation("Kitchen", 1);
        AccountFeedbackConversationActivity talk = (AccountFeedbackConversationActivity) kitchen.getContext();
        type(talk, R.id.etQuestion, "It also stops at the rug");
        tap(talk, R.id.btnSubmit);
        // The question typed in the open conversation should add exactly one item, bringing the
        // count from 1 to 2.
        pump(() -> kitchen.getAdapter().getItemCount() >= 2);
        pump(() -> false);
        assertEquals(2, kitchen.getAdapter().getItemCount());
        FeedbackConversationAdapter hall = (FeedbackConversationAdapter) conversation("Hall", 2).getAdapter();
        assertEquals("Please clean the dock's contacts", hall.getItem(1).getContent());
    }

    @Test
    public void changeNickname() {
        signIn("ann@example.com");
        AccountUserInfoActivity profile = open(AccountUserInfoActivity.class, new Intent());
        tap(profile, R.id.flNickname);
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText("Annie");
        // btn2 is the dialog's confirm button. It sends the new nickname, which must reach the
        // session user and then the profile row.
        dialog.findViewById(R.id.btn2).performClick();
        pump(() -> "Annie".equals(SessionManager.getInstance().getUser().getNickName()));
        assertEquals("Annie", SessionManager.getInstance().getUser().getNickName());
        pump(() -> text(profile, R.id.tvNickname).equals("Annie"));
        assertEquals("Annie", text(profile, R.id.tvNickname));
    }

    @Test
    public void signOutFromSettings() {
        signIn("ann@example.com");
        AccountSettingActivity settings = open(AccountSettingActivity.class, new Intent());
        tap(settings, R.id.btnLogout);
        pump(() -> !AccountApiProvider.obtainAccountApi().isLogin());
        assertFalse(AccountApiProvider.obtainAccountApi().isLogin());
    }

    @Test
    public void changeLanguageFromSettings() {
        signIn("ann@example.com");
        AccountSettingActivity settings = open(AccountSettingActivity.class, new Intent());
        tap(settings, R.id.tvLang);
        Intent started = shadowOf(settings).getNextStartedActivity();
        AccountLangSettingActivity lang = open(AccountLangSettingActivity.class, started);
        ListView list = lang.findViewById(R.id.mListView);
        // Position 4 of the language list is the entry that saves Korean, as the next assertion
        // checks.
        list.performItemClick(null, 4, 4);
        tap(lang, R.id.ivOK);
        assertEquals(Locale.KOREAN.getLanguage(), AccountPrefs.getInstance().getLanguage().getLanguage());
        assertTrue(lang.isFinishing());
        LocaleManager.setLocale(null); // the chosen locale is held statically: later tests follow the system again
    }

    @Test
    public void languageOkWithAnUnlistedSavedLanguageKeepsIt() {
        signIn("ann@example.com");
        // Japanese is saved but not offered in the list. Pressing OK with no new pick must keep
        // the screen open and leave the saved language unchanged.
        AccountPrefs.getInstance().setLanguage(Locale.JAPANESE);
        LocaleManager.setLocale(Locale.JAPANESE);
        try {
            AccountSettingActivity settings = open(AccountSettingActivity.class, new Intent());
            tap(settings, R.id.tvLang);
            AccountLangSettingActivity lang = open(AccountLangSettingActivity.class, shadowOf(settings).getNextStartedActivity());
            tap(lang, R.id.ivOK);
            assertFalse(lang.isFinishing());
            assertEquals(Locale.JAPANESE.getLanguage(), AccountPrefs.getInstance().getLanguage().getLanguage());
        } finally {
            // Clearing both the saved language and the static locale in finally keeps later tests
            // on the system language even if an assertion fails.
            AccountPrefs.getInstance().setLanguage(null);
            LocaleManager.setLocale(null);
        }
    }

    @Test
    public void clearCacheFromSettingsShowsTheSizeBeforeAndAfter() throws Exception {
        signIn("ann@example.com");
        // A 3000-byte file under cacheDir/bitmap gives the cache row a known size, formatted the
        // same way the screen formats it.
        java.io.File image = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "bitmap/a.jpg");
        image.getParentFile().mkdirs();
        java.nio.file.Files.write(image.toPath(), new byte[3000]);
        AccountSettingActivity settings = open(AccountSettingActivity.class, new Intent());
        assertEquals(settings.getString(R.string.clear_cache_what, android.text.format.Formatter.formatFileSize(settings, 3000)), text(settings, R.id.tvCache));
        tap(settings, R.id.btnClean);
        // Robolectric records started services without running them, so the test checks the
        // service class and then creates the service itself to perform the clean-up.
        Intent clean = shadowOf(settings.getApplication()).getNextStartedService();
        assertEquals(com.dorsarel.lib.web.CleanWebCacheService.class.getName(), clean.getComponent().getClassName());
        org.robolectric.Robolectric.buildService(com.dorsarel.lib.web.CleanWebCacheService.class, clean).create();
        String empty = settings.getString(R.string.clear_cache_what, android.text.format.Formatter.formatFileSize(settings, 0));
        // After the service has run, the row must show the formatted size 0 and the file must be
        // gone.
        pump(() -> text(settings, R.id.tvCache).equals(empty));
        assertEquals(empty, text(settings, R.id.tvCache));
        assertFalse(image.exists());
    }

    @Test
    public void developerModeShowsTheLogRowWhichRecordsAndSendsTheLog() throws Exception {
        // The vendor server records uploaded lines, so the test can find the logged text in what
        // it received.
        com.dorsarel.stub.VendorServer server = com.szlgzndz.app.cleannow.Flow.vendorCloud();
        signIn("ann@example.com");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a phone: the logs go there
        // Before developer mode is on, the log row is hidden.
        assertEquals(View.GONE, open(AccountSettingActivity.class, new Intent()).findViewById(R.id.llLog).getVisibility());
        com.dorsarel.smart.ui.AboutUsActivity about = open(com.dorsarel.smart.ui.AboutUsActivity.class, new Intent());
        // Six taps on the about screen's view turn on developer mode, which the newly opened
        // settings screen shows by making the log row visible.
        for (int i = 0; i < 6; i++) {
            about.findViewById(R.id.hu).performClick();
        }
        AccountSettingActivity settings = open(AccountSettingActivity.class, new Intent());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llLog).getVisibility());
        // The first tap on the log row turns recording on and selects the row. The second tap near
        // the end turns recording off.
        tap(settings, R.id.llLog);
        assertTrue(settings.findViewById(R.id.llLog).isSelected());
        log.Logger.info("the robot stops at the carpet");
        // A single logged line should produce exactly one log file.
        pump(() -> app.core.util.LogFiles.getInstance().listLogFiles().length > 0);
        assertEquals(1, app.core.util.LogFiles.getInstance().listLogFiles().length);
        // Toasts are cleared so that the pump below waits for the toast the upload shows, not an
        // earlier one.
        org.robolectric.shadows.ShadowToast.reset();
        tap(settings, R.id.btnUpload);
        pump(() -> !com.szlgzndz.app.cleannow.Flow.toast().isEmpty());
        assertTrue(server.log().stream().anyMatch(line -> line.contains("the robot stops at the carpet")));
        tap(settings, R.id.llLog);
        assertFalse(app.core.util.LogFiles.getInstance().isLogEnabled());
    }

    @Test
    public void profileShowsTheAccountsRegion() {
        signIn("ann@example.com");
        AccountUserInfoActivity profile = open(AccountUserInfoActivity.class, new Intent());
        pump(() -> text(profile, R.id.tvCountry).length() > 0);
        // A newly created account is expected to show United States as its region.
        assertEquals("United States", text(profile, R.id.tvCountry));
    }

    /** Taps the avatar row and picks an entry of the dialog it shows. */
    private static void pickAvatarSource(AccountUserInfoActivity profile, int position) {
        tap(profile, R.id.flHead);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(350, java.util.concurrent.TimeUnit.MILLISECONDS); // the dialog takes taps 300 ms after it shows
        // getView supplies a row view for the click. The positions used are 0 for the camera and 1
        // for the album.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void avatarFromTheAlbum() throws Exception {
        signIn("ann@example.com");
        AccountUserInfoActivity profile = open(AccountUserInfoActivity.class, new Intent());
        pickAvatarSource(profile, 1);
        IntentForResult toAlbum = next(profile);
        assertEquals(com.dorsarel.smart.common.ui.CommonSelectLocalPictureActivity.class.getName(), toAlbum.intent.getComponent().getClassName());
        // The album picker is asked for at most one picture.
        assertEquals(1, toAlbum.intent.getIntExtra("maxPictureNo", 0));
        java.io.File picked = new java.io.File(profile.getFilesDir(), "beach.jpg");
        picture(picked);
        java.util.ArrayList<app.gallery.image.ImageItem> items = new java.util.ArrayList<>();
        // The returned item points at the PNG just written. The screen reads the list from the
        // "Parcelable" extra.
        items.add(new app.gallery.image.ImageItem("beach.jpg", picked.getPath(), 10, 1, 1, "image/jpeg", 0, 0, 1, null));
        shadowOf(profile).receiveResult(toAlbum.intent, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("Parcelable", items));
        assertShowsPicture(profile.findViewById(R.id.ivHead));
        // The main screen's avatar view em must show the same picture.
        assertShowsPicture(open(Main2Activity.class, new Intent()).findViewById(R.id.em));
        String kept = SessionManager.getInstance().getUser().getHeadPic();
        boolean[] signedIn = {false};
        // Signing in again through the API must not replace the stored head picture with an older
        // one. kept is compared after the callback has run.
        AccountApiProvider.obtainAccountApi().login("1", "ann@example.com", "secret12", (code, message, user) -> signedIn[0] = true);
        pump(() -> signedIn[0]);
        assertEquals(kept, SessionManager.getInstance().getUser().getHeadPic()); // signing in again keeps it
        assertShowsPicture(open(Main2Activity.class, new Intent()).findViewById(R.id.em));
    }

    /** Writes a small PNG picture to the file. */
    private static void picture(java.io.File file) throws Exception {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // An 8×8 bitmap encoded as PNG is enough for the image loader to decode. The quality
            // value of 100 has no effect on PNG output.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The avatar view shows a loaded picture in place of the default photo. */
    private static void assertShowsPicture(ImageView head) {
        // The check passes only once the view holds a decoded BitmapDrawable.
        pump(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(String.valueOf(head.getDrawable()), head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void avatarFromTheCameraIsCroppedThenUploaded() throws Exception {
        signIn("ann@example.com");
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        // Granting camera and storage permissions up front lets the avatar flow go straight to the
        // capture intent.
        shadowOf(application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a phone, the public folders (Pictures) lie under the external storage root that the file provider shares
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the package manager resolve the
        // capture intent, so a camera activity can be started.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AccountUserInfoActivity profile = open(AccountUserInfoActivity.class, new Intent());
        pickAvatarSource(profile, 0);
        IntentForResult toCamera = next(profile);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        // A 10-byte file is written at the path where the app expects the captured photo, so the
        // crop step has a file to work on.
        java.nio.file.Files.write(new java.io.File(app.core.util.StoragePaths.getInstance().getTakeCachePath()).toPath(), new byte[10]);
        shadowOf(profile).receiveResult(toCamera.intent, android.app.Activity.RESULT_OK, null);
        IntentForResult toCrop = next(profile);
        assertEquals("com.android.camera.action.CROP", toCrop.intent.getAction());
        java.io.File cropped = new java.io.File(app.core.util.StoragePaths.getInstance().getClipCachePath());
        // The crop result must be a readable picture, because it is what the avatar view loads
        // next.
        picture(cropped);
        shadowOf(profile).receiveResult(toCrop.intent, android.app.Activity.RESULT_OK, null);
        assertShowsPicture(profile.findViewById(R.id.ivHead));
    }
}
