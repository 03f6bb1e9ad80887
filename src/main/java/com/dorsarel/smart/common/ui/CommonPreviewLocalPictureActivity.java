/*
 * Shows one local picture at large size and lets the caller confirm it. onCreate sets the layout
 * and then runs loadData before init, because init reads the picture item, cache key and button
 * text that loadData takes from the intent. When a thumbnail for the picture is already in
 * BitmapCache, it is shown as the placeholder while the full image loads. Tapping the share area
 * ends the screen and returns the same item to the caller.
 */
package com.dorsarel.smart.common.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.BaseActivity;
import app.base.view.IntentBuilder;
import app.gallery.image.ImageItem;
import app.base.image.ImageLoader;
import app.bitmap.BitmapCache;
import app.image.request.RequestBuilder;
import app.ui.listener.DebouncedClickListener;
import app.res.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.strings.StringIds;
import app.res.ViewIds;

/**
 * 本地图片预览界面
 */
public class CommonPreviewLocalPictureActivity extends BaseActivity {
    private TextView shareButton;
    private ImageView previewImage;
    private ImageItem pictureItem;
    private String cacheKey;
    private String buttonText;
    /**
     * Sends back the same ImageItem with putParcelable, which is the form the selector uses to
     * send it and loadData reads under "Parcelable".
     */
    private DebouncedClickListener shareClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            CommonPreviewLocalPictureActivity.this.backResultEnd(IntentBuilder.create().putParcelable(pictureItem).getBundle());
        }
    };

    private void init() {
        setTitleText(StringIds.picture_preview);

        previewImage = findViewById(ViewIds.mImageView);
        shareButton = findViewById(ViewIds.btnShare);
        // buttonText is null when the caller passed no "btnTxt" extra, and the default confirm
        // string is used instead.
        if (this.buttonText == null) {
            shareButton.setText(StringIds.livi_confirm);
        } else {
            shareButton.setText(this.buttonText);
        }

        // The key comes from the selector, which builds it from the path and the grid cell size. A
        // hit means the grid thumbnail can stand in until the full image arrives.
        Bitmap bm = BitmapCache.getInstance().get(cacheKey);
        final RequestBuilder requestBuilder = ImageLoader.load(this).load(pictureItem.getPath());
        // Caps the decoded size at 1600 so a large photo is not loaded at full resolution.
        requestBuilder.resize(1600);
        final boolean loadBitmap;
        if (bm != null) {
            requestBuilder.withPlaceholderBitmap(bm);
            loadBitmap = false;
        } else {
            requestBuilder.withPlaceholderId(DrawableIds.livi_transparent);
            loadBitmap = true;
        }
        // withCache is true only when no cached thumbnail was found.
        requestBuilder.withCache(loadBitmap);
        requestBuilder.into(previewImage);

        // The listener goes on the llShare container, not on shareButton itself.
        findViewById(ViewIds.llShare).setOnClickListener(shareClickListener);
    }

    private void loadData() {
        pictureItem = getIntent().getParcelableExtra("Parcelable");
        cacheKey = getIntent().getStringExtra("waitImageCacheKey");
        buttonText = getIntent().getStringExtra("btnTxt");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.common_activity_preview_local_picture);
        resetStatusBar();

        loadData();
        init();
    }

}
