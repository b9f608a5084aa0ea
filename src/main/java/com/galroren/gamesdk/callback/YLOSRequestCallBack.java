package com.galroren.gamesdk.callback;

import com.galroren.gamesdk.api.YLOSException;
import com.galroren.gamesdk.model.bean.ResultWrapper;

/**
 * 请求回调接口
 *
 * @param <T> Model对象
 */
public interface YLOSRequestCallBack<T> {
    /**
     * AsyncTask开始回调
     */
    void onPreExecute();

    /**
     * AsyncTask结束回调
     *
     * @param resultCode 结果码
     * @param msg        描述信息
     * @param obj        Model对象
     */
    void onResponse(int resultCode, String msg, Object obj);

    /**
     * 耗时操作方法
     *
     * @return ResultWrapper对象
     * @throws YLOSException 异常类
     */
    ResultWrapper<T> doInBackground() throws YLOSException;

}
