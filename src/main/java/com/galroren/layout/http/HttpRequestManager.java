/*
 * A singleton front end that builds a RequestAsyncTask from a method, a URL, and either a
 * parameter map or a raw body, then runs it on the CustomExecutor pool. The shorter overloads fill
 * in GET and a null body. Results reach the given listeners through the task's main-thread
 * callback.
 */
package com.galroren.layout.http;

import androidx.annotation.MainThread;

import java.util.Map;

/**
 * @Description: HTTP请求管理
 */
public class HttpRequestManager
{

    private static HttpRequestManager instance;

    private HttpRequestManager()
    {

    }

    /**
     * Lazy creation, synchronized so that concurrent first calls share one instance.
     */
    public static synchronized HttpRequestManager getInstance()
    {
        if (instance == null)
        {
            instance = new HttpRequestManager();
        }

        return instance;
    }

    /**
     * getValue gives the number the task compares against, GET 1 and POST 2.
     */
    public enum EMETHOD
    {
        GET(1), POST(2);

        private int value;

        EMETHOD(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    /**
     * @param mode       请求的方式
     * @param url        请求的地址
     * @param reponseListener Response成功的回调接口
     * @param errListener 请求失败的回调函数
     */
    @MainThread
    public void submitStringHttpRequest(final EMETHOD mode, String url, Map<String, Object> map,
                                        final ResponseListener<String> reponseListener,
                                        final ResponseErrorListener errListener) {
        // AsyncTask must be started from the main thread, hence the annotation. The map is handed
        // over by reference and is read only when mode is POST.
        RequestAsyncTask task = new RequestAsyncTask(url, reponseListener, errListener);
        task.setMethod(mode.getValue());
        task.setMapData(map);
        task.executeOnExecutor(CustomExecutor.getAsyncTaskExecutor(), url);
    }
    
    public void submitStringHttpRequest(String url, final ResponseListener<String> reponseListener,
            final ResponseErrorListener errListener)
    {
        submitStringHttpRequest(EMETHOD.GET, url, reponseListener, errListener);
    }
    
    public void submitStringHttpRequest(EMETHOD mode, String url, final ResponseListener<String> reponseListener,
            final ResponseErrorListener errListener)
    {
       // The null second argument resolves to the byte[] overload, so no body is set.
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
    public void submitStringHttpRequest(final EMETHOD mode, final byte[] jsonparams, String url,
            final ResponseListener<String> reponseListener, final ResponseErrorListener errListener)
    {
        RequestAsyncTask task = new RequestAsyncTask(url, reponseListener, errListener);
        task.setMethod(mode.getValue());
        task.setBody(jsonparams);
        // executeOnExecutor runs tasks in parallel on the CustomExecutor pool instead of one at a
        // time.
        task.executeOnExecutor(CustomExecutor.getAsyncTaskExecutor(), url);
    }

    public void submitRunable(Runnable religGetIpRuannble)
    {
        // Shares the CustomExecutor pool with the request tasks.
        CustomExecutor.getAsyncTaskExecutor().execute(religGetIpRuannble);
    }

}
