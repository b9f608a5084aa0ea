/*
 * Shows an update prompt with release notes and a download button, downloads the new APK in the
 * background and hands the finished file to PUDApi.installApk. onCreate picks the local file path,
 * then builds the callback, the views and the click listener. The button checks the network and,
 * off Wi-Fi, asks for confirmation before calling starDownLoad. The download task reports byte
 * increments through the callback, which adds them to shared counters. A once-per-second timer
 * posts to the Handler, which redraws progress from those counters; completion or failure cancels
 * the timer and sets the final view state.
 */
package com.galroren.gamesdk.view.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldanor.PUDApi;
import com.galroren.gamesdk.callback.YLOSRequestCallBack;
import com.galroren.gamesdk.constants.YLOSConstants;
import com.galroren.gamesdk.constants.YLOSResponseConstants;
import com.galroren.gamesdk.dialog.BaseNothingDialog2;
import com.galroren.gamesdk.task.FileDownloadTask;
import com.galroren.gamesdk.model.bean.ResultWrapper;
import com.galroren.gamesdk.model.bean.UpdataResponse;
import com.galroren.gamesdk.storage.ChannelUtils;
import com.galroren.gamesdk.storage.ConnectivityUtils;
import com.galroren.gamesdk.storage.FileUtils;
import com.galroren.gamesdk.storage.NetworkUtils;
import com.galroren.gamesdk.storage.ResourceUtils;
import com.galroren.gamesdk.storage.ToastUtils2;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UpdataDialog extends BaseNothingDialog2 {

    private View contentView;
    private UpdataResponse mUpdataResponse;

    private TextView tvContent;
    private TextView tvDownLoad;
    private YLOSRequestCallBack mRequestCallBack;
    private String localPath;
    private TextView tvSpeed;
    private TextView tvReal;
    private TextView tvSum;
    private ImageView imgLoading;

    /**
     * Bytes received so far, the total size reported by the task, and bytes received since the
     * last redraw. The callback writes them and the Handler reads them.
     */
    private long downloadSize;
    private long sumSize;
    private Timer timer;
    private long secondSize;
    private Handler mHandler;
    private long waitTime;
    private long touchTime;

    public UpdataDialog(Context context, UpdataResponse updataResponse) {
        super(context);
        mUpdataResponse = updataResponse;
        waitTime = 2000;
        touchTime = 0;
        // The no-argument Handler binds to the Looper of the constructing thread, so timer ticks
        // from the Timer thread are redrawn there rather than on the Timer thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                refreshProcess(secondSize, downloadSize, sumSize);
            }
        };
    }

    /**
     * Returns the download directory without a file name. It uses the shared external root when
     * below Android 6 or when both storage permissions are granted. Otherwise it uses the app's
     * Documents folder on Android 10+ without legacy storage, else the external cache if mounted,
     * else the internal cache.
     */
    public static String getApkDownloadPath(Context context) {
        // 是否仍使用旧版外部存储模式
        boolean externalStorageLegacy = false;
        try{
            // isExternalStorageLegacy exists only from API 29, so the version check guards the
            // call, and the catch leaves the flag false on any failure.
            externalStorageLegacy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Environment.isExternalStorageLegacy();
        } catch (Exception e) {}
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + YLOSConstants.YD_APKDOWNLOAD_DIR ;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !externalStorageLegacy) {
                return context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + YLOSConstants.YD_APKDOWNLOAD_DIR;
            } else {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    return context.getExternalCacheDir().getPath() + File.separator + YLOSConstants.YD_APKDOWNLOAD_DIR;
                } else {
                    return context.getCacheDir().getPath() + File.separator + YLOSConstants.YD_APKDOWNLOAD_DIR;
                }
            }
        }
    }

    private void initView() {
        // IDs are resolved by name at run time, so the inflated layout must contain views with
        // exactly these names.
        int galroren_updata_content = mContext.getResources().getIdentifier("galroren_updata_content", "id", getContext().getPackageName());
        tvContent = (TextView) contentView.findViewById(galroren_updata_content);
        int galroren_updata_download = mContext.getResources().getIdentifier("galroren_updata_download", "id", getContext().getPackageName());
        tvDownLoad = (TextView) contentView.findViewById(galroren_updata_download);
        int galroren_updata_speed = mContext.getResources().getIdentifier("galroren_updata_speed", "id", getContext().getPackageName());
        tvSpeed = (TextView) contentView.findViewById(galroren_updata_speed);
        int galroren_updata_real = mContext.getResources().getIdentifier("galroren_updata_real", "id", getContext().getPackageName());
        tvReal = (TextView) contentView.findViewById(galroren_updata_real);
        int galroren_updata_sum = mContext.getResources().getIdentifier("galroren_updata_sum", "id", getContext().getPackageName());
        tvSum = (TextView) contentView.findViewById(galroren_updata_sum);
        int galroren_updata_loading_img = mContext.getResources().getIdentifier("galroren_updata_loading_img", "id", getContext().getPackageName());
        imgLoading = (ImageView) contentView.findViewById(galroren_updata_loading_img);
        tvContent.setText(mUpdataResponse.getReleaseVersionReadme());
    }

    /**
     * Resets all three counters before the task can report, so a retry starts from zero instead of
     * adding to the previous attempt.
     */
    private void starDownLoad() {
        downloadSize = 0;
        sumSize = 0;
        secondSize = 0;
        FileDownloadTask task = new FileDownloadTask(mContext, mUpdataResponse.getReleaseUrl(),
                localPath, mUpdataResponse.getReleaseMd5(), mRequestCallBack);
        // On Honeycomb and later the task is placed on the thread pool executor explicitly rather
        // than the default serial one.
        if (ChannelUtils.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
        // With all zeros, refreshProcess takes the in-progress branch. It hides the button and
        // size labels and starts the spinner before the first tick arrives.
        refreshProcess(0,0,0);

        // Cancels any earlier timer so two timers never post ticks for the same dialog.
        if (timer != null)
            timer.cancel();

        timer = new Timer();
        // First tick after 1000 ms, then every 1000 ms. Because each shown reading clears
        // secondSize, the speed label shows roughly the bytes received in the last second.
        timer.schedule(new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        },1000,1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int galroren_updata_layout = mContext.getResources().getIdentifier("galroren_updata_layout", "layout", getContext().getPackageName());
        contentView = LayoutInflater.from(getContext()).inflate(galroren_updata_layout, null);
        setContentView(contentView);

        // 是否仍使用旧版外部存储模式
        boolean externalStorageLegacy = false;
        try{
            externalStorageLegacy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Environment.isExternalStorageLegacy();
        } catch (Exception e) {}
        // The file is named after the release MD5 plus ".apk", so one release always maps to the
        // same path. The folder is the app's Documents directory on Android 10+ without legacy
        // storage. Below Android 7 with mounted storage it is the external cache, and in every
        // other case the internal cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !externalStorageLegacy) {
            localPath =  getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + YLOSConstants.YD_APKDOWNLOAD_DIR +
                    File.separator +  mUpdataResponse.getReleaseMd5() + ".apk";
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                localPath = getContext().getExternalCacheDir().getPath() + File.separator + YLOSConstants.YD_APKDOWNLOAD_DIR +
                        File.separator +  mUpdataResponse.getReleaseMd5() + ".apk";
            } else {
                localPath = getContext().getCacheDir().getPath() + File.separator + YLOSConstants.YD_APKDOWNLOAD_DIR +
                        File.separator +  mUpdataResponse.getReleaseMd5() + ".apk";
            }
        }
        // The callback must exist before starDownLoad passes it to the task, and initView must run
        // before initListener because initListener uses tvDownLoad.
        initCallBack();
        initView();
        initListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the dialog leaves the window, so the Handler is no longer asked to
        // redraw detached views.
        if (timer != null)
            timer.cancel();
    }

    // 负数表示下载失败，已下载等于总大小表示下载完成
    public void refreshProcess( long secondSize,long downloadSize, long sumSize) {

        // Equal positive sizes mean complete: only the button shows.
        if (downloadSize == sumSize && downloadSize > 0) {
            tvReal.setVisibility(View.GONE);
            tvSum.setVisibility(View.GONE);
            tvSpeed.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);
            tvDownLoad.setVisibility(View.VISIBLE);
        } else if (downloadSize < 0 && sumSize < 0) {
            tvReal.setVisibility(View.GONE);
            tvSum.setVisibility(View.GONE);
            tvSpeed.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);

            tvReal.setText("");
            tvSum.setText("");
            tvSpeed.setText("");
            // Clears the fields rather than the parameters. downloadSize is left as is here, but
            // starDownLoad resets it before the next attempt.
            this.secondSize = 0;
            this.sumSize = 0;
            tvDownLoad.setVisibility(View.VISIBLE);
        } else {
            tvDownLoad.setVisibility(View.GONE);
            // Starts the frame animation only when the spinner becomes visible, so repeated ticks
            // don't restart it. The background must be an AnimationDrawable.
            if (imgLoading.getVisibility() != View.VISIBLE) {
                imgLoading.setVisibility(View.VISIBLE);
                AnimationDrawable anim = (AnimationDrawable) imgLoading.getBackground();
                anim.start();
            }

            // Example: downloadSize 5242880, sumSize 10485760 and secondSize 262144 show "5.00M/",
            // "10.00M" and "256.00kb/s". Dividing by a power of two always terminates, so
            // BigDecimal.divide without a scale does not throw.
            if (sumSize > 0) {
                DecimalFormat df = new DecimalFormat("0.00");
                String down = df.format(new BigDecimal(downloadSize+"").divide(new BigDecimal((1024*1024)+"")).doubleValue());
                String sum = df.format(new BigDecimal(sumSize+"").divide(new BigDecimal((1024*1024)+"")).doubleValue());
                String speed = df.format(new BigDecimal(secondSize+"").divide(new BigDecimal((1024)+"")).doubleValue());
                tvReal.setText(down + "M/");
                tvSum.setText(sum + "M");
                tvSpeed.setText(speed + "kb/s");

                tvReal.setVisibility(View.VISIBLE);
                tvSum.setVisibility(View.VISIBLE);
                tvSpeed.setVisibility(View.VISIBLE);
                // Clears only the per-second counter after each displayed reading. The running
                // total and the size stay for the next tick.
                this.secondSize = 0;
            } else {
                tvReal.setVisibility(View.GONE);
                tvSum.setVisibility(View.GONE);
                tvSpeed.setVisibility(View.GONE);
            }

        }
    }

    private void initCallBack() {

        this.mRequestCallBack = new YLOSRequestCallBack() {
            @Override
            public void onResponse(int code, String msg, Object object) {
                switch (code) {
                    // 下载进度，格式为 "本次增量&总大小"
                    case YLOSResponseConstants.STATUS_REFRESH_PROGRESS:
                        // The object is "increment&total", for example "4096&10485760". That adds
                        // 4096 to both counters and sets the total to 10485760. A string without
                        // exactly one '&' is ignored.
                        String[] split = ((String) object).split("&");
                        if (split.length == 2) {
                            secondSize += Integer.parseInt(split[0]);
                            downloadSize += Integer.parseInt(split[0]);
                            sumSize = Integer.parseInt(split[1]);
                        }
                        break;
                    // 下载完成
                    case YLOSResponseConstants.STATUS_DOWNLOAD_COMPOLETE:
                        // Cancels the timer first so a late tick cannot overwrite the final state.
                        if (timer != null)
                            timer.cancel();

                        File apkFile = new File(localPath);
                        // The finished file's size is passed as both downloaded and total, which
                        // selects the complete state before installation starts. A missing file or
                        // a non-file path is shown as failure instead.
                        if (apkFile.exists() && apkFile.isFile()) {
                            long fileSize = FileUtils.getFileSize(apkFile);
                            refreshProcess(0, fileSize,fileSize);
                            PUDApi.installApk(mContext, localPath);
                        } else {
                            refreshProcess(-1,-1,-1);
                        }
                        break;
                    // 下载失败或中止
                    case YLOSResponseConstants.STATUS_INTERCEPT:
                    case YLOSResponseConstants.STATUS_EXCEPTION:
                        // Interception and exception are handled the same way: the timer stops and
                        // the failure state brings the button back for a retry.
                        if (timer != null)
                            timer.cancel();
                        refreshProcess(-1,-1,-1);
                        break;

                }
            }

            @Override
            public ResultWrapper doInBackground() {
                return null;
            }

            @Override
            public void onPreExecute() {

            }
        };

    }

    private void initListener() {
        tvDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes any earlier file or directory at the target path before a new attempt.
                File file = new File(localPath);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        file.delete();
                    } else {
                        file.delete();
                    }
                }
                // Wi-Fi starts the download at once. Another connection first asks for
                // confirmation, where only the positive button downloads. With no network, only a
                // toast appears.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    if (ConnectivityUtils.isWifiConnected(mContext)) {
                        starDownLoad();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(ResourceUtils.getStringResource(mContext, "galroren_jhjava_download_tip"));
                        builder.setTitle(ResourceUtils.getStringResource(mContext, "galroren_jhjava_check_init_title"));
                        builder.setPositiveButton(ResourceUtils.getStringResource(mContext, "galroren_jhjava_download"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                starDownLoad();
                            }
                        });
                        builder.setNegativeButton(ResourceUtils.getStringResource(mContext, "galroren_jhjava_check_init_cancel"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else {
                    ToastUtils2.showToast(ResourceUtils.getStringResource(mContext, "galroren_jhjava_download_net_err"), mContext);
                }
            }
        });
    }
}
