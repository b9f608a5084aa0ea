/*
 * Submits a points recharge request that ties a bill number and game to lists of welfare and
 * recharge record ids, and reports the outcome through an ActionCallBack with code 1 for success
 * and 2 for failure. applyRechargePoints cancels any unfinished earlier request, builds a
 * LoginTask2 whose RequestCallBacks call ServerApi.applyRechargePoints with a doubly wrapped
 * response type, and runs it on AsyncTask.THREAD_POOL_EXECUTOR when
 * DeviceUtil2.isHoneycombOrLater() is true. On failure the callback always gets a FailPublicBean
 * with a message set.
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

import org.json.JSONArray;

public class RechargePointsTask extends BaseControl2{
	public RechargePointsTask(Context context) {
		super(context);
	}
	
	private LoginTask2 requestTask;
	
	public void applyRechargePoints(final int userId,final double rechargePoints,  final String billNo, final int gameId, final JSONArray welfareRecordIds
			, JSONArray rechargeRecordIds, final ActionCallBack callBack){
		cancelTask();
		requestTask = new LoginTask2(mContext, new RequestCallBacks<MyResultWrapper<FailPublicBean>>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public MyResultWrapper doInBackground()throws ApiException2{
				try {
					// The arguments go in the order userId, gameId, rechargePoints, billNo, which
					// differs from the method's own parameter order.
					MyResultWrapper<MyResultWrapper<FailPublicBean>> res = ServerApi.applyRechargePoints(
							new TypeToken<MyResultWrapper<MyResultWrapper<FailPublicBean>>>() {}.getType(),userId, gameId, rechargePoints, billNo, welfareRecordIds, rechargeRecordIds);
					return res;
				} catch (Exception e) {
					// Exceptions map to the commit-error text key here, the same text used below
					// when no wrapper is returned at all.
					throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_feedback_commit_error_1"));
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
					// The response nests a FailPublicBean inside the outer wrapper's data; either
					// level may be missing, in which case a fresh bean is built.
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
							// The outer wrapper's error message replaces the bean's own message
							// before it is handed on.
							data.setMsg(resultWrapper.getErrcMsg());
							callBack.onActionResult(2,data);
						}
						
					}
				}else{
					if(callBack!=null){
						FailPublicBean failbean = new FailPublicBean();
						// With no wrapper, the message comes from the same commit-error key used
						// when the request throws.
						String feedback_commit_error = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_feedback_commit_error_1");
						failbean.setMsg(feedback_commit_error);
						callBack.onActionResult(2,failbean);
					}
					
				}
			}
		
		});
		if (DeviceUtil2.isHoneycombOrLater()){
			requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//设置线程池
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
