/*
 * Keeps one slot per kind of network request and runs each request by cancelling whatever task
 * already sits in that slot, then building a fresh task from the given context and starting it. At
 * most one task per slot is therefore live at a time. The cancel methods call cancelTask and empty
 * the slot, so a later request starts clean. cancelAll sweeps the account, notice, report and
 * activation slots; the logo-float and bind slots are cancelled only through their own request or
 * cancel paths.
 */
package com.galroren.layout.dialogs;

import android.content.Context;

import com.galroren.layout.bean.LogoFloatCofgControl;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control2.ActiveInfoReporter;
import com.galroren.layout.control2.NoticeTask;
import com.galroren.layout.control2.ServiceCenterTask;
import com.galroren.layout.control2.TopContentTask;
import com.galroren.layout.control2.UserInfoTask;
import com.galroren.layout.util.ChannelPreferences;

/**
 * 统一管理网络请求
 */
public class ControlCenter {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ControlCenter instance;
    /**
     * 账号相关
     */
    private NoticeTask accountTask;
    private TopContentTask reportTask;
    private UserInfoTask noticeTask;
    private ServiceCenterTask bindTask;
    private LogoFloatCofgControl logoFloatConfigControl;
    private ActiveInfoReporter activationTask;

    private ControlCenter() {
    }

    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * Cancelling first keeps an older config request from running alongside the new one.
     */
    public void requestLogoFloatConfig(Context context, ActionCallBack callBack) {
        if (logoFloatConfigControl != null) {
            cancelLogoFloatConfig();
        }
        logoFloatConfigControl = new LogoFloatCofgControl(context);
        logoFloatConfigControl.getLogoFloatConfig(callBack);

    }

    public void requestReport(Context mContext) {
        if (reportTask != null) {
            cancelReportTask();
        }
        reportTask = new TopContentTask(mContext);
        // Started with a null argument; unlike requestBind, no ActionCallBack from the caller is
        // passed through.
        reportTask.fetchTopContent(null);
    }

    public void cancelLogoFloatConfig() {
        if (logoFloatConfigControl != null) {
            logoFloatConfigControl.cancelTask();
        }
        logoFloatConfigControl = null;
    }

    public void cancelActivation() {
        if (activationTask != null) {
            activationTask.cancelTask();
            activationTask = null;
        }
    }

    public void cancelAccountTask() {
        if (accountTask != null) {
            accountTask.cancelTask();
            accountTask = null;
        }
    }

    public void cancelReportTask() {
        if (reportTask != null) {
            reportTask.cancelTask();
            reportTask = null;
        }
    }

    public void cancelNoticeTask() {
        if (noticeTask != null) {
            noticeTask.cancelTask();
            noticeTask = null;
        }
    }

    /**
     * Unlike the other request methods, cancels the old task directly and overwrites the slot;
     * this slot has no separate cancel method.
     */
    public void requestBind(Context context, ActionCallBack callBack) {
        if (bindTask != null) {
            bindTask.cancelTask();
        }
        bindTask = new ServiceCenterTask(context);
        bindTask.getServiceCenter(callBack);
    }

    public void requestNotice(Context mContext) {
        if (noticeTask != null) {
            cancelNoticeTask();
        }
        noticeTask = new UserInfoTask(mContext);
        noticeTask.getUserInfo(null);
    }

    public void requestAccount(Context mContext, ActionCallBack callBack) {
        if (null != accountTask) {
            cancelAccountTask();
        }
        accountTask = new NoticeTask(mContext);
        // An empty string is passed here, where requestAccountByName passes the caller's phone
        // number to the same call.
        accountTask.fetchNotice("", callBack);
    }


    public void requestAccountByName(Context context, String phoneNum, ActionCallBack callBack) {
        if (accountTask != null) {
            cancelAccountTask();
        }
        accountTask = new NoticeTask(context);
        accountTask.fetchNotice(phoneNum, callBack);
    }

    /**
     * 取消所有网络请求
     */
    public void cancelAll() {
        cancelAccountTask();
        cancelNoticeTask();
        cancelReportTask();
        // cancelActivationInfo and cancelActivation both cancel and clear activationTask, so the
        // second call finds the slot empty and does nothing.
        cancelActivationInfo();
        cancelActivation();
    }

    public void requestActivation(Context context) {
        // The flag defaults to true, so the first run on a device reports; once false is written
        // below, every later call skips the report until the preference is set back to true.
        boolean isNeedReportActivationInfo = ChannelPreferences.getInstance(context).getBoolean("NEED_ACTIVE_INFO", true);
        if (isNeedReportActivationInfo) {
            if (activationTask != null) {
                cancelActivationInfo();
            }
            activationTask = new ActiveInfoReporter(context);
            activationTask.reportActiveInfo();
            // Written right after the report is started, not after it finishes, so a report that
            // is later cancelled is not started again.
            ChannelPreferences.getInstance(context).putBoolean("NEED_ACTIVE_INFO", false);
        }
    }

    public void cancelActivationInfo() {
        if (activationTask != null) {
            activationTask.cancelTask();
            activationTask = null;
        }
    }
}
