/*
 * Starts the camera, gallery and crop activities with startActivityForResult, so each result comes
 * back to the activity's onActivityResult under the caller's request code. A camera flow is
 * takePhoto into a file, then onPhotoFromCamera, which either returns that file or starts crop
 * into a crop_ file beside it. getFileUri picks a FileProvider or file Uri by API level.
 * getLocalImage decodes a saved image scaled down by a power of two.
 */
package com.galroren.layout.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照、相册选图与裁剪
 */
public class PhotoUtil {

    /**
     * 拍照，照片保存到 outFile
     */
    public static void takePhoto(Activity activity, int requestCode, File outFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to the Uri instead of returning
        // a thumbnail; the flags let it write through a provider Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, outFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册选图；选中的图片由结果里的 Uri 给出，随后裁剪到 outFile
     */
    public static void pickPhoto(Activity activity, int requestCode, File outFile) {
        // This starts the gallery pick only; outFile is not used in this method.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪 uri 指向的图片，结果写入 outPath
     */
    public static void crop(Activity activity, Uri uri, String outPath, int aspectX, int aspectY,
                            int outputX, int outputY, int requestCode) {
        // The output goes through getFileUri like the camera output, so the crop app can be
        // granted access to it.
        Uri outUri = getFileUri(activity, new File(outPath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is written to EXTRA_OUTPUT instead of being
        // returned as a bitmap inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The crop app gets write access to the output through the clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * After a camera shot saved at photoPath: with crop set, starts the crop of the shot
     * (aspect ratio aspect:aspect, output outputX x outputY) into a new file beside it and returns
     * that file's path, which the crop result (requestCode) then reads; without crop, returns
     * photoPath.
     */
    public static String onPhotoFromCamera(Activity activity, int requestCode, String photoPath,
                                           int outputX, int outputY, int aspect, boolean crop) {
        if (!crop) {
            return photoPath;
        }
        File photo = new File(photoPath);
        // Example: a shot saved as IMG.jpg in some folder gets its crop written to crop_IMG.jpg in
        // the same folder.
        String cropPath = new File(photo.getParentFile(), "crop_" + photo.getName()).getAbsolutePath();
        // The same aspect value is used for both sides, so the crop frame is always square.
        crop(activity, getFileUri(activity, photo), cropPath, aspect, aspect, outputX, outputY, requestCode);
        return cropPath;
    }

    /**
     * 读取本地图片，按不超过 maxWidth x maxHeight 的比例缩小采样；读不到时返回 null
     */
    public static Bitmap getLocalImage(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Example: a 4000x3000 image with a 1000x1000 limit doubles the sample size to 4 and
        // decodes to 1000x750. An unreadable file leaves the sizes at -1, so the size stays 1 and
        // the second decode returns null.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * A content Uri from the SDK's file provider ("<package>.ouni_fileprovider") on Android 7 and
     * later, where file Uris may not leave the app; a file Uri before.
     */
    private static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared under this package name with that
            // suffix.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".ouni_fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
