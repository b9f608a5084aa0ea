/*
 * Fetches a page of server-name issue records for an account, game and server name, and hands a
 * ServiceNameListInfo or an error string to an ActionCallBack, with code 1 for data and 2 for
 * text. fetchServiceNameList cancels any unfinished earlier request held in requestTask, then
 * starts a new LoginTask2 whose RequestCallBacks call ServerApi.fetchServerNameIssueList;
 * cancelTask can stop it later.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.bean.welfare.ServiceNameListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.Executors;

public class ServiceNameListTask extends BaseControl2{

	public ServiceNameListTask(Context context) {
		super(context);
	}
	
	private LoginTask2 requestTask;
	public void fetchServiceNameList(final String accountName, final String token, final int gameId, final String serverName, final int page,
			final int pageSize, final ActionCallBack callBack){
		cancelTask();
		requestTask = new LoginTask2(mContext, new RequestCallBacks<ServiceNameListInfo>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public MyResultWrapper<ServiceNameListInfo> doInBackground()throws ApiException2{
				try {
					MyResultWrapper<ServiceNameListInfo> res = ServerApi.fetchServerNameIssueList(
							new TypeToken<MyResultWrapper<ServiceNameListInfo>>() {}.getType(),accountName, token, gameId, serverName, page, pageSize);
					return res;
				} catch (Exception e) {
					// Any exception from the call becomes an ApiException2 with the generic error
					// text stored under this key.
					throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
				}
			}

			@Override
			public void onSuccess(String accountId, ServiceNameListInfo data) {
				if(callBack!=null){
					if(data!=null){
						callBack.onActionResult(1, data);
					}else{
						// A null payload is reported as failure with a fixed literal message, not
						// the keyed text used elsewhere in this class.
						callBack.onActionResult(2,"获取数据异常");
					}
				}
			}
			
			@Override
			public void onError(String errorCode, MyResultWrapper resultWrapper) {
				// An empty errorCode is replaced by the keyed generic error text, so the callback
				// always receives a non-empty string.
				if(TextUtils.isEmpty(errorCode)){
					errorCode = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
				}
				if(callBack!=null){
					callBack.onActionResult(2,errorCode);
				}
			}
		
		});
		if (DeviceUtil2.isHoneycombOrLater()){
			// When DeviceUtil2.isHoneycombOrLater() is true, a cached thread pool is created for
			// this request; otherwise the task runs with execute().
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
