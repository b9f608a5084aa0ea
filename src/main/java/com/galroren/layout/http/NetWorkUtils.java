/*
 * Blocking HTTP helpers built on HttpURLConnection. Each runs one GET or one form-encoded POST,
 * reads the whole body as UTF-8 text, and reports through both its return value and a
 * ReferenceType holder. Each returns the status code, or -1 when no code was received. Only status
 * 200 fills holder.value; every failure, including a non-200 code, is caught and stored in
 * holder.exception. The host variants can send a caller-given Host header, and prepareParam builds
 * the POST body from a map.
 */
package com.galroren.layout.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NetWorkUtils
{
    static
    {
        // Set once when the class loads, before any connection opens. The JDK's HttpURLConnection
        // drops restricted headers such as Host unless this property is true, and the host
        // variants send Host.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }
    

    /**
     * A plain GET with an empty referer header. timeOut is in milliseconds and limits only the
     * connect phase. Returns 200 with value set, the server's other code with exception set, or -1
     * when the URL is malformed or the connection fails.
     */
    public static int httpGetRequest(String urlString, ReferenceType<String> response, int timeOut)
    {
        ByteArrayOutputStream responseBytes = null;
        InputStream inputStream = null;
        String entity = null;
        URL uri;
        HttpURLConnection conn;

        int retCode = -1;
        try
        {
            uri = new URL(urlString);
            conn = (HttpURLConnection) uri.openConnection();

            conn.setRequestProperty("referer", "");
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeOut);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.connect();

            retCode = conn.getResponseCode();

            // Only exactly 200 counts as success; any other code, other 2xx codes included, is
            // thrown here. The catch below then records it on the holder, while retCode keeps the
            // real code.
            if (retCode == 200)
            {
                inputStream = conn.getInputStream();
                responseBytes = new ByteArrayOutputStream();
                byte[] tempbs = new byte[2048];
                int length;
                // read returns -1 at the end of the stream, which ends the loop. The 2048-byte
                // buffer sets only the chunk size, so the collected body has no size limit.
                while ((length = inputStream.read(tempbs)) > 0)
                {
                    responseBytes.write(tempbs, 0, length);
                }
                // Decoding happens after all bytes are collected, so a multi-byte UTF-8 character
                // split across two chunks stays whole.
                entity = new String(responseBytes.toByteArray(), "UTF-8");
                if (response != null)
                {
                    response.value = entity;
                }
            } else
            {
                throw new Exception("网络错误:" + retCode);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // The holder may be null; then the failure is only printed.
            if (response != null)
            {
                response.exception = e;
            }
        } finally
        {
            // Runs on both success and failure. Each close has its own catch, so a failing close
            // does not skip the next one.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (responseBytes != null)
            {
                try
                {
                    responseBytes.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return retCode;
    }

    /**
     * Same flow as httpGetRequest, plus a Charset header and a fixed referer. When needhost is
     * true and hostip is non-empty, Host is overridden, so the connection goes to the address in
     * urlString while the server sees hostip as the host name.
     */
    public static int httpGetHostRequest(String urlString, boolean needhost, String hostip,
            ReferenceType<String> response, int timeOut)
    {
        ByteArrayOutputStream responseBytes = null;
        InputStream inputStream = null;
        String entity = null;
        URL uri;
        HttpURLConnection conn;

        int retCode = -1;
        try
        {
            uri = new URL(urlString);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("referer", "http://www.baidu.com");
            // TextUtils.isEmpty is true for null and for "", so a missing hostip keeps the default
            // Host header.
            if (needhost && !TextUtils.isEmpty(hostip))
            {
                conn.setRequestProperty("Host", hostip);
            }
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeOut);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.connect();

            retCode = conn.getResponseCode();

            if (retCode == 200)
            {
                inputStream = conn.getInputStream();
                responseBytes = new ByteArrayOutputStream();
                byte[] tempbs = new byte[2048];
                int length;
                while ((length = inputStream.read(tempbs)) > 0)
                {
                    responseBytes.write(tempbs, 0, length);
                }
                entity = new String(responseBytes.toByteArray(), "UTF-8");
                if (response != null)
                {
                    response.value = entity;
                }
            } else
            {
                throw new Exception("网络错误:" + retCode);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            if (response != null)
            {
                response.exception = e;
            }
        } finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (responseBytes != null)
            {
                try
                {
                    responseBytes.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return retCode;
    }

    /**
     * A POST whose form-encoded body comes from paramMap, asking for a JSON reply. It uses the
     * same status, holder and cleanup rules as the GET helpers.
     */
    public static int httpPostRequest(String urlString, Map<String, Object> paramMap, ReferenceType<String> response, int timeOut)
    {
        DataOutputStream out;
        ByteArrayOutputStream responseBytes = null;
        InputStream inputStream = null;
        String entity = null;
        URL uri;
        HttpURLConnection conn;

        int retCode = -1;

        try
        {
            uri = new URL(urlString);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("referer", "http://www.baidu.com");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "application/json");
            conn.setConnectTimeout(timeOut);

            conn.setDoInput(true);
            conn.setUseCaches(false);

            byte[] body;
            // prepareParam returns "" for a null or empty map, so body is an empty array and never
            // null. The write branch below therefore always runs, and the request stays a POST
            // with empty content.
            body = prepareParam(paramMap).getBytes("UTF-8");

            if (body != null)
            {
                // doOutput and the method must be set before getOutputStream opens the connection.
                // Because getOutputStream connects, the later connect call has no further effect.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                out = new DataOutputStream(conn.getOutputStream());
                out.write(body);
                out.close();
            }
            conn.connect();

            // Reading the response code completes the exchange whose body was written above.
            retCode = conn.getResponseCode();

            if (retCode == 200)
            {
                inputStream = conn.getInputStream();
                responseBytes = new ByteArrayOutputStream();
                byte[] tempbs = new byte[2048];
                int length;
                while ((length = inputStream.read(tempbs)) > 0)
                {
                    responseBytes.write(tempbs, 0, length);
                }
                entity = new String(responseBytes.toByteArray(), "UTF-8");
                if (response != null)
                {
                    response.value = entity;
                }
            } else
            {
                throw new Exception("网络异常：" + retCode);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            if (response != null)
            {
                response.exception = e;
            }
        } finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (responseBytes != null)
            {
                try
                {
                    responseBytes.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return retCode;
    }

    /**
     * Like httpPostRequest but with no Charset or referer header, and with an optional Host
     * override under the same needhost and hostip rule as httpGetHostRequest.
     */
    public static int httpPostHostRequest(String urlString, Map<String, Object> paramMap, boolean needhost, String hostip,
            ReferenceType<String> response, int timeOut)
    {
        DataOutputStream out;
        ByteArrayOutputStream responseBytes = null;
        InputStream inputStream = null;
        String entity = null;
        URL uri;
        HttpURLConnection conn;

        int retCode = -1;

        try
        {
            uri = new URL(urlString);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setConnectTimeout(timeOut);
            // Host is set before the body is written, because headers cannot change once
            // getOutputStream has connected.
            if (needhost && !TextUtils.isEmpty(hostip))
            {
                conn.setRequestProperty("Host", hostip);
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "application/json");

            conn.setDoInput(true);
            conn.setUseCaches(false);

            byte[] body;

            body = prepareParam(paramMap).getBytes("UTF-8");

            if (body != null)
            {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                out = new DataOutputStream(conn.getOutputStream());
                out.write(body);
                out.close();
            }
            conn.connect();

            retCode = conn.getResponseCode();

            if (retCode == 200)
            {
                inputStream = conn.getInputStream();
                responseBytes = new ByteArrayOutputStream();
                byte[] tempbs = new byte[2048];
                int length;
                while ((length = inputStream.read(tempbs)) > 0)
                {
                    responseBytes.write(tempbs, 0, length);
                }
                entity = new String(responseBytes.toByteArray(), "UTF-8");
                if (response != null)
                {
                    response.value = entity;
                }
            } else
            {
                throw new Exception("网络异常：" + retCode);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            if (response != null)
            {
                response.exception = e;
            }
        } finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (responseBytes != null)
            {
                try
                {
                    responseBytes.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return retCode;
    }

    // 准备参数
    private static String prepareParam(Map<String, Object> paramMap)
    {
        // Joins entries as key=value pairs separated by &, in the map's iteration order, using
        // each value's string form without escaping. For example, {a=1, b=x} gives a=1&b=x, and a
        // null value gives a=null.
        StringBuffer sb = new StringBuffer();
        if (paramMap == null || paramMap.isEmpty())
        {
            return "";
        } else
        {
            for (String key : paramMap.keySet())
            {
                Object value = paramMap.get(key);
                // An empty buffer marks the first pair, which gets no leading &; every pair adds
                // at least "=", so later pairs always take the & branch.
                if (sb.length() < 1)
                {
                    sb.append(key).append("=").append(value);
                } else
                {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            return sb.toString();
        }
    }

}
