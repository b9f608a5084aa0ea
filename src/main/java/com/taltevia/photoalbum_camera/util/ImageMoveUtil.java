/*
 * Copies a folder tree from the app's external documents directory into a backup folder at the
 * root of external storage. copyApkAndFiles builds both paths and hands them to copyFolder, which
 * walks the source, recursing into subfolders and copying each file byte for byte. copyFolder
 * returns false on the first unusable entry or on any exception.
 */
package com.taltevia.photoalbum_camera.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.raldanor.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageMoveUtil {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void copyApkAndFiles(Context context) {
        String appDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File extFileDir = new File(appDir, "Zengge2_ImgBackUp");
        if (!extFileDir.exists())
            extFileDir.mkdirs();

        String filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        String filesPath = filesDir + File.separator + Constants.LOG_PIC_PATH;
        copyFolder(filesPath, extFileDir.getAbsolutePath());
    }

    public boolean copyFolder(String oldPath, String newPath) {
        try {
            File newFile = new File(newPath);
            if (!newFile.exists()) {
                if (!newFile.mkdirs()) {
                    return false;
                }
            }
            File file = new File(oldPath);
            // If oldPath is not a directory, list() returns null, the loop throws, and the catch
            // below turns that into false.
            String[] files = file.list();
            File temp;
            // 遍历根目录中所有文件并复制
            for (String file1 : files) {
                // This avoids a doubled separator: both "/a/b/" and "/a/b" with the entry "x.jpg"
                // give "/a/b/x.jpg".
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file1);
                } else {
                    temp = new File(oldPath + File.separator + file1);
                }
                if (temp.isDirectory()) {
                    copyFolder(oldPath + File.separator + file1, newPath + File.separator + file1);
                } else if (!temp.exists()) {
                    // An early return leaves any files already copied in place.
                    return false;
                } else if (!temp.isFile()) {
                    return false;
                } else if (!temp.canRead()) {
                    return false;
                } else {
                    FileInputStream fileInputStream = new FileInputStream(temp);
                    // An existing file of the same name in newPath is overwritten.
                    FileOutputStream fileOutputStream = new FileOutputStream(newPath + File.separator + temp.getName());
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    while ((byteRead = fileInputStream.read(buffer)) != -1) {
                        // Only byteRead bytes are written, so the final, partly filled buffer adds
                        // no stale data.
                        fileOutputStream.write(buffer, 0, byteRead);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
