/*
 * Shows a PDF from a URL by downloading it to a cache file and opening a bundled HTML viewer page
 * from the app assets, passing the file path and a scale as query parameters. initView sets up the
 * WebView, then downloadPdf either reuses an existing cache file or queues a ResumableDownloader
 * on RequestExecutor. The downloader's callback reports progress, failure or success. mDiskPath is
 * set only once a file is on disk, and the reload button uses it to choose between downloading
 * again and reloading the viewer. Page errors, progress and full-screen views are handled as in
 * WebMainWebActivity, and onDestroy stops a pending download.
 */
package com.dorsarel.lib.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.download.ResumableDownloader;
import app.download.model.DownloadRequest;
import app.image.pool.RequestExecutor;
import app.image.request.CachePaths;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;
import log.Logger;

import java.io.File;

public class WebPdfWebActivity extends BaseActivity {

    private WebView webView;
    //加载进度条
    private ProgressBar progressBar;
    //网络加载失败页
    private View llLoadError;
    //返回、取消按钮
    private View ivBack;
    private View ivCancel;
    //全屏播放视频时的布局
    private FrameLayout flVideo;

    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    //全屏页面
    private View mCustomView;
    //WebView是否加载出错
    private boolean loadFail;
    //加载路径
    private String loadUrl;
    //是否显示标题栏
    private boolean showTitle;
    //标题栏标题
    private String title;
    //网页title是否跟随显示
    private boolean followWebTitle;
    //是否支持缩放
    private boolean builtInZoomControls;
    //是否使用缓存，使用缓存则开启js功能等
    private boolean useCache;
    //是否设置宽页面属性
    private boolean useWideViewPort;
    //当前加载完成的网址
    private String nowUrl = "";
    //pdf索引页面缩放比例，默认为2.0
    private float pdfScale;

    //记录pdf的本地磁盘路径
    private String mDiskPath;
    /**
     * Holds the queued download so onDestroy can stop it; both the success and the failure branch
     * reset it to null.
     */
    private ResumableDownloader downloadRun;

    @Override
    public int getLayoutId() {
        return R.layout.web_activity_main_web;
    }

    @Override
    public void initView() {
        resetStatusBar();
        loadData();
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        llLoadError = findViewById(R.id.llLoadError);
        ivBack = findViewById(R.id.ivBack);
        ivCancel = findViewById(R.id.ivCancel);
        flVideo = findViewById(R.id.flVideo);

        if (showTitle) {
            if (title != null) {
                setTitleText(title);
            }
        } else {
            findViewById(R.id.flWebTitle).setVisibility(View.GONE);
        }

        initWebViewSettings();
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        // Reload depends on mDiskPath: while no file is on disk it retries the download; once a
        // file is known it reloads the viewer page.
        bindClickByIds(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                int id = v.getId();
                if (id == R.id.btnReload) {
                    if (mDiskPath == null) {
                        downloadPdf();
                    } else {
                        webView.reload();
                    }
                } else if (id == R.id.ivCancel) {
                    finish();
                }
            }
        }, this, R.id.btnReload, R.id.ivCancel);

        // No URL is loaded before this point; the viewer page is loaded later by showPdf, after
        // both clients are attached.
        downloadPdf();
    }

    private void downloadPdf() {
        // The file name comes from CachePaths for loadUrl plus a .pdf suffix; if that file already
        // exists, it is shown without any download.
        String cachePath = CachePaths.getCachePath(this, loadUrl) + ".pdf";
        File existFile = new File(cachePath);
        if (existFile.exists()) {
            //文件存在
            mDiskPath = cachePath;
            showPdf(cachePath);
        } else {
            //文件不存在，执行下载
            DownloadRequest request = new DownloadRequest();
            request.setUrl(loadUrl);
            request.setSavePath(cachePath);
            // The bar is shown before the download is queued and then advanced by the state 0
            // callbacks.
            progressBar.setVisibility(View.VISIBLE);
            ResumableDownloader downloader = new ResumableDownloader(request, (state, bytesDownloaded, progress, errorMsg) -> {
                // The switch has no default, so any state other than 1, -1 and 0 is ignored.
                switch (state) {
                    //下载成功
                    case 1:
                        Logger.info("下载成功");
                        downloadRun = null;
                        mDiskPath = cachePath;
                        showPdf(cachePath);
                        break;
                    //下载失败
                    case -1:
                        Logger.info("下载失败");
                        // mDiskPath stays null on failure, so the reload button starts a fresh
                        // download.
                        downloadRun = null;
                        setVisibility(llLoadError, View.VISIBLE);
                        break;
                    //下载中
                    case 0:
                        progressBar.setProgress(progress);
                        break;
                }
            });
            downloader.setProgressEnabled(true);
            // The task is stored before it is queued, so onDestroy can stop it even if it has not
            // started yet.
            downloadRun = downloader;
            //加入执行队列
            RequestExecutor.getInstance().execute(downloadRun);
        }
    }

    private void loadData() {
        Intent intent = getIntent();
        loadUrl = intent.getStringExtra("loadUrl");
        showTitle = intent.getBooleanExtra("showTitle", true);
        title = intent.getStringExtra("title");
        // Unlike WebMainWebActivity, followWebTitle defaults to false here, so the viewer page's
        // title does not replace the bar text unless the caller asks for it.
        followWebTitle = intent.getBooleanExtra("followWebTitle", false);
        builtInZoomControls = intent.getBooleanExtra("builtInZoomControls", true);
        useCache = intent.getBooleanExtra("useCache", true);
        useWideViewPort = intent.getBooleanExtra("useWideViewPort", false);
        pdfScale = intent.getFloatExtra("pdfScale", 2.0f);
    }

    //设置WebView
    private void initWebViewSettings() {
        WebSettings webSettings = webView.getSettings();
        //设置支持缩放
        webSettings.setBuiltInZoomControls(builtInZoomControls);
        //隐藏原生缩放控件
        webSettings.setDisplayZoomControls(false);
        //设置file协议访问权限
        webSettings.setAllowFileAccess(true);
        //设置是否使用宽视口
        webSettings.setUseWideViewPort(useWideViewPort);
        //是否开启 JS
        webSettings.setJavaScriptEnabled(useCache);
        //设置跨域访问权限
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //设置文件间访问权限
        webSettings.setAllowFileAccessFromFileURLs(true);
        //启用缓存
        webSettings.setAppCacheEnabled(useCache);
        //允许使用数据库存储
        webSettings.setDatabaseEnabled(useCache);
        //启用 DOM 存储
        webSettings.setDomStorageEnabled(useCache);
        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    //webViewClient主要用来控制网页加载失败时的处理，网页加载都会调用到
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.info("onPageFinished:" + url);
            progressBar.setVisibility(View.GONE);
            nowUrl = url;
            //加载网页中的标题
            if (showTitle && followWebTitle) {
                String webTitle = view.getTitle();
                if (webTitle != null && !loadFail) {
                    setTitleText(webTitle);
                }
            }
            //可以后退时显示取消按钮，否则显示返回按钮
            if (webView.canGoBack()) {
                ivCancel.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
            } else {
                ivCancel.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
            }

            if (!loadFail) {
                setVisibility(webView, View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            loadFail = false;
            //加载网络数据前隐藏加载失败页
            setVisibility(llLoadError, View.GONE);
            Logger.info("onPageStarted:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.info("onReceivedError, errorCode:" + errorCode);
            // A failed viewer load hides the WebView and shows the error page; reload then reloads
            // the viewer, because mDiskPath is already set.
            if (errorCode != 200) {
                loadFail = true;
                setVisibility(llLoadError, View.VISIBLE);
                setVisibility(webView, View.GONE);
            } else {
                loadFail = false;
                setVisibility(llLoadError, View.GONE);
                setVisibility(webView, View.VISIBLE);
            }
        }
    };

    //处理网页加载进度和全屏视频播放
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The same bar first shows download progress and then the viewer page's loading
            // progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }

        //播放网络视频时全屏会调用的方法
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            Logger.info("onShowCustomView");
            // 已有全屏视图时直接结束本次请求
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            flVideo.addView(mCustomView);
            flVideo.setVisibility(View.VISIBLE);
            flVideo.bringToFront();
        }

        //视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Returns early when no custom view is shown, so a repeated hide does nothing.
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            flVideo.removeView(mCustomView);
            mCustomView = null;
            flVideo.setVisibility(View.GONE);
            // The view has already been removed and cleared above, so an exception from the
            // callback leaves that state unchanged.
            try {
                if (mCustomViewCallback != null) {
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                }
            } catch (Exception e) {
                // ignored
            }
        }
    };

    private void showPdf(String diskPath) {
        String url = "file:///android_asset/pdf/pdfIndex.html?url=file://" + diskPath + "&scale=" + pdfScale;
        Logger.info("showPdf:", diskPath);
        // downloadPdf runs again only while mDiskPath is null, which is before any call here
        // replaces loadUrl, so it always builds the cache path from the source URL.
        loadUrl = url;
        setVisibility(llLoadError, View.GONE);
        try {
            // A failure here is only printed; the error page stays hidden, because it was hidden
            // just above.
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and closes the activity only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The blank page is loaded and both clients are detached before destroy, so no later
            // callback reaches this activity's views.
            webView.loadUrl("about:blank");
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeAllViews();
            webView.destroy();
        }
        //停止下载任务
        if (downloadRun != null) {
            // Only a download still in progress reaches this point, because both finishing states
            // clear downloadRun.
            downloadRun.stop();
            downloadRun = null;
        }
    }
}
