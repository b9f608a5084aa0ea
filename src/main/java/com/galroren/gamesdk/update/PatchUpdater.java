/*
 * Checks the server for a hot-fix patch and, when one is offered, downloads and installs it.
 * startPatchCheck runs a RequestTask whose background step calls requestHotFix. onResponse
 * validates the reply, builds a BundleInfo with the target directory, and starts a
 * BundleDownloadTask that reports back through the handler. When a patch is marked mandatory and
 * overlays are allowed, a loading dialog is shown; after install or failure the user gets a toast
 * and the process is killed three seconds later. Otherwise the callback receives REQUEST_SUCCESS
 * whether or not a patch was installed.
 */
package com.galroren.gamesdk.update;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.raldanor.fixcore.DroidFix;
import com.raldanor.resloader.ReflectResource;
import com.galroren.gamesdk.api.YLOSException;
import com.galroren.gamesdk.callback.YLOSActionCallBack;
import com.galroren.gamesdk.callback.YLOSRequestCallBack;
import com.galroren.gamesdk.constants.YLOSConstants;
import com.galroren.gamesdk.constants.YLOSResponseConstants;
import com.galroren.gamesdk.manager.DialogManager2;
import com.galroren.gamesdk.model.bean.BundleInfo;
import com.galroren.gamesdk.model.bean.HotUpdataResponse;
import com.galroren.gamesdk.request.ApiRequests;
import com.galroren.gamesdk.storage.ChannelUtils;
import com.galroren.layout.util.ChannelPreferences;
import com.galroren.gamesdk.storage.ToastUtils2;
import com.galroren.gamesdk.task.BundleDownloadTask;
import com.galroren.gamesdk.task.RequestTask;

import java.io.File;
import java.io.IOException;

/**
 * 补丁升级工具类
 */
public class PatchUpdater extends BaseRequest implements YLOSRequestCallBack {
    /**
     * Created fresh for each check and filled in onResponse; the handler reads it when the
     * download finishes.
     */
    private BundleInfo bundleInfo;
    /**
     * Set in onResponse before the download starts, and read by showFixResult to choose between
     * the dialog-and-kill path and reporting back to the callback.
     */
    private boolean mandatory;
    private YLOSActionCallBack callback;
    private RequestTask task;
    private String pid;
    private String gameId;
    private String channel;
    private String sdkVersion;
    private String paramValue;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs PatchUpdater, so
     * the object must be created on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // The patch's state, directory and versions are saved to preferences before
                    // installing, so the stored values describe the newest patch.
                    ChannelPreferences.getInstance(context).putString("patch_path_updata_status", bundleInfo.getUpdataState());
                    ChannelPreferences.getInstance(context).putString("patch_path_now", bundleInfo.getPath());
                    ChannelPreferences.getInstance(context).putString("patch_version_super_updata", bundleInfo.getSuperVersion());
                    ChannelPreferences.getInstance(context).putString("patch_version_sdk_updata", bundleInfo.getSdkVersion());
                    //安装补丁
                    File pathFile = new File(bundleInfo.getPath(), YLOSConstants.YD_FIX_NAME);
                    // Loads the YLOSFixPatch.apk file from the directory recorded in bundleInfo.
                    DroidFix.installPatch(context, pathFile);
                    showFixResult(1);
                    break;
                // A download exception or an intercepted download both report failure.
                case YLOSResponseConstants.STATUS_EXCEPTION:
                case YLOSResponseConstants.STATUS_INTERCEPT:
                    showFixResult(0);
                    break;
                // Sent by showFixResult three seconds after a mandatory result, so that the toast
                // stays visible before the process ends.
                case 6:
                    restartApp();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public PatchUpdater(Context context) {
        super(context);
    }

    /**
     * 结束游戏进程
     */
    private void restartApp() {
        // Kills background processes of this package, then this process; System.exit only runs if
        // killProcess returns.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(context.getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 开启热修复
     *
     * @param callback   动作回调接口
     * @param pid        聚合平台分配id
     * @param gameId     游戏id
     * @param channel    渠道标识符
     * @param sdkVersion 渠道sdk版本号
     * @param paramValue 2级cp标识
     */
    public void startPatchCheck(YLOSActionCallBack callback, String pid, String gameId, String channel, String sdkVersion, String paramValue) {
        this.callback = callback;
        this.pid = pid;//聚合平台分配id
        this.gameId = gameId;
        this.channel = channel;
        this.sdkVersion = sdkVersion;//渠道sdk版本号
        this.paramValue = paramValue;//2级cp标识
        this.bundleInfo = new BundleInfo();
        // Drops any unfinished previous check before the new task starts.
        cancelTask();
        task = new RequestTask(context, PatchUpdater.this);
        if (ChannelUtils.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onResponse(int resultCode, String msg, Object obj) {
        // Every failure path here passes 0 to the callback, not REQUEST_FAIL.
        if (resultCode == YLOSResponseConstants.REQUEST_SUCCESS) {
            HotUpdataResponse response = (HotUpdataResponse) obj;
            // A null reply or a missing state is treated as a failed check.
            if (response == null || response.getUpdataState() == null) {
                callback.onActionResult(0, null);
                return;
            }
            // A non-numeric state makes parseInt throw, and this method does not catch it. A state
            // of 0 means no patch, and the callback then receives REQUEST_SUCCESS.
            int updataState = Integer.parseInt(response.getUpdataState());
            if (updataState != 0) {
                //有更新状态保存数据
                bundleInfo.setUpdataState(response.getUpdataState());
                bundleInfo.setSuperVersion(response.getSuperver());
                bundleInfo.setSdkVersion(response.getSdkver());
                bundleInfo.setDownLoadUrl(response.getDownloadUrl());
                bundleInfo.setMd5(response.getMd5());
                String fixDir = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator
                        + YLOSConstants.YD_FIX_DIR;
                // The directory is made of the server's super and SDK versions; for example,
                // versions "2" and "5" give <filesDir>/YLOSApi/YLOSFixPatch/2/5.
                String path = fixDir + File.separator
                        + response.getSuperver() + File.separator
                        + response.getSdkver();
                File pathFile = new File(path);
                // Because the version strings come from the reply, a value such as ".." could
                // resolve outside fixDir; any such path is rejected as a failed check.
                if (!isInsideDir(new File(fixDir), pathFile)) {
                    callback.onActionResult(0, null);
                    return;
                }
                //存在就删除,这里删除后还会去创建
                if (pathFile.exists() && pathFile.isDirectory()) {
                    pathFile.delete();
                }
                bundleInfo.setPath(path);
                //判断是否强制更新，是否显示弹框，有返回
                int mutatoryUpdate = response.getMandatoryUpdate();
                // A mandatory patch only blocks with a dialog on API 23 or later, with targetSdk
                // at least M and overlay permission granted. In every other case mandatory is
                // false and the game continues while the patch downloads.
                if (mutatoryUpdate == 1 && Build.VERSION.SDK_INT >= 23 && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(context)) {
                        DialogManager2.getInstance().showLoadingDialog(context);
                        mandatory = true;
                    } else {
                        mandatory = false;
                    }
                } else {
                    mandatory = false;
                }
                // The download task reports through handler, whose messages drive installation or
                // failure handling.
                AsyncTask downloadTask = new BundleDownloadTask(context, bundleInfo, handler);
                if (ChannelUtils.isHoneycombOrLater()) {
                    downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    downloadTask.execute();
                }
            } else {
                callback.onActionResult(YLOSResponseConstants.REQUEST_SUCCESS, null);
            }
        } else {
            //请求失败，初始化失败
            callback.onActionResult(0, null);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The trailing separator makes a sibling such as YLOSFixPatch2 fail the prefix test, and
     * target equal to base also fails. An IOException counts as outside.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * result 1 means the patch was installed and 0 means it failed; without a mandatory dialog,
     * both report REQUEST_SUCCESS to the callback.
     */
    private void showFixResult(int result) {
        if (mandatory) {
            DialogManager2.getInstance().dismissLoadingDialog();
            if (result == 1) {
                //强制更新时弹出吐司提示并结束进程
                ReflectResource reflectResource = ReflectResource.getInstance(context);
                ToastUtils2.show(context, reflectResource.getString("galroren_jhjava_fix_success"), 2500);
                // Both outcomes end the process after 3000 ms, leaving a 2500 ms toast on screen
                // first.
                handler.sendEmptyMessageDelayed(6, 3000);
            } else if (result == 0) {
                ReflectResource reflectResource = ReflectResource.getInstance(context);
                ToastUtils2.show(context, reflectResource.getString("galroren_jhjava_fix_fail"), 2500);
                handler.sendEmptyMessageDelayed(6, 3000);
            }
        } else {
            callback.onActionResult(YLOSResponseConstants.REQUEST_SUCCESS, null);
        }
    }

    @Override
    public HotUpdataResponse doInBackground() throws YLOSException {
        try {
            // Reads the fields stored by startPatchCheck, which must therefore run first.
            HotUpdataResponse response = (HotUpdataResponse) ApiRequests.requestHotFix(HotUpdataResponse.class, pid, gameId, channel, sdkVersion, paramValue);
            return response;
        } catch (Exception e) {
            throw new YLOSException("Data acquisition failure");
        }
    }

    /**
     * 终止任务
     */
    public void cancelTask() {
        // Only a task that is still pending or running is cancelled; before the first check, task
        // is null.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }

}
