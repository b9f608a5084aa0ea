/*
 * Helpers for device storage: decoding a GBK text stream, reserving a MediaStore image entry,
 * copying a file or an asset to a path whose parent folders are created first, appending
 * timestamped log lines to a per-day file, choosing a screenshot folder by API level and storage
 * mode, and appending an encrypted JSON payment record to a per-day file. Most methods catch their
 * own exceptions and drop them, and appendLog only logs them. Callers therefore get no failure
 * signal beyond empty or partial output.
 */
package com.galroren.layout.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.raldanor.log.Logger;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.constant.FileConstants;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database2.CryptoHelper;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.main.YLGame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class FileUtils {

    /**
     * Ends every line with "\n", including the last one, so "a\r\nb" becomes "a\nb\n". A read
     * error stops reading and returns what was gathered so far. Both the reader and the caller's
     * stream are closed before returning.
     */
    public static String readStreamToString(InputStream is) {
        InputStreamReader streamReader = null;
        try {
            streamReader = new InputStreamReader(is, "gbk");
        } catch (UnsupportedEncodingException e) {

        }
        BufferedReader br = new BufferedReader(streamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {

        }
        try {
            br.close();
            is.close();
        } catch (IOException e) {
        }
        return sb.toString();
    }

    /**
     * Adds a JPEG entry with a timestamped display name to shared external images and returns its
     * content Uri for the caller to write into; ContentResolver.insert may return null.
     */
    public static Uri insertImageUri(Context context) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Images.Media.DISPLAY_NAME,
                "HXOS_IMAGE_" + System.currentTimeMillis());
        localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getApplicationContext().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
        return uri;
    }

    /**
     * 拷贝系统内文件到SD卡目录
     */
    public static void copyFile(Context context, String fromPath,
                                String sdOutputPath) {
        try {
            // FileOutputStream does not create directories, so the target's parent folders are
            // made first.
            File destDir = new File(new File(sdOutputPath).getParent());
            destDir.mkdirs();
            OutputStream myOutput = new FileOutputStream(sdOutputPath);
            InputStream myInput = new FileInputStream(fromPath);
            byte[] buffer = new byte[1024];
            int size = myInput.read(buffer);
            // Copies in 1 KB chunks until read returns -1, so the whole source file ends up at the
            // target path.
            while (size > 0) {
                myOutput.write(buffer, 0, size);
                size = myInput.read(buffer);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();
        } catch (Exception e) {

        }
    }

    /**
     * 拷贝assets内文件到SD卡目录
     */
    public static void copyAssetToFile(Context context, String fromPath,
                                       String sdOutputPath) {
        try {
            // Same copy loop as copyFile, but the source is opened from the app's assets instead
            // of a file path.
            File destDir = new File(new File(sdOutputPath).getParent());
            destDir.mkdirs();
            OutputStream myOutput = new FileOutputStream(sdOutputPath);
            InputStream myInput = context.getAssets().open(fromPath);
            byte[] buffer = new byte[1024];
            int size = myInput.read(buffer);
            while (size > 0) {
                myOutput.write(buffer, 0, size);
                size = myInput.read(buffer);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();
        } catch (Exception e) {

        }
    }


    /**
     * 日志写入文件
     *
     * @param Env  sdk的环境信息
     * @param info 要记录的异常日志
     */
    public static void appendLog(String Env, String info) {
        // sdf1 stamps each entry, and sdf2 names the per-day folder, so each day's entries go to
        // their own Log.txt.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf1.format(new Date());
        String catche_date = sdf2.format(new Date());
        try {

            // Each entry is one line, with the environment, the time and the message joined by
            // "||||||", for example "ENV||||||<time>||||||msg\n".
            String fileName = Env + "||||||" + date + "||||||"
                    + info + "\n";
            String filePath = null;
            // The root is external storage when DeviceUtil2 reports a mounted card and the
            // download cache directory otherwise. The rest of the path is the same in both cases.
            boolean hasSDCard = DeviceUtil2.isSdCardMounted();

            if (hasSDCard) { // 优先保存到SD卡中
                filePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + FileConstants.YL_FOLDER_PATH
                        + File.separator + FileConstants.YL_LOG_PATH + File.separator + HXContants.PACKAGE_NAME + File.separator + catche_date + File.separator + "Log.txt";
            } else { // 否则保存到下载缓存目录
                filePath = Environment.getDownloadCacheDirectory()
                        .getAbsolutePath() + File.separator + FileConstants.YL_FOLDER_PATH
                        + File.separator + FileConstants.YL_LOG_PATH + File.separator + HXContants.PACKAGE_NAME + File.separator + catche_date + File.separator + "Log.txt";
            }
            File file = new File(filePath);
            // Folders and file are created only when missing. The stream below opens in append
            // mode, so earlier entries are kept.
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(file, true);

            // 把字符串保存在文件中
            out.write(fileName.getBytes());
            out.close();
        } catch (Exception e) {
            // Failures are only logged here and are never rethrown to the caller.
            Log.i("YLSuperSDK_LBWan", "日志录入文件失败");
        }

    }

    /**
     * 获取截图路径
     */
    public static String getPictureDir(Context context) {
        String Photo_Path = "";
        boolean isExternalStorageLegacy = false;
        try {
            // Environment.isExternalStorageLegacy exists only from Android 10 (Q), hence the
            // version guard. An exception leaves the flag false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isExternalStorageLegacy = Environment.isExternalStorageLegacy();
            }
        } catch (Exception e) {
        }


        // On Android 10 and later without legacy storage, the app-specific Documents directory is
        // used. Otherwise the external cache is used when storage is mounted, and the internal
        // cache when it is not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isExternalStorageLegacy) {
            Photo_Path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + FileConstants.YL_FOLDER_PATH + File.separator + FileConstants.YL_PIC_PATH;
        } else {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                Photo_Path = context.getExternalCacheDir().getPath() + File.separator + FileConstants.YL_FOLDER_PATH + File.separator + FileConstants.YL_PIC_PATH;
            } else {
                Photo_Path = context.getCacheDir().getPath() + File.separator + FileConstants.YL_FOLDER_PATH + File.separator + FileConstants.YL_PIC_PATH;
            }
        }
        File file = new File(Photo_Path);
        // The mkdirs result is ignored, so a folder that already exists is fine.
        file.mkdirs();
        return Photo_Path;
    }

    /**
     * Appends one encrypted JSON record per call to PLog<yyyyMMdd>.txt under the external log
     * folder, one file per day.
     */
    public static void writePayRecord(String orderId, String googleOrderId, long time, String status) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileConstants.YL_FOLDER_PATH + File.separator + FileConstants.YL_LOG_PATH;

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            String filePath =  path + File.separator + "PLog" + new SimpleDateFormat("yyyyMMdd").format(new Date())+".txt";
            Logger.i(filePath);
            File payFile = new File(filePath);

            if (!payFile.exists()) {
                payFile.createNewFile();
            }

            UserInfo userInfo = UserSession.getCurrentUser();
            // With no current user, a new UserInfo is used so that the user fields are still
            // filled from its getters.
            if (userInfo == null) {
                userInfo = new UserInfo();
            }

            JSONObject jsonObject = new JSONObject();
            // Concatenating with "" writes a null as the text "null", so these keys are always
            // present.
            jsonObject.put("userId", "" + userInfo.getUserID());
            jsonObject.put("userName", "" + userInfo.getUserName());
            jsonObject.put("googleOrderId", "" + googleOrderId);
            jsonObject.put("ylOrderId", "" + orderId);
            jsonObject.put("payDate", "" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(time)));
            // status goes in unchanged. Putting a null value removes the key in org.json, so a
            // null status is left out of the record.
            jsonObject.put("status", status);

            String access = jsonObject.toString();

            Logger.i(access);

            // Each record is wrapped as "{[...]}" and written with no separator, so consecutive
            // records are told apart only by their braces.
            String encryptStr =  "{[" + CryptoHelper.encryptData(access,
                    YLGame.getContext()) + "]}";

            FileOutputStream outputStream = new FileOutputStream(payFile, true);
            // 把字符串保存在文件中
            outputStream.write(encryptStr.getBytes());

            outputStream.close();
        } catch (Exception e) {

        }

    }
}
