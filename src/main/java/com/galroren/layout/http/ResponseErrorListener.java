package com.galroren.layout.http;

/**
 * @Description: 请求数据返回过程中的回调接口
 */
public interface ResponseErrorListener
{
    /**
     * Called back when the request fails.
     */
    public void onErrorResponse(Exception error);

}
