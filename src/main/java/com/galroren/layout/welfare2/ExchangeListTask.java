/*
 * Fetches a page of exchangeable props filtered by keyword and sort type, and reports an
 * ExchangListInfo or an error string through an ActionCallBack, with code 1 for data and 2 for
 * error text. fetchExchangeList cancels any unfinished earlier request, starts a new LoginTask2 on
 * AsyncTask.THREAD_POOL_EXECUTOR when DeviceUtil2.isHoneycombOrLater() is true, and stores it in
 * requestTask so cancelTask can stop it.
 */
package com.galroren.layout.welfare2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask2;
import com.galroren.layout.bean.welfare.ExchangListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.callback.function.RequestCallBacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

public class ExchangeListTask extends BaseControl2{

	public ExchangeListTask(Context context) {
		super(context);
	}
	
	private LoginTask2 requestTask;
	public void fetchExchangeList(final ActionCallBack callBack,final String keyword, final String sortType, final int pageNum, final int pageSize, final int initValue){
		cancelTask();
		requestTask = new LoginTask2(mContext, new RequestCallBacks<ExchangListInfo>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public MyResultWrapper<ExchangListInfo> doInBackground()throws ApiException2{
				try {
					
					MyResultWrapper<ExchangListInfo> res = ServerApi.fetchExchangeableProps(
							new TypeToken<MyResultWrapper<ExchangListInfo>>() {}.getType(),keyword, sortType, pageNum, pageSize, initValue);
					return res;
				} catch (Exception e) {
					// Any exception from the call becomes an ApiException2 carrying the generic
					// error text looked up by this key.
					throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
				}
			}

			@Override
			public void onSuccess(String accountId, ExchangListInfo data) {
				if(callBack!=null){
					// A success with null data is still reported as failure code 2 with the
					// generic error text, so code 1 always comes with non-null data.
					if(data!=null){
						callBack.onActionResult(1, data);
					}else{
						callBack.onActionResult(2,KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable"));
					}
				}
			}
			
			@Override
			public void onError(String errorCode, MyResultWrapper resultWrapper) {
				// A null or empty errorCode is replaced with the generic error text so the
				// callback never receives an empty message; resultWrapper itself is not read.
				if(TextUtils.isEmpty(errorCode)){
					errorCode = KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_view_errdata_lable");
				}
				if(callBack!=null){
					callBack.onActionResult(2,errorCode);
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
