/*
 * Decodes images from app resources and files into Bitmaps, optionally downsampled to a pixel
 * budget and turned upright from EXIF orientation. For files, decodeSampledFile reads only the
 * bounds, gets a power-of-two or multiple-of-eight factor from computeSampleSize (which rounds
 * calculateInSampleSize), decodes at that factor, can scale to an exact pixel count, then rotates
 * via readRotationDegrees and rotate. Streams are closed through closeQuietly, and decode failures
 * are printed and returned as null.
 */
package app.bitmap;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import log.Logger;

public class BitmapUtil {

    /**
     * Either limit can be switched off with -1; the only caller passes -1 for minSideLength, so
     * the pixel cap decides. Example: 4000x3000 with maxPixels 1,000,000 gives ceil(sqrt(12)) = 4,
     * and upperBound 128 is not below 4, so 4 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPixels));
        // Largest factor that keeps both sides at least minSideLength, or 128 when that limit is
        // off.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel cap wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270; a file that cannot be read, a missing tag
     * or any other orientation, mirrored ones included, gives 0.
     */
    public static int readRotationDegrees(String fileName) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.info("获取档案错误");
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                }
            }
        }
        return 0;
    }

    public static Bitmap decodeResource(Context context, int resId) {
        // A null config leaves the choice of pixel format to BitmapFactory.
        return decodeResource(context, resId, null);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap decodeResource(Context context, int resId, Bitmap.Config config) {
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            // Purgeable and shareable inputs are set only below Lollipop, since later releases
            // ignore both flags.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                options.inPurgeable = true;
                options.inInputShareable = true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                options.inPreferQualityOverSpeed = true;
            }
            is = context.getResources().openRawResource(resId);
            // Any exception leads to a null return; the finally block closes the stream on both
            // paths.
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }

        return null;
    }

    public static Bitmap rotate(Bitmap b, float degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);

        // Builds a new filtered bitmap and leaves the source bitmap as it was, so the caller still
        // owns it.
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Factors up to 8 round up to a power of two, e.g. 3 becomes 4 and 5 becomes 8.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Larger factors round up to a multiple of 8, e.g. 9 becomes 16 and 17 becomes 24.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    // With isSquare set, the decoded bitmap is also scaled down to at most maxSide * minSide pixels.
    public static Bitmap decodeSampledFile(String pathName, Bitmap.Config config, int maxSide, int minSide, boolean isSquare) {
        BufferedInputStream in = null;
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A maxSide of zero or less skips sampling and scaling, and the image decodes at full
            // size.
            if (maxSide > 0) {
                if (minSide <= 0) {
                    minSide = maxSide;
                }
                // First pass only fills outWidth and outHeight and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathName, options);
                // The square path allows four times the budget, because exact scaling below trims
                // it down. For maxSide 1000 and minSide 800 the budget is 3,200,000 pixels instead
                // of 800,000.
                options.inSampleSize = isSquare ? computeSampleSize(options, -1, maxSide * minSide * 4) : computeSampleSize(options, -1, maxSide * minSide);
                // Must be reset so the second decode returns pixels.
                options.inJustDecodeBounds = false;
            }

            options.inPreferredConfig = config;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                options.inPurgeable = true;
                options.inInputShareable = true;
            }

            in = new BufferedInputStream(new FileInputStream(pathName));
            bitmap = BitmapFactory.decodeStream(in, null, options);

            if (isSquare && maxSide > 0) {
                Bitmap compressedBitmap = null;

                minSide = minSide > 0 ? minSide : maxSide;
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Compares square roots of the pixel counts, so the scale factor applies to both
                // sides. Example: 2000x1500 decoded against 1000x800 gives 894.4 / 1732 ≈ 0.516,
                // which yields about 1033x775, close to 800,000 pixels.
                double bitmapResolution = Math.sqrt(w * h);
                double targetResolution = Math.sqrt(maxSide * minSide);

                // Only shrinks; a bitmap already within the target is kept as decoded.
                if (bitmapResolution > targetResolution) {
                    float scale = (float) (targetResolution / bitmapResolution);

                    Matrix m = new Matrix();

                    // 设置缩放参数
                    m.setScale(scale, scale);
                    // 创建新的Bitmap
                    compressedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

                    // 释放原始Bitmap
                    bitmap.recycle();
                    bitmap = null;
                }

                // compressedBitmap stays null when no scaling ran, and the decoded bitmap is kept.
                if (compressedBitmap != null) {
                    bitmap = compressedBitmap;
                }
            }

            // Orientation is read from the file itself, so rotation is applied whether or not
            // sampling ran.
            int degrees = readRotationDegrees(pathName);
            if (degrees != 0) {
                bitmap = rotate(bitmap, degrees);
            }

        } catch (Exception e) {
            // Any exception, including one from a decode that returned no bitmap, makes the method
            // return null.
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }

        return bitmap;
    }

    /**
     * Accepts null so finally blocks can call it even when opening failed; close errors are
     * printed, not thrown.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
