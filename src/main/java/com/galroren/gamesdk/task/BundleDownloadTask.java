/*
 * Downloads a bundle archive from the BundleInfo's URL into its path under a fixed file name, then
 * unpacks the archive's entries into that same directory, all on the AsyncTask background thread.
 * Progress, completion, failure and interruption are reported only as Messages to the Handler
 * passed in. The Handler's owner decides which thread handles them; doInBackground always returns
 * null.
 */
package com.galroren.gamesdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.galroren.gamesdk.constants.YLOSConstants;
import com.galroren.gamesdk.constants.YLOSResponseConstants;
import com.galroren.gamesdk.model.bean.BundleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BundleDownloadTask extends AsyncTask {

    private Context context;
    private BundleInfo bundle;

    private boolean cancelled = false;

    private Handler handler;

    public BundleDownloadTask(Context context, BundleInfo id, Handler handler) {

        this.context = context;
        this.bundle = id;
        this.handler = handler;

    }

    @Override
    protected Object doInBackground(Object[] params) {

        try {

            HttpURLConnection urlConnection = (HttpURLConnection) new URL(bundle.getDownLoadUrl())
                    .openConnection();

            urlConnection.connect();
            // 获取文件大小
            int fileSize = urlConnection.getContentLength();

            InputStream input = urlConnection.getInputStream();
            // 文件保存位置
            File fileDir = new File(bundle.getPath());
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            String filePath = bundle.getPath() + File.separator + YLOSConstants.YD_FIX_ZIP_NAME;

            File file = new File(filePath);
            // Any earlier archive at this path is deleted, so the download starts from an empty
            // file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = -1;
            // Running byte total used for progress; e.g. 51200 bytes read against a content length
            // of 102400 gives 50.
            int process = 0;
            do {
                len = input.read(buffer);
                process += len;

                // A progress message is sent after every read, including the final end-of-stream
                // read, before the end check runs.
                Message progressMsg = this.handler.obtainMessage();
                progressMsg.obj = (int) ((process / (float) fileSize) * 100);
                progressMsg.what = YLOSResponseConstants.STATUS_REFRESH_PROGRESS;
                this.handler.sendMessage(progressMsg);

                // A read that returns -1 or 0 marks completion and ends the copy loop.
                if (len <= 0) {
                    this.handler.sendEmptyMessage(YLOSResponseConstants.STATUS_DOWNLOAD_COMPOLETE);
                    break;
                }

                fos.write(buffer, 0, len);
            } while (!cancelled);

            fos.close();
            input.close();

            if (cancelled) {
                this.handler.sendEmptyMessage(YLOSResponseConstants.STATUS_INTERCEPT);
            }

            FileInputStream is = new FileInputStream(file);
            ZipInputStream zis = new ZipInputStream(is);

            buffer = new byte[1024 * 1024];
            ZipEntry z;

            while ((z = zis.getNextEntry()) != null) {
                String fileName = z.getName();
                // Entries whose name contains "../" are skipped and never written.
                if (fileName.contains("../")) {
                    continue;
                }

                // Directory entries are created one level deep with mkdir; file entries first
                // create any missing parent directories with mkdirs.
                if (z.isDirectory()) {
                    File directory = new File(bundle.getPath() + File.separator + fileName);
                    directory.mkdir();
                } else {

                    file = new File(bundle.getPath() + File.separator + fileName);
                    File parentDir = file.getParentFile();
                    if (parentDir != null && !parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    int lenght;
                    while ((lenght = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, lenght);
                    }
                    fos.close();
                }
            }
            zis.close();

            // The literal 3 is sent after all entries are written; its meaning is defined by the
            // receiving Handler.
            this.handler.sendEmptyMessage(3);

        } catch (NullPointerException e) {

            // A NullPointerException anywhere in download or unpacking is logged here and reported
            // as STATUS_EXCEPTION, the same code as other failures.
            System.out.println("未找到相应的zip文件");

            this.handler.sendEmptyMessage(YLOSResponseConstants.STATUS_EXCEPTION);

        } catch (Exception e) {
            e.printStackTrace();

            this.handler.sendEmptyMessage(YLOSResponseConstants.STATUS_EXCEPTION);
        }

        return null;
    }

}
