/*
 * Submits a rebate application to the server in the background and reports the outcome through an
 * ActionCallBack, with code 1 for success and 2 for failure. applyRebate first cancels any
 * unfinished request held in requestTask, then builds a LoginTask2 whose RequestCallBacks call
 * ServerApi.applyRebate with a doubly wrapped response type and turn the outcome into a callback.
 * On failure the callback always gets a FailPublicBean with a message set. Each call replaces
 * requestTask, so cancelTask only reaches the latest request.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.Executors;

import org.json.JSONArray;

public class ApplyRebateTask extends BaseControl2{

	public ApplyRebateTask(Context context) {
		super(context);
	}
	
	/**
	 * Holds the most recently started request; cancelTask reads it, and applyRebate overwrites it
	 * after cancelling.
	 */
	private LoginTask2 requestTask;
	
	public void applyRebate(final int userId,final JSONArray rebateId, final String rebateType, final String remarkStr,
			final ActionCallBack callBack){
		cancelTask();
		requestTask = new LoginTask2(mContext, new RequestCallBacks<MyResultWrapper<FailPublicBean>>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public MyResultWrapper doInBackground()throws ApiException2{
				try {
					MyResultWrapper<MyResultWrapper<FailPublicBean>> res = ServerApi.applyRebate(
							new TypeToken<MyResultWrapper<MyResultWrapper<FailPublicBean>>>() {}.getType(),userId, rebateId, rebateType, remarkStr);
					return res;
				} catch (Exception e) {
					// Any exception thrown by the call is rewrapped as ApiException2 carrying the
					// text stored under this key, so the task sees one failure type.
					throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
				}
			}

			@Override
			public void onSuccess(String accountId, MyResultWrapper<FailPublicBean> data) {
				if(callBack!=null){
					callBack.onActionResult(1, data);
				}
			}
			
			@Override
			public void onError(String errorCode, MyResultWrapper resultWrapper) {
				if(resultWrapper != null){
					// The outer wrapper's data is itself a wrapper whose data, when present, is
					// the FailPublicBean the server returned; either level may be null.
					MyResultWrapper wrapper = (MyResultWrapper) resultWrapper.getData();
					FailPublicBean data = null;
					if(wrapper != null){
						 data = (FailPublicBean) wrapper.getData();
					}
					if(callBack!=null){
						if(data == null){
							FailPublicBean failbean = new FailPublicBean();
							failbean.setMsg(resultWrapper.getErrcMsg());
							callBack.onActionResult(2,failbean);
						}else{
							// The outer wrapper's error message replaces any message already in
							// the returned bean.
							data.setMsg(resultWrapper.getErrcMsg());
							callBack.onActionResult(2,data);
						}
						
					}
				}else{
					if(callBack!=null){
						FailPublicBean failbean = new FailPublicBean();
						// With no wrapper at all, a fixed literal message is used instead of a
						// keyed text.
						failbean.setMsg("提交失败，稍后再试");
						callBack.onActionResult(2,failbean);
					}
					
				}
				
			}
		
		});
		if (DeviceUtil2.isHoneycombOrLater()){
			// When DeviceUtil2.isHoneycombOrLater() is true, the task runs on a cached thread pool
			// created for this call; otherwise it falls back to execute().
			requestTask.executeOnExecutor(Executors.newCachedThreadPool());//设置线程池
		}else{
			requestTask.execute();
		}
	}
	
	/**取消任务*/
    public void cancelTask(){
		if(requestTask!=null && requestTask.getStatus() != AsyncTask.Status.FINISHED){
			requestTask.cancelRequest();
		}
	}
}
