/*
 * Launches the system camera to capture a photo into a given file, or a crop activity to crop one
 * image file into another. Each reports back through the host's startActivityForResult with the
 * caller's request code. Both methods first ask the host for permissions and stop with false when
 * these are not yet held. They then resolve a Context from the host, which only works for an
 * Activity or a Fragment. On Android N and later the source file is exposed through a FileProvider
 * under the package name plus ".Fileprovider"; earlier versions use a plain file Uri.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import log.Logger;
import app.device.resource.StringRes;

import java.io.File;
import java.util.Arrays;

/** 拍照工具 */
public final class CameraUtils {


    /* 启动相机拍照 */
    public static boolean takePhoto(PermissionHost host, int requestCode, @NonNull String filePath) {
        // Returns false when the host reports that the camera and storage permissions are not
        // held; nothing is launched then.
        if (!host.requestPermissions2(requestCode, android.Manifest.permission.CAMERA
                , android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) return false;

        Context context = null;

        if (host instanceof Activity) {
            context = (Context) host;

        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        }

        // A Fragment without a context and any host that is neither an Activity nor a Fragment
        // both end here with false.
        if (context == null) {
            Logger.info("目前此类仅用于Activity及Fragment上");
            return false;
        }

        try {
            File photo = new File(filePath);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Without an app that handles image capture, the user gets a toast and false is
                // returned; this check runs only on N and later.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    Toast.makeText(context, context.getString(StringRes.livi_no_camera), Toast.LENGTH_LONG).show();
                    return false;
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String authority = context.getPackageName() + ".Fileprovider";
                uri = FileProvider.getUriForFile(context, authority, photo);// 将File转换为Uri

            } else {
                uri = Uri.fromFile(photo);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 指定图片路径
            host.startActivityForResult(intent, requestCode);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.toString(), " ", Arrays.toString(e.getStackTrace()));
            return false;
        }
    }


    /* 裁剪图片 */
    public static boolean cropPhoto(PermissionHost host, int requestCode, String path, String desPath, int x, int y, int ox, int oy) {
        if (!host.requestPermissions2(requestCode, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) return false;

        Context context = null;

        if (host instanceof Activity) {
            context = (Context) host;

        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        }

        if (context == null) {
            Logger.info("目前此类仅用于Activity及Fragment上");
            return false;
        }

        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String authority = context.getPackageName() + ".Fileprovider";
                uri = FileProvider.getUriForFile(context, authority, new File(path));

            } else {
                uri = Uri.fromFile(new File(path));
            }

            intent.setDataAndType(uri, "image/*");// 设置目标Uri

            // In the crop extras, x and y set the aspect ratio and ox and oy set the output width
            // and height, so 1, 1, 300, 300 asks for a square 300 by 300 image.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", x);
            intent.putExtra("aspectY", y);
            intent.putExtra("outputX", ox);
            intent.putExtra("outputY", oy);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(desPath)));
            // The cropped image is written to desPath as JPEG rather than returned inside the
            // result Intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);

            host.startActivityForResult(intent, requestCode);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
