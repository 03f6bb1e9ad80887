/*
 * Voice pack and volume screen for the robot vacuum. initData fetches the device's sweeper file
 * list, turns it into VoiceOption rows and reads the voice ProfileInfo, which sets the volume seek
 * bar and marks which row is in use or downloading. A properties observer, added in initContent
 * and removed in onDestroy, rereads that info whenever either of two property keys changes. In
 * each row, tapping the title plays an audition and tapping the use button sends a setVoice
 * command; releasing the seek bar sends the volume.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.callback.ResultCallback;
import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import app.core.kit.device.R;
import app.core.request.DeviceApiProvider;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import app.bluetooth.AudioPlayer;
import com.dorsarel.lib.livi.device.api.ProfileInfo;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.device.api.VoiceOption;
import com.dorsarel.lib.livi.ui.view.ProgressCoverView;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.Map;
import java.util.Observable;

public class DeviceVoiceSettingActivity extends BaseDeviceActivity {

    private RecyclerView recyclerView;
    private VoiceAdapter voiceAdapter;
    private SeekBar seekBar;
    /**
     * Null until refreshVoiceInfo runs; applyVoice and bind dereference it. initData refreshes it
     * before setting the items, so rows from the list are bound after it is set.
     */
    private ProfileInfo voiceInfo;

    /**
     * Plays the audition URL through AudioPlayer, keyed by the option's extend id, rather than
     * saving a file. A null URL, or one containing ".tar.gz?", shows a toast instead.
     */
    private void downloadVoice(VoiceOption option) {
        String url = option.getDevice().getAuditionUrl();
        if (url == null || url.contains(".tar.gz?")) { // 防止下载.tar.gz压缩包
            showShort("Voice file error");
        } else {
            AudioPlayer.getInstance().play(option.getExtendId(), url);
        }
    }

    /**
     * 使用语音包
     */
    private void applyVoice(VoiceOption option) {
        // getProgress holds the extend id of the active or downloading pack, so tapping that pack
        // again does nothing.
        if (voiceInfo.getProgress() == option.getExtendId()) {
            return;
        }
        // While the label is "download", another pack is still downloading, so a toast is shown
        // and no command is sent.
        if ("download".equals(voiceInfo.getLabel())) {
            showShortResource(R.string.a8_downloading);
            return;
        }
        String version = option.getDevice().getOfficialUrl();
        Map control = SweeperUtils.getSweeperApi().setVoice(option.getExtendId(), version, option.getVersion());
        // The callback only dismisses progress; row states change later, when the observer sees
        // the updated properties and refreshes.
        createDialogWithCallback(false, DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(control, true, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean data) {
                dismissProgress(false);
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_a8_voice_setting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceStore.getInstance().removePropertiesObserver(voiceChangeObserver);
    }

    @Override
    public void initContent() {
        resetStatusBar();
        setTitleText(R.string.a8_voice_and_volume);
        seekBar = findViewById(R.id.sbVoice);
        recyclerView = findViewById(R.id.mRecyclerView);
        voiceAdapter = new VoiceAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(voiceAdapter);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // The list is requested before the observer is registered; either path calls
        // refreshVoiceInfo.
        initData();
        DeviceStore.getInstance().addPropertiesObserver(voiceChangeObserver);
    }

    // 设置语音音量
    private void setVolume(int volume) {
        createDialogWithCallback(false, DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().setVolume(volume), true, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean data) {
                dismissProgress(false);
            }
        }));
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // The volume is sent only when the thumb is released, so one drag sends one command
        // instead of one per step.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int value = seekBar.getProgress();
            setVolume(value);
        }
    };

    private TypedObserver<Map<String, Object>> voiceChangeObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onUpdate(Observable observable, Map<String, Object> arg) {
            // Only changes to these two property keys trigger a refresh; any other update is
            // ignored.
            if (arg.get("111") != null ||
                    arg.get("127") != null) {
                refreshVoiceInfo();
            }
        }
    };

    /** 刷新语音信息 */
    private void refreshVoiceInfo() {
        // Sets the seek bar from the reported level and redraws every row, since each row's in-use
        // or progress state depends on voiceInfo.
        if (deviceBean == null) {
            return;
        }
        voiceInfo = SweeperUtils.getSweeperApi().getVoiceInfo(deviceBean);
        seekBar.setProgress(voiceInfo.getLevel());
        voiceAdapter.notifyDataSetChanged();
    }

    /**
     * 获取语音包信息
     */
    private void initData() {
        addRequest(DeviceApiProvider.getDeviceApiWith(this).getSweeperFileList(deviceBean.getDeviceId(), (code, msg, data) -> {
            dismissAllDialogs();
            Logger.info("list:", data);
            // A null list leaves the adapter empty and voiceInfo unset.
            if (data != null) {
                refreshVoiceInfo();
                voiceAdapter.setItems(VoiceOption.fromDevices(data));
            }
        }));
    }

    private class VoiceAdapter extends BaseRecyclerAdapter<VoiceOption> {

        public VoiceAdapter(Context context) {
            super(context);
        }

        private DebouncedClickListener itemClickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The position comes from the tag written in bind, so recycled holders report the
                // row they currently show.
                int position = (Integer) v.getTag();
                VoiceOption model = getItem(position);
                int id = v.getId();
                if (id == R.id.tvUse) {
                    applyVoice(model);
                } else if (id == R.id.tvTitle) {
                    downloadVoice(model);
                }
            }
        };

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
            return new VoiceViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VoiceViewHolder vh = (VoiceViewHolder) holder;
            vh.bind(position);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.device_item_a8_voice_setting;
        }

        private class VoiceViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView describeText;
            TextView useButton;
            ProgressCoverView progressView;

            public VoiceViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tvTitle);
                describeText = itemView.findViewById(R.id.tvDescribe);
                useButton = itemView.findViewById(R.id.tvUse);
                progressView = itemView.findViewById(R.id.pcv);
                titleText.setOnClickListener(itemClickListener);
                useButton.setOnClickListener(itemClickListener);
            }

            /**
             * There are three states: the active pack while downloading, for example a count of
             * 40, shows the cover with "40%"; the active pack otherwise shows the selected
             * current-use button; any other pack shows the unselected use button. setProgress is
             * posted so it runs on a later pass of the UI thread.
             */
            void bind(int position) {
                titleText.setTag(position);
                useButton.setTag(position);
                VoiceOption voiceOption = getItem(position);
                if (voiceOption.getExtendId() == voiceInfo.getProgress()) {
                    if ("download".equals(voiceInfo.getLabel())) {
                        setVisibleOrGone(false, useButton);
                        setVisibleOrGone(true, progressView);
                        progressView.setText(voiceInfo.getCount() + "%");
                        progressView.post(() -> progressView.setProgress(voiceInfo.getCount()));
                    } else {
                        setVisibleOrGone(true, useButton);
                        setVisibleOrGone(false, progressView);
                        useButton.setText(R.string.a8_current_use);
                        useButton.setSelected(true);
                    }
                } else {
                    useButton.setText(R.string.a8_use);
                    useButton.setSelected(false);
                    setVisibleOrGone(true, useButton);
                    setVisibleOrGone(false, progressView);
                }
                titleText.setText(voiceOption.getVoiceName());
                describeText.setText(voiceOption.getVoiceDescription());
            }
        }
    }
}
