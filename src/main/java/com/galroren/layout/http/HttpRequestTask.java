/*
 * Runs one HTTP request on an AsyncTask background thread through HttpClient and delivers the
 * outcome to a success or error listener on the main thread. Before executing, the caller sets url
 * (or passes it to execute), mode and form params; doInBackground makes one attempt, retries once
 * with the original host moved into a Host header when the status is not 200, then hands the
 * status and shared HttpResult to onProgressUpdate to pick the listener.
 */
package com.galroren.layout.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestTask extends AsyncTask<Object, Object, Object> {
    public static int MODE_GET = 0x01;
    public static int MODE_POST = 0x02;

    public static int TIMEOUT_MS = 5000;

    public String url;
    public int mode = MODE_GET;
    private Map<String,Object> params;
    public byte[] body;
    public ResponseListener<String> successListener;
    public ResponseErrorListener errorListener;


    public HttpRequestTask(String url,ResponseListener<String> successListener,ResponseErrorListener errorListener) {
        this.url =url;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    protected Object doInBackground(Object... params) {
        if(url == null) {
            url = (String)params[0];
        }
        int err = -1;
        // One result object serves both attempts, so a successful retry can leave the first
        // attempt's error set; onProgressUpdate checks status and data first, so that leftover
        // does not block success.
        HttpResult<String> result =new HttpResult<>(null);
        if (mode == MODE_POST) {
            err = HttpClient.post(url,this.params,result,TIMEOUT_MS);
            if(err != 200) {
                // Retry with the original host sent in the Host header
                String host = "";
                try {
                    host = new URL(url).getHost();
                    // Every occurrence of the host text is removed from the URL, and the host is
                    // sent in the Host header instead.
                    url = url.replace(host, "");
                } catch (MalformedURLException e) {
                }
                err = HttpClient.postWithHost(url,this.params,true,host,result,TIMEOUT_MS);
            }
        }else {
            err = HttpClient.getWithHost(url,false,"",result,TIMEOUT_MS);
            if(err != 200) {
                // Retry with the original host sent in the Host header
                String host = "";
                try {
                    host = new URL(url).getHost();
                    url = url.replace(host, "");
                } catch (MalformedURLException e) {
                }
                err = HttpClient.getWithHost(url,true,host,result,TIMEOUT_MS);
            }
        }
        // Delivered via publishProgress rather than the return value, so onProgressUpdate runs on
        // the main thread and onPostExecute gets null.
        publishProgress(err,result);
        return null;
    }
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        int ierr = (Integer)values[0];
        HttpResult<String> result = (HttpResult<String>)values[1];
        // A 200 with an empty body counts as failure, and with no recorded exception the error
        // listener gets a generic one; both listeners must be non-null.
        if(ierr == 200 && !TextUtils.isEmpty(result.data)) {
            successListener.onResponse(result.data);
        }else {
            if (result.error != null) {
                errorListener.onErrorResponse(result.error);
            } else {
                errorListener.onErrorResponse(new Exception("网络异常，请求失败！"));
            }
        }
    }

    public void setParams (Map<String,Object> params) {
        if(this.params == null) {
            this.params = new HashMap<>();
        }
        this.params = params;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
}
