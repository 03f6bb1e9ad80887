/*
 * Runs the forced-update download inside a non-cancelable dialog. init() marks VersionStore as
 * connected, which UpdateManager checks to refuse a second download, and submits a fresh
 * ResumableDownloader to RequestExecutor. The listener then switches between three views: the
 * progress bar while downloading, the retry group on failure and the group with the install button
 * after completion. Retry simply calls init() again, and the exit button clears the stored update
 * state and finishes the host activity.
 */
package com.dorsarel.smart.ui.update;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.device.state.VersionStore;
import app.download.ResumableDownloader;
import app.download.model.DownloadListener;
import app.image.pool.RequestExecutor;
import app.ui.listener.DebouncedClickListener;
import dialog.BaseDialog;
import app.base.view.ViewController;

import com.dorsarel.lib.livi.ui.view.ProgressTagView;
import com.szlgzndz.app.cleannow.R;

/**
 * 强制更新时下载进度对话框
 */
public class DownloadProgressDialog extends BaseDialog implements ViewController {

    /**
     * Supplies both the download request and the APK path, so the download and the install use the
     * same file.
     */
    private UpdateInfo updateInfo;

    private ProgressTagView progressView;
    private View retryButtonGroup;
    private View cancelButtonGroup;

    /**
     * Replaced on every init(), so each retry starts a new downloader for the same resumable
     * request.
     */
    private ResumableDownloader downloadTask;

    public DownloadProgressDialog(Context context, UpdateInfo updateInfo) {
        super(context, R.style.ei, R.layout.e5);
        setCancelable(false);
        this.updateInfo = updateInfo;

        progressView = findViewById(R.id.j1);
        progressView.setProgress(0);

        retryButtonGroup = findViewById(R.id.gd);
        cancelButtonGroup = findViewById(R.id.gp);

        TextView tvExit = findViewById(R.id.b7);
        tvExit.setText(R.string.sb);
        tvExit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                dismiss();
                // The update flags are cleared and the activity finished only when the dialog was
                // opened on an Activity; otherwise exit just dismisses.
                if (DownloadProgressDialog.this.context instanceof Activity) {
                    //设置不再有下载的app更新
                    VersionStore.getInstance().setVersionBean(null);
                    //取消强制更新标志
                    VersionStore.getInstance().setUpdateRequired(false);
                    ((Activity) DownloadProgressDialog.this.context).finish();
                }
            }
        });

        TextView tvRetry = findViewById(R.id.b8);
        tvRetry.setText(R.string.pv);
        tvRetry.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                init();
            }
        });

        findViewById(R.id.b9).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                installApk();
            }
        });

        init();
    }

    private void init() {
        // Resets to the progress state first, so a retry after a failure hides the retry group
        // again.
        setVisibleOrGone(true, progressView);
        setVisibleOrGoneAll(false, retryButtonGroup, cancelButtonGroup);
        VersionStore.getInstance().setConnected(true);
        downloadTask = new ResumableDownloader(updateInfo.createDownloadTask(), downloadCallback);
        // 显示进度百分比
        downloadTask.setProgressEnabled(true);
        // 读超时时间/毫秒
        downloadTask.setTimeout(15000);
        RequestExecutor.getInstance().execute(downloadTask);
    }

    private void installApk() {
        UpdateManager.getInstance().installApk(updateInfo.getApkPath());
    }

    /**
     * 下载回调
     */
    private final DownloadListener downloadCallback = new DownloadListener() {
        @Override
        public void onEvent(int eventType, int code, int progress, String message) {
            // Events -1 and 1 both clear the connected flag so a later startUpdate is not refused;
            // progress values go straight to the view.
            switch (eventType) {
                case -1: // 下载异常
                    VersionStore.getInstance().setConnected(false);
                    setVisibleOrGone(true, retryButtonGroup);
                    setVisibleOrGoneAll(false, progressView, cancelButtonGroup);
                    break;
                case 0: // 下载进度
                    progressView.setProgress(progress);
                    break;
                case 1: // 下载完成
                    VersionStore.getInstance().setConnected(false);
                    setVisibleOrGone(true, cancelButtonGroup);
                    setVisibleOrGoneAll(false, progressView, retryButtonGroup);
                    installApk();
                    break;
            }
        }
    };
}
