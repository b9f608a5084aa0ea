/*
 * A singleton that turns a request description into an HttpRequestTask and starts it. Every submit
 * overload ends in one of two builders, one passing a parameter map and the other a raw body. The
 * short overloads default the method to GET and the body to null. Tasks and plain runnables run on
 * the shared AsyncTaskExecutor pool.
 */
package com.galroren.layout.http;

import android.os.Build;

import java.util.Map;

/**
 * @Description: 网络请求分发器
 * example: HttpRequestDispatcher.getInstance().submitStringHttpRequest(url, mSuccessListener,
 mErrorListener);
 */
public class HttpRequestDispatcher
{

    private static HttpRequestDispatcher instance;

    private HttpRequestDispatcher()
    {

    }

    /**
     * Creates the single instance on first use; synchronized so that two threads calling at once
     * cannot each create one.
     */
    public static synchronized HttpRequestDispatcher getInstance()
    {
        if (instance == null)
        {
            instance = new HttpRequestDispatcher();
        }

        return instance;
    }

    /**
     * value is the integer handed to the task's setMode, with GET as 1 and POST as 2.
     */
    public enum HttpMethod
    {
        GET(1), POST(2);

        private int value;

        HttpMethod(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    /**
     * 
     * @param mode 请求的方式
     * @param url 请求的地址
     * @param reponseListener Response成功的回调接口
     * @param errListener 请求失败的回调函数
     */
    public void submitStringHttpRequest(final HttpMethod mode, String url, Map<String, Object> map,
            final ResponseListener<String> reponseListener, final ResponseErrorListener errListener)
    {
        HttpRequestTask task = new HttpRequestTask(url, reponseListener, errListener);
        task.setMode(mode.getValue());
        task.setParams(map);
        // executeOnExecutor exists only from API 11, so newer devices run the task on the shared
        // pool and API 10 and below fall back to execute.
        if (Build.VERSION.SDK_INT > 10)
        {
            task.executeOnExecutor(AsyncTaskExecutor.getAsyncTaskExecutor(), url);
        } else
        {
            task.execute(url);
        }
    }
    
    public void submitStringHttpRequest(String url, final ResponseListener<String> reponseListener,
            final ResponseErrorListener errListener)
    {
        // Routes through the mode overload below, which sends no body.
        submitStringHttpRequest(HttpMethod.GET, url, reponseListener, errListener);
    }
    
    public void submitStringHttpRequest(HttpMethod mode, String url, final ResponseListener<String> reponseListener,
            final ResponseErrorListener errListener)
    {
       // With null second and the String url third, only the byte[] overload fits, so this sends a
       // null body.
       submitStringHttpRequest(mode, null, url, reponseListener, errListener);
    }

    /**
     * 
     * @param mode 请求的方式
     * @param jsonparams 请求体数据
     * @param url 请求的地址
     * @param reponseListener Response成功的回调接口
     * @param errListener 请求失败的回调函数
     */
    public void submitStringHttpRequest(final HttpMethod mode, final byte[] jsonparams, String url,
            final ResponseListener<String> reponseListener, final ResponseErrorListener errListener)
    {
        HttpRequestTask task = new HttpRequestTask(url, reponseListener, errListener);
        task.setMode(mode.getValue());
        task.setBody(jsonparams);
        if (Build.VERSION.SDK_INT > 10)
        {
            task.executeOnExecutor(AsyncTaskExecutor.getAsyncTaskExecutor(), url);
        } else
        {
            task.execute(url);
        }
    }

    /**
     * Runs on the same pool as the request tasks, so it competes with them for the 16 threads and
     * 20 queue slots.
     */
    public void submitRunable(Runnable religGetIpRuannble)
    {
        AsyncTaskExecutor.getAsyncTaskExecutor().execute(religGetIpRuannble);
    }

}
