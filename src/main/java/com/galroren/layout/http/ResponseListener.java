package com.galroren.layout.http;

/**
 * @Description: Response成功的回调接口
 */
public interface ResponseListener<T>
{
    /**
     * Called back when a response is received.
     */
    public void onResponse(T response);

}
