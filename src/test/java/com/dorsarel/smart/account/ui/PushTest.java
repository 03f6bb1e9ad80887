/*
 * Drives the signed-in app under Robolectric and checks where messages added to StubState end up.
 * Each test first calls signIn, which finishes the login flow and waits until the push status call
 * reports a device id. It then adds a message or a feedback reply, calls startedServices, and uses
 * pump to wait until a list, the conversation or the notification manager shows it. messageList,
 * content and notifications read that state back from the screens and from Robolectric's shadows.
 * AppState.reset runs after every test.
 */
package com.dorsarel.smart.account.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.state.FlagStore;

import com.dorsarel.smart.account.ui.fragment.MessageListFragment;
import com.dorsarel.smart.account.ui.list.FeedbackConversationAdapter;
import com.dorsarel.smart.ui.LoginMainActivity;
import com.dorsarel.smart.ui.Main2Activity;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.stub.StubFeedback;
import com.tuya.smart.stub.StubState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.List;

import static com.szlgzndz.app.cleannow.Flow.next;
import static com.szlgzndz.app.cleannow.Flow.open;
import static com.szlgzndz.app.cleannow.Flow.pump;
import static com.szlgzndz.app.cleannow.Flow.sleep;
import static com.szlgzndz.app.cleannow.Flow.startedServices;
import static com.szlgzndz.app.cleannow.Flow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes from the cloud reach the app: the open list or conversation reloads, else a notification shows. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    /** Signs in from the entrance screen, which opens push, and waits until the cloud holds the phone's token. */
    private static void signIn(String email) throws Exception {
        // login(null) starts the login screen for a result, and next reads that start so the
        // result can be answered below.
        LoginMainActivity entrance = open(LoginMainActivity.class, new Intent());
        entrance.login(null);
        IntentForResult toLogin = next(entrance);
        // The account is registered between the start and the answer, so the result is delivered
        // only after registration.
        com.szlgzndz.app.cleannow.Flow.register(email);
        // Answers the login start with result code -2 and no data; the assertion requires that the
        // entrance screen then starts Main2Activity.
        shadowOf(entrance).receiveResult(toLogin.intent, -2, null);
        assertEquals(Main2Activity.class.getName(), shadowOf(entrance).getNextStartedActivity().getComponent().getClassName());
        // A one-element array, because the anonymous callback may only capture an effectively
        // final local.
        String[] token = {null};
        // The status is requested again on each pump pass until a success callback sets a device
        // id; onError leaves token[0] null, so the wait goes on.
        pump(() -> {
            TuyaHomeSdk.getPushInstance().getPushStatus(new ITuyaResultCallback<PushStatusBean>() {
                public void onSuccess(PushStatusBean status) { token[0] = status.getDeviceId(); }
                public void onError(String code, String error) { }
            });
            return token[0] != null;
        });
        startedServices();
    }

    /**
     * Picks the MessageListFragment whose Mode argument equals mode and waits until it stops
     * loading, so the returned list holds its first load; throws AssertionError when no fragment
     * has that mode.
     */
    private static ListView messageList(AccountMessageActivity screen, int mode) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment && f.getArguments().getInt("Mode") == mode) {
                ListView list = f.getView().findViewById(R.id.mListView);
                pump(() -> !((MessageListFragment) f).isLoading());
                return list;
            }
        }
        throw new AssertionError("no list " + mode);
    }

    /**
     * Builds the row through the adapter with no recycled view, so the text comes from the
     * adapter's current data rather than from laid-out children.
     */
    private static String content(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.tvContent)).getText().toString();
    }

    /**
     * All notifications posted through the application's NotificationManager, read from
     * Robolectric's shadow.
     */
    private static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void alarmArrivingWhileTheMessagesAreOpenShowsInTheList() throws Exception {
        signIn("ann@example.com");
        // The screen is opened with Mode 0 while the list is looked up with Mode 1, so this
        // activity holds fragments for several modes.
        AccountMessageActivity messages = open(AccountMessageActivity.class, new Intent().putExtra("Mode", 0));
        ListView alarms = messageList(messages, 1);
        StubState.get().addMessage(1, "dev1", messages.getString(R.string.a8_warning_title_3), "The robot is stuck");
        startedServices();
        // The count must pass 1 because content reads row 1.
        pump(() -> alarms.getAdapter().getCount() > 1);
        assertEquals("The robot is stuck", content(alarms, 1));
    }

    @Test
    public void secondAlarmWithinTenSecondsShowsOnceTheyAreOver() throws Exception {
        // A second alarm pushed within 10 s of the list's last reload shows once the 10 s are
        // over, not never.
        signIn("ann@example.com");
        AccountMessageActivity messages = open(AccountMessageActivity.class, new Intent().putExtra("Mode", 0));
        ListView alarms = messageList(messages, 1);
        StubState.get().addMessage(1, "dev1", messages.getString(R.string.a8_warning_title_3), "The robot is stuck");
        startedServices();
        pump(() -> alarms.getAdapter().getCount() > 1);
        // Puts the second alarm 3 s after the first reload, inside the 10 s window.
        sleep(3000);
        StubState.get().addMessage(1, "dev1", messages.getString(R.string.a8_warning_title_3), "The brush is tangled");
        startedServices();
        // The app times the 10 s by the wall clock, the wait by the looper's clock: let both pass.
        sleep(7000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        pump(() -> alarms.getAdapter().getCount() > 3);
        // After the delayed reload the newer alarm is at row 1 and the older one at row 2.
        assertEquals("The brush is tangled", content(alarms, 1));
        assertEquals("The robot is stuck", content(alarms, 2));
    }

    @Test
    public void messageInTheBackgroundShowsANotificationThatOpensTheMessages() throws Exception {
        signIn("ann@example.com");
        // No message screen is open here, so this message has to come out as a notification.
        StubState.get().addMessage(2, "home1", "Home", "Bob joined the home");
        startedServices();
        // Waits for exactly one notification, so get(0) is this message.
        pump(() -> notifications().size() == 1);
        Notification shown = notifications().get(0);
        assertEquals("Bob joined the home", shadowOf(shown).getContentText().toString());
        // Sending the content intent lets the test read the activity it started from the
        // application's shadow.
        shown.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountMessageActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is reused to open the screen, so its extras decide which fragments
        // exist; the list with Mode 2 must then show the message.
        ListView home = messageList(open(AccountMessageActivity.class, started), 2);
        pump(() -> home.getAdapter().getCount() > 1);
        assertEquals("Bob joined the home", content(home, 1));
    }

    @Test
    public void feedbackReplyShowsInTheOpenConversation() throws Exception {
        signIn("ann@example.com");
        // Adds one feedback message for dev1 with type 2 before the history screen opens, so its
        // list has exactly one row to open.
        TuyaHomeSdk.getTuyaFeekback().getFeedbackMsg("dev1", 2).addMsg("The robot stops at the carpet", "", new ITuyaDataCallback<FeedbackMsgBean>() {
            public void onSuccess(FeedbackMsgBean sent) { }
            public void onError(String code, String error) { }
        });
        AccountFeedbackHistoryActivity history = open(AccountFeedbackHistoryActivity.class, new Intent());
        RecyclerView rows = history.findViewById(R.id.mRecyclerView);
        pump(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The row is created and bound by hand, so a bound view with its click handler exists
        // without a layout pass.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.llRoot).performClick();
        // Clicking the row root starts the conversation screen for a result, and its intent opens
        // that screen.
        AccountFeedbackConversationActivity conversation = open(AccountFeedbackConversationActivity.class, next(history).intent);
        FeedbackConversationAdapter messages = (FeedbackConversationAdapter) ((RecyclerView) conversation.findViewById(R.id.mRecyclerView)).getAdapter();
        pump(() -> messages.getItemCount() > 0);

        StubFeedback.reply("dev1", 2, "Please lift the carpet edge");
        startedServices();
        // Waits until the last item's isHe is true, then checks that this item is the reply.
        pump(() -> messages.getItem(messages.getItemCount() - 1).isHe());
        assertEquals("Please lift the carpet edge", messages.getItem(messages.getItemCount() - 1).getContent());
        // While the conversation is open, the reply updates it and posts no notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void alarmSwitchedOffInTheSettingsIsNotDelivered() throws Exception {
        signIn("ann@example.com");
        AccountSettingActivity settings = open(AccountSettingActivity.class, new Intent());
        // linePush starts the message settings screen, read from the settings activity's next
        // started intent.
        tap(settings, R.id.linePush);
        AccountMessageSettingActivity switches = open(AccountMessageSettingActivity.class, shadowOf(settings).getNextStartedActivity());
        // Waits for a click listener on the switch, so the tap below reaches a handler.
        pump(() -> switches.findViewById(R.id.swichAlarm).hasOnClickListeners());
        tap(switches, R.id.swichAlarm);
        // Waits until FlagStore holds false for flag 1, so the switch change is stored before the
        // alarm is added.
        pump(() -> Boolean.FALSE.equals(FlagStore.getInstance().getFlag(1)));

        StubState.get().addMessage(1, "dev1", switches.getString(R.string.a8_warning_title_3), "The robot is stuck");
        startedServices();
        assertTrue(notifications().isEmpty());
    }
}
