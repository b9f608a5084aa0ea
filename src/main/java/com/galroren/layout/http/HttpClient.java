/*
 * Performs blocking HTTP GET and form POST requests over HttpURLConnection and reports the outcome
 * two ways: the status code is returned, and the body text or the caught exception is written into
 * a caller-supplied HttpResult. All four request methods follow one shape: set headers, connect,
 * read the whole body into memory only on status 200 and decode it as UTF-8, and otherwise throw
 * an exception that their own catch block stores in the result. The Host variants add an optional
 * Host header, which depends on the property set when the class loads. The POST methods build
 * their body with buildQuery.
 */
package com.galroren.layout.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpClient {
    // Allows a custom "Host" header to be set on requests
    static {
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /**
     * Returns the HTTP status, or -1 when the failure comes before a status is read, such as a
     * malformed URL or a connect timeout; a null result is allowed and simply drops the body or
     * error.
     */
    public static int get(String url, HttpResult<String> result, int timeOut) {
        InputStream is = null;
        ByteArrayOutputStream bs = null;
        int err = -1;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("referer", "");
            c.setRequestMethod("GET");
            c.setConnectTimeout(timeOut);
            c.setDoInput(true);
            c.setDoOutput(false);
            c.setUseCaches(false);
            c.connect();
            err = c.getResponseCode();
            // Any status other than exactly 200, other 2xx codes included, is treated as failure
            // and its body is not read.
            if (err == 200) {
                is = c.getInputStream();
                bs = new ByteArrayOutputStream();
                byte[] buf = new byte[2048];
                int len = 0;
                // read returns -1 at end of stream, which ends the loop; the 2048-byte buffer only
                // bounds each chunk, so the full body is held in memory.
                while ((len = is.read(buf)) > 0) {
                    bs.write(buf, 0, len);
                }
                String str = new String(bs.toByteArray(), "UTF-8");
                if (result != null) {
                    result.data = str;
                }
            } else {
                // Thrown only to reach the catch block, so a non-200 reply is recorded in
                // result.error while err keeps the real status code.
                throw new Exception("网络错误:" + err);
            }
        } catch (Exception e) {
            if (result != null) {
                result.error = e;
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (bs != null) {
                try {
                    bs.close();
                } catch (Exception e) {
                }
            }
        }
        return err;
    }


    /**
     * Same flow as get, but the Host header is overridden only when needhost is true and host is
     * non-empty, so the TCP connection goes to the URL's host while the server sees the given
     * name.
     */
    public static int getWithHost(String url, boolean needhost, String host, HttpResult<String> result, int timeOut) {
        InputStream is = null;
        ByteArrayOutputStream bs = null;
        int err = -1;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Charset", "UTF-8");
            c.setRequestProperty("referer","http://www.baidu.com");
            if(needhost) {
                if(!TextUtils.isEmpty(host))
                    c.setRequestProperty("Host", host);
            }
            c.setRequestMethod("GET");
            c.setConnectTimeout(timeOut);
            c.setDoInput(true);
            c.setDoOutput(false);
            c.setUseCaches(false);
            c.connect();
            err = c.getResponseCode();
            if (err == 200) {
                is = c.getInputStream();
                bs = new ByteArrayOutputStream();
                byte[] buf = new byte[2048];
                int len = 0;
                while ((len = is.read(buf)) > 0) {
                    bs.write(buf, 0, len);
                }
                String str = new String(bs.toByteArray(), "UTF-8");
                if (result != null) {
                    result.data = str;
                }
            } else {
                throw new Exception("网络错误:" + err);
            }
        } catch (Exception e) {
            if (result != null) {
                result.error = e;
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (bs != null) {
                try {
                    bs.close();
                } catch (Exception e) {
                }
            }
        }
        return err;
    }

    /**
     * Sends paramMap as a form-encoded body; asking for the output stream opens the connection, so
     * the later connect() call is ignored and getResponseCode waits for the server's reply.
     */
    public static int post(String url, Map<String, Object> paramMap, HttpResult<String> result, int timeOut){
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        int respCode = -1;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("referer","http://www.baidu.com");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setConnectTimeout(timeOut);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);

            // A null or empty map yields an empty string, so the request is still sent as a POST
            // with a zero-byte body.
            byte[] query = buildQuery(paramMap).getBytes("UTF-8");
            if (query != null) {
                // Output mode and the POST method must be set before getOutputStream, because the
                // request can no longer be changed once that call opens the connection.
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                dataOutputStream.write(query);
                dataOutputStream.close();
            }
            httpURLConnection.connect();
            respCode = httpURLConnection.getResponseCode();
            if (respCode == 200) {
                inputStream = httpURLConnection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                byte[] temp = new byte[2048];
                int flag = 0;
                while ((flag = inputStream.read(temp)) > 0) {
                    outputStream.write(temp, 0, flag);
                }
                String res = new String(outputStream.toByteArray(), "UTF-8");
                if (result != null) {
                    result.data = res;
                }
            } else {
                // Routes the non-200 status into result.error through the catch block; respCode
                // still holds the status for the caller.
                throw new Exception("网络异常：" + respCode);
            }
        } catch (Exception e) {
            if (result != null) {
                result.error = e;
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {

            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {

            }
        }
        return respCode;
    }
    /**
     * Same flow as post with the optional Host override of getWithHost; unlike post it sends no
     * Charset or referer header.
     */
    public static int postWithHost(String url, Map<String, Object> paramMap,boolean needhost,String hostip, HttpResult<String> result, int timeOut ) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        int respCode = -1;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(timeOut);
            if(needhost) {
                if(!TextUtils.isEmpty(hostip))
                    httpURLConnection.setRequestProperty("Host", hostip);
            }
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            byte[] query = buildQuery(paramMap).getBytes("UTF-8");
            if (query != null) {
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                dataOutputStream.write(query);
                dataOutputStream.close();
            }
            httpURLConnection.connect();
            respCode = httpURLConnection.getResponseCode();
            if (respCode == 200) {
                inputStream = httpURLConnection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                byte[] temp = new byte[2048];
                int flag = 0;
                while ((flag = inputStream.read(temp)) > 0) {
                    outputStream.write(temp, 0, flag);
                }
                String res = new String(outputStream.toByteArray(), "UTF-8");
                if (result != null) {
                    result.data = res;
                }
            } else {
                throw new Exception("网络异常：" + respCode);
            }
        } catch (Exception e) {
            if (result != null) {
                result.error = e;
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {

            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {

            }
        }
        return respCode;
    }

    /**
     * Joins entries as key=value pairs separated by &, in the map's iteration order, using each
     * value's string form, so a null value becomes the text null. Example: a map iterating a→1
     * then b→x gives a=1&b=x.
     */
    private static String buildQuery(Map<String, Object> paramMap) {
        StringBuffer sb = new StringBuffer();
        if (paramMap != null && !paramMap.isEmpty()) {
            Set set = paramMap.keySet();
            Iterator mits = set.iterator();
            while (mits.hasNext()) {
                String key = (String) mits.next();
                Object value = paramMap.get(key);
                // The empty buffer marks the first pair, which gets no leading separator; each
                // later pair is prefixed with &.
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

}
