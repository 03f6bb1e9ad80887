/*
 * Shows a global push switch and one switch for each of three message types, all loaded from the
 * server before they can be used. loadPushStatus reads the global state, then loadPushStatusAt
 * chains the three per-type reads. Any failed read closes the screen. A tap flips a switch at once
 * and sends the new value. When the server reply is null, the whole load chain is rerun to restore
 * every switch from the server.
 */
package com.dorsarel.smart.account.ui;

import android.view.View;

import app.core.request.MessageApiFacade;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

public class AccountMessageSettingActivity extends BaseActivity {
    private View pushLayout;
    private SwitchView pushSwitch;
    private SwitchView alarmSwitch;
    private SwitchView homeSwitch;
    private SwitchView noticeSwitch;

    private DebouncedClickListener switchListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            SwitchView switchView = (SwitchView) v;
            // The switch is flipped before the request so the screen responds at once. The reply
            // decides whether the new state is kept.
            boolean switchOpen = !switchView.isOpen();
            switchView.setOpen(switchOpen);

            if (switchView == pushSwitch) {
                updatePushStatus(switchOpen);
            } else {
                int type;
                // The switches map to types 1, 2 and 3 in the same order that loadPushStatusAt
                // reads them.
                if (switchView == alarmSwitch) {
                    type = 1;
                } else if (switchView == homeSwitch) {
                    type = 2;
                } else if (switchView == noticeSwitch) {
                    type = 3;
                } else {
                    return;
                }
                updatePushStatusByType(type, switchOpen);
            }
        }
    };

    private void updatePushStatusByType(int type, boolean enable) {
        addRequest(MessageApiFacade.withLifecycle(this).setPushStatusByType(type, enable, (code, s, aBoolean) -> {
            dismissAllDialogs();
            if (aBoolean == null) {
                loadPushStatus();
            }
        }));
    }

    private void updatePushStatus(boolean enable) {
        addRequest(MessageApiFacade.withLifecycle(this).setPushStatus(enable, (code, s, aBoolean) -> {
            dismissAllDialogs();
            if (aBoolean != null) {
                // The per-type section is shown only while global push is on. After a failure, the
                // switches are reloaded from the server instead.
                setVisibleOrGone(enable, pushLayout);
            } else {
                loadPushStatus();
            }
        }));
    }

    // 依次读取三类消息的推送开关，全部读取完成后才绑定点击
    private void loadPushStatusAt(int index) {
        // Each read starts the next one from its callback, so index runs 0, 1, 2 and then 3, the
        // branch that binds the clicks. A null result at any step closes the screen.
        if (index < 3) {
            int type;
            SwitchView switchView;
            if (index == 0) {
                type = 1;
                switchView = alarmSwitch;
            } else if (index == 1) {
                type = 2;
                switchView = homeSwitch;
            } else {
                type = 3;
                switchView = noticeSwitch;
            }

            addRequest(MessageApiFacade.withLifecycle(this).getPushStatusByType(type, (code, s, aBoolean) -> {
                if (aBoolean != null) {
                    switchView.setOpen(aBoolean);
                    loadPushStatusAt(index + 1);
                } else {
                    dismissAllDialogs();
                    finish();
                }
            }));
        } else {
            dismissAllDialogs();
            bindClickViews(switchListener, new View[]{pushSwitch, alarmSwitch, homeSwitch, noticeSwitch});
        }
    }

    private void loadPushStatus() {
        addRequest(MessageApiFacade.withLifecycle(this).getPushStatus((code, s, aBoolean) -> {
            if (aBoolean != null) {
                pushSwitch.setOpen(aBoolean);
                // The same rule applies at load time: the per-type switches are visible only when
                // global push is on.
                setVisibleOrGone(aBoolean, pushLayout);

                loadPushStatusAt(0);
            } else {
                dismissAllDialogs();
                finish();
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_message_setting;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.notifications_settings);
        pushSwitch = findViewById(ViewIds.swichPush);
        alarmSwitch = findViewById(ViewIds.swichAlarm);
        homeSwitch = findViewById(ViewIds.swichHome);
        noticeSwitch = findViewById(ViewIds.swichNotice);
        pushLayout = findViewById(ViewIds.llOpenPush);

        loadPushStatus();
    }
}
