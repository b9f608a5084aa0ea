/*
 * Opens an overseas H5 payment page described by an OverseasH5PayParamsResponse. It prefers an
 * external app that can view the URL and falls back to an in-app web page through PageLauncher.
 * openPayUrl always tries the external route first; openExternalPayUrl does so only when the
 * response flags it as external.
 */
package com.galroren.layout.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.bean.response.pay.OverseasH5PayParamsResponse;
import com.galroren.layout.dialogs.PageLauncher;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

public class H5PayLauncher extends BaseControl2 {

    private OverseasH5PayParamsResponse params;

    public H5PayLauncher(Context mContext, OverseasH5PayParamsResponse response) {
        super(mContext);
        this.params = response;
    }

    public void openPayUrl(){
        try {
            Uri uri=Uri.parse(params.getPayUrl());
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }catch (Exception e){
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_open_url_not_in_chrome_hint"), mContext);
            PageLauncher.startOverseasWeb(DeviceUtil2.getActivityFromContext(mContext),params.getPayUrl(),params.getHead());
        }
    }

    public void openExternalPayUrl(){
        // Only the exact string "1" selects the external route; null or any other value goes
        // straight to the in-app page, and the constant-first equals keeps a null flag from
        // throwing.
        if ("1".equals(params.getIsExternal())){
            try {
                Uri uri=Uri.parse(params.getPayUrl());
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }catch (Exception e){
                ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_open_url_not_in_chrome_hint"), mContext);
                PageLauncher.startOverseasWeb(DeviceUtil2.getActivityFromContext(mContext),params.getPayUrl(),params.getHead());
            }
        }else {
            PageLauncher.startOverseasWeb(DeviceUtil2.getActivityFromContext(mContext), params.getPayUrl(), params.getHead());
        }
    }
}
