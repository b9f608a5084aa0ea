/*
 * An AsyncTask that runs one request through NetWorkUtils on a worker thread and hands the outcome
 * to the listeners on the main thread. doInBackground takes POST when method is 2 and GET
 * otherwise. If the first attempt does not return 200, it retries once with the host moved into a
 * Host header. It passes the code and holder through publishProgress, and onProgressUpdate then
 * picks the success or error listener.
 */
package com.galroren.layout.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 异步请求
 */
public class RequestAsyncTask extends AsyncTask<Object, Object, Object> {

    public static int HTTP_METHOD_GET = 1;
    public static int HTTP_METHOD_POST = 2;

    public   int method = HTTP_METHOD_GET;
    /**
     * Static, so changing it alters the connect timeout, in milliseconds, of every task.
     */
    public static  int HTTP_TIMEOUT = 5000;

    public String mUrl;
    public byte[] body;
    private Map<String, Object> maps;
    public ResponseListener<String> mResponseListener;
    public ResponseErrorListener mResponseErrorListener;

    public RequestAsyncTask(String url, ResponseListener<String> listener, ResponseErrorListener errorListener)
    {
        mUrl = url;
        mResponseListener = listener;
        mResponseErrorListener = errorListener;
    }

    /**
     * 设置请求参数
     *
     * @param body
     */
    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * The field ends up as the caller's map itself, null included, and prepareParam treats null as
     * no parameters. Later changes to that map show in the request.
     */
    public void setMapData(Map<String, Object> map) {
        if (maps == null) {
            maps = new HashMap<String, Object>();
        }
        maps = map;
    }

    /**
     * 设置请求方法
     *
     * @param method
     */
    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        // Falls back to the first execute argument when the constructor got a null URL.
        if (mUrl == null)
        {
            mUrl = (String) params[0];
        }

        int retCode;
        // Both attempts share this holder, so an exception stored by the first attempt stays
        // unless the retry stores its own.
        ReferenceType<String> response = new ReferenceType<String>(null);
        // Any method value other than 2 takes the GET branch.
        if(method == HTTP_METHOD_POST) {
            retCode = NetWorkUtils.httpPostRequest(mUrl, maps, response, HTTP_TIMEOUT);
            //直接请求不成功，则通过转换HOST的方式请求
            if(retCode != 200) {
                String host = "";
                try {
                    // For the retry, the host is removed from every place it appears in the URL
                    // string and sent as the Host header instead. If parsing fails, host stays
                    // empty and the URL is unchanged, so the retry sends no Host override.
                    URL url = new URL(mUrl);
                    host = url.getHost();
                    mUrl = mUrl.replace(host, "");
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                retCode = NetWorkUtils.httpPostHostRequest(mUrl, maps, true, host, response, HTTP_TIMEOUT);
            }
        }else {
            // The first GET passes needhost false, so it goes out with the default Host header.
            retCode = NetWorkUtils.httpGetHostRequest(mUrl, false, "", response, HTTP_TIMEOUT);
            //直接请求不成功，则通过转换HOST的方式请求
            if(retCode != 200) {
                String host = "";
                try {
                    URL url = new URL(mUrl);
                    host = url.getHost();
                    mUrl = mUrl.replace(host, "");
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                retCode = NetWorkUtils.httpGetHostRequest(mUrl, true, host, response, HTTP_TIMEOUT);
            }
        }
        // The outcome goes out through publishProgress rather than the return value, so
        // onProgressUpdate receives the code and holder on the main thread. doInBackground itself
        // returns null.
        publishProgress(retCode, response);
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        super.onProgressUpdate(values);
        Integer retCode = (Integer) values[0];
        
        @SuppressWarnings("unchecked")
        ReferenceType<String> response = (ReferenceType<String>) values[1];

        // Success needs both code 200 and a non-empty body. A 200 with an empty body goes to the
        // error listener, carrying the holder's exception if one was stored and a generic
        // exception otherwise. Both listeners are called without a null check.
        if (retCode == 200 && !TextUtils.isEmpty(response.value))
        {
            mResponseListener.onResponse(response.value); 
        } else
        {
            if (response.exception != null)
            {
                mResponseErrorListener.onErrorResponse(response.exception);
            } else
            {
                mResponseErrorListener.onErrorResponse(new Exception("网络异常，请求失败！"));
            }
        }
    }

}
