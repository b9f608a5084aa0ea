/*
 * Loads one page of rebate records for an account and delivers a WelfareCenterBean or an error
 * string to an ActionCallBack, with code 1 for data and 2 for text. getWelfareCenterMsg cancels
 * any unfinished earlier request through cancelTask, starts a new LoginTask2 that calls
 * ServerApi.fetchRebateList in doInBackground, and keeps it in requestTask so a later cancelTask
 * or call can stop it.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.bean.WelfareCenterBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

public class WelfareCenterTask extends BaseControl2{

	public WelfareCenterTask(Context context) {
		super(context);
	}

	private LoginTask2 requestTask;
	
	/**取消任务*/
    public void cancelTask(){
		// Only a task whose status is not FINISHED is cancelled; a null or finished task is left
		// alone, so calling this repeatedly or before any request has no effect.
		if(requestTask!=null && requestTask.getStatus() != AsyncTask.Status.FINISHED){
			requestTask.cancelRequest();
		}
	}
	
	public void getWelfareCenterMsg(final   ActionCallBack callBack,final String account,final int pageNum,final int pageSize) {
		cancelTask();
		requestTask = new LoginTask2(mContext, new RequestCallBacks<WelfareCenterBean>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public MyResultWrapper<WelfareCenterBean> doInBackground()throws ApiException2{
				try {
					MyResultWrapper<WelfareCenterBean> res = ServerApi.fetchRebateList(
							new TypeToken<MyResultWrapper<WelfareCenterBean>>() {}.getType(),account, pageNum,pageSize);
					return res;
					
				} catch (Exception e) {
					throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
				}
			}

			@Override
			public void onSuccess(String accountId, WelfareCenterBean data) {
				// Null data on success is turned into failure code 2 with the generic error text.
				if(data != null){
					if(callBack!=null){
						callBack.onActionResult(1, data);
					}
				}else{
					if(callBack!=null){
						callBack.onActionResult(2, KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
					}
				}
			}
			
			@Override
			public void onError(String errorCode, MyResultWrapper resultWrapper) {
				// An empty errorCode falls back to the keyed generic text; resultWrapper is not
				// read.
				if(TextUtils.isEmpty(errorCode)){
					errorCode = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
				}
				if(callBack!=null){
					callBack.onActionResult(2,errorCode);
				}
			}
			
		});
		if (DeviceUtil2.isHoneycombOrLater()){
			// Runs on AsyncTask.THREAD_POOL_EXECUTOR when DeviceUtil2.isHoneycombOrLater() is
			// true, otherwise with execute().
			requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//设置线程池
		}else{
			requestTask.execute();
		}
	}
}
