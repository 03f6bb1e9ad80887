/*
 * Full-screen dialog that shows one local image in a TouchImageView and closes on a single tap.
 * initView finds the image view and installs the tap handling, and showImage starts a load into
 * that view, so the view must be found before showImage is called. A bitmap cached under the given
 * path is used as the placeholder when one exists.
 */
package com.dorsarel.smart.common.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;

import dialog.BaseDialog;
import app.base.image.ImageLoader;
import app.gallery.image.ImageItem;
import app.bitmap.BitmapCache;
import app.image.request.RequestBuilder;

import com.dorsarel.lib.view.TouchImageView;
import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.base.Styles;
import app.res.ViewIds;

public class PreviewDialog extends BaseDialog {

    private TouchImageView imageView;

    public PreviewDialog(Context context) {
        super(context, Styles.LiviDialogDefault, LayoutIds.common_dialog_preview_local_image);
    }

    /**
     * image.getPath() is the file that gets loaded; path is used only as the key for the cache
     * lookup.
     */
    public void showImage(ImageItem image, String path) {
        //先从缓存里取，如果有，马上显示，加载原图后，再显示原图。
        BitmapCache bitmapCache = BitmapCache.getInstance();
        Bitmap bitmap = bitmapCache.get(path);

        RequestBuilder request = ImageLoader.load(this).load(image.getPath());
        // Loads the image through the loader with a resize of 1600 rather than at its stored size.
        request.resize(1600);

        //如果有缓存，就不用占位图
        if (bitmap != null) request.withPlaceholderBitmap(bitmap);
        else request.withPlaceholderId(DrawableIds.livi_transparent);

        // Passes true only when the cache lookup missed, so the value is tied to the placeholder
        // choice above.
        request.withCache(bitmap == null);
        request.into(imageView);
    }

    @Override
    public void initView() {
        // Called before the view lookup so the dialog covers the whole screen.
        fillScreen();

        imageView = findViewById(ViewIds.mImageView);
        // A confirmed single tap, one that is not part of a double tap, dismisses the dialog. Both
        // double-tap callbacks return false, reporting those events as not handled here.
        imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                dismiss();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return false;
            }
        });
    }
}
