/*
 * Shows its image cropped to a circle, with an optional stroked ring around it. Every image setter
 * turns the content into a Bitmap and calls updateShader. That method wraps the bitmap in a
 * clamped BitmapShader, sizes the image and border circles from the view size and border width,
 * and has updateShaderMatrix scale and center the bitmap the way CENTER_CROP does. onDraw then
 * paints one circle with the shader and one with the border paint. Size and border-width changes
 * redo the whole setup, while a color change only updates the border paint.
 */
package com.dorsarel.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.Styleables;

public class LiviCircleImageView extends AppCompatImageView {
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = 0;
    private int borderWidth = 0;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float imageRadius;
    private float circleRadius;
    /**
     * ready and pendingSetup let a setup requested before the constructor body runs, such as an
     * image set from the superclass constructor, happen once at the end of construction. They and
     * bitmap have no initializers, so values written during the superclass constructor are not
     * reset.
     */
    private boolean ready;
    private boolean pendingSetup;

    public LiviCircleImageView(Context context) {
        this(context, null);
    }

    public LiviCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiviCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The superclass setter is called directly because the overridden setScaleType returns
        // without applying anything.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleables.LiviCircleImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(Styleables.LiviCircleImageView_border_width, 0);
        borderColor = a.getColor(Styleables.LiviCircleImageView_border_color, 0);
        a.recycle();
        ready = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A ColorDrawable becomes a single pixel; the clamped shader and the scale in
            // updateShaderMatrix stretch it over the whole circle.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Drawables with no intrinsic size are drawn at the view size. If the view is not
                // yet laid out, the method returns null and updateShader skips setup.
                if (width <= 0 || height <= 0) {
                    width = getWidth();
                    height = getHeight();
                }
                if (width <= 0 || height <= 0)
                    return null;
                bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        if (bitmap == null)
            return;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0f, 0f, getWidth(), getHeight());

        // The ring's stroke is centered on circleRadius, so its outer edge reaches the nearer view
        // edge. Example: a 100 by 100 view with border 4 gives circleRadius 48, a stroke from 46
        // to 50, imageRect from 4 to 96 and imageRadius 46, so the image meets the ring's inner
        // edge.
        circleRadius = Math.min((viewRect.height() - borderWidth) / 2,
                (viewRect.width() - borderWidth) / 2);

        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth,
                viewRect.height() - borderWidth);

        imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios without dividing. A bitmap relatively wider than imageRect is
        // scaled to fit its height and shifted left; otherwise it is scaled to fit its width and
        // shifted up. Example: a 200 by 100 bitmap in a 92 by 92 rect gets scale 0.92 and dx -46;
        // the cast turns the offset into (int)(-45.5)=-45, and adding border 4 gives -41.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Neither the superclass drawing nor any scale type applies here; only the two circles are
        // painted.
        if (getDrawable() == null) {
            return;
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        // A color change does not affect geometry, so the shader is not rebuilt.
        if (borderColor == this.borderColor)
            return;

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth)
            return;

        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == DEFAULT_SCALE_TYPE)
            return;
        throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
}
