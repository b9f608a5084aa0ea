/*
 * Starts the SDK's background tasks through one shared instance: an update check, a patch check
 * carrying role data, and a one-time deep-activation request. Each method cancels the task it
 * started before for the same kind, then creates and starts a new one, so this class holds at most
 * one task of each kind.
 */
package com.galroren.gamesdk.manager;

import android.content.Context;

import com.galroren.gamesdk.callback.YLOSActionCallBack;
import com.galroren.layout.util.ChannelPreferences;
import com.galroren.gamesdk.update.DataRequest;
import com.galroren.gamesdk.update.PatchUpdater;
import com.galroren.gamesdk.update.UpdateChecker;

public class TaskManager {
    private UpdateChecker loginTask;
    private PatchUpdater infoTask;
    private DataRequest deepActiveTask;
    private static TaskManager instance = null;

    private TaskManager() {}

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void login(Context context, YLOSActionCallBack loginCallBack,String sdkver,String deepchannel) {
        // The earlier checker is cancelled before its reference is replaced, so repeated logins do
        // not leave an older checker held here uncancelled.
        if (loginTask != null) {
            loginTask.cancelTask();
        }

        loginTask = new UpdateChecker(context);
        loginTask.startCheck(loginCallBack,sdkver,deepchannel);
    }

    public void uploadInfo(Context context, YLOSActionCallBack callBack ,String roleName,String sec,String power,String roleNum,String roleLev) {
        if (infoTask != null) {
            infoTask.cancelTask();
        }
        infoTask = new PatchUpdater(context);
        infoTask.startPatchCheck(callBack,roleName,sec,power,roleNum,roleLev);
    }

    public void requestDeepActive(Context context,  YLOSActionCallBack loginCallBack) {
        // The flag defaults to true, so the first call on a fresh install sends the request.
        boolean needRequestDeepActive = ChannelPreferences.getInstance(context).getBoolean("NEED_DEEP_ACTIVE_INFO",true);//默认需要请求一次深度激活信息
        if(needRequestDeepActive){
            if (deepActiveTask != null) {
                deepActiveTask.cancelTask();
            }
            deepActiveTask = new DataRequest(context);
            deepActiveTask.execute(loginCallBack);
            // The flag is cleared right after the task starts, not when it succeeds, so the
            // request is made once per stored preference even if it fails.
            ChannelPreferences.getInstance(context).putBoolean("NEED_DEEP_ACTIVE_INFO", false);
        }
    }
}
