package com.dorsarel.smart.account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
import com.dorsarel.smart.ui.Main2Activity;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.R;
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

    private static void signIn(String email) {
        com.szlgzndz.app.cleannow.Flow.register(email);
    }

    @Test
    public void drawerRowOpensMessagesWhichListTheCloudsMessages() {
        signIn("ann@example.com");
        StubState.get().addMessage(2, "home1", "Home", "Bob joined the home");
        Main2Activity main = open(Main2Activity.class, new Intent());
        tap(main, R.id.tvMessage);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountMessageActivity.class.getName(), started.getComponent().getClassName());
        AccountMessageActivity messages = open(AccountMessageActivity.class, started);
        MessageListFragment home = null;
        for (androidx.fragment.app.Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment && f.isResumed()) home = (MessageListFragment) f;
        }
        ListView list = home.getView().findViewById(R.id.mListView);
        pump(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bob joined the home", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void shareADeviceByAccount() {
        signIn("bob@example.com");
        AccountApiProvider.obtainAccountApi().logout((c, m, d) -> { });
        pump(() -> !AccountApiProvider.obtainAccountApi().isLogin());
        signIn("ann@example.com");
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
        back(add, toAdd, info);
        RecyclerView users = info.findViewById(R.id.mRecyclerView);
        pump(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 1);
        assertEquals(1, users.getAdapter().getItemCount());
    }

    @Test
    public void sendFeedbackShowsItInTheHistory() {
        signIn("ann@example.com");
        DeviceApiProvider.getDeviceApi().initDevices(true, (c, m, d) -> { });
        pump(() -> !StubState.get().homeIds().isEmpty());
        StubState.get().addDevice(StubState.get().homeIds().get(0), "dev1", "Kitchen", "pid_a8_laser");
        AccountFeedbackActivity feedback = open(AccountFeedbackActivity.class, new Intent());
        RecyclerView labels = feedback.findViewById(R.id.mRecyclerView);
        pump(() -> labels.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder first = labels.getAdapter().createViewHolder(labels, 0);
        labels.getAdapter().bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.tvName).performClick();
        type(feedback, R.id.etQuestion, "The robot stops at the carpet");
        tap(feedback, R.id.btnSubmit);
        pump(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        AccountFeedbackHistoryActivity history = open(AccountFeedbackHistoryActivity.class, new Intent());
        RecyclerView rows = history.findViewById(R.id.mRecyclerView);
        pump(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void changeNickname() {
        signIn("ann@example.com");
        AccountUserInfoActivity profile = open(AccountUserInfoActivity.class, new Intent());
        tap(profile, R.id.flNickname);
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText("Annie");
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
        list.performItemClick(null, 4, 4);
        tap(lang, R.id.ivOK);
        assertEquals(Locale.KOREAN.getLanguage(), AccountPrefs.getInstance().getLanguage().getLanguage());
        assertTrue(lang.isFinishing());
        LocaleManager.setLocale(null); // the chosen locale is held statically: later tests follow the system again
    }
}
