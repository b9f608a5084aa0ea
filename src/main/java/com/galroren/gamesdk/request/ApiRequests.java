/*
 * Builds and sends AES-wrapped POST requests to the SDK backend. Each public request method lists
 * its parameters with the pid; the hot-fix and force-update calls also add a seconds timestamp and
 * an MD5 flag from signParams. doRequest serializes all parameters to JSON, encrypts them into a
 * requestData field and posts them with device headers. It then decrypts the responseData field of
 * the reply envelope and parses it into the caller's class. Exceptions from any step reach the
 * caller.
 */
package com.galroren.gamesdk.request;

import android.content.Context;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.raldanor.log.Logger;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;
import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.gamesdk.constants.YLOSConstants;
import com.galroren.gamesdk.storage.AesUtil;
import com.galroren.gamesdk.storage.ConnectivityUtils;
import com.galroren.gamesdk.storage.Md5Util2;
import com.galroren.gamesdk.model.bean.ResponseData;
import com.galroren.gamesdk.model.bean.ResultWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class ApiRequests {
    /**
     * Replaces the plain parameters with two: a requestType marker and the AES ciphertext of a
     * JSON object built from them; a repeated name keeps only its last value.
     */
    private static ArrayList<NameValuePair> encryptParams(ArrayList<NameValuePair> originList) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        String requestType = "AES";
        params.add(new BasicNameValuePair("requestType", requestType));
        JSONObject jsonParams = new JSONObject();
        for (NameValuePair nvp : originList) {
            jsonParams.put(nvp.getName(), nvp.getValue());
        }
        String paramStr = jsonParams.toString();
        // Only the plaintext length is logged, while the ciphertext is logged in full.
        Logger.e("AES加密前：" + paramStr.length());
        String id = AesUtil.encrypt(paramStr);
        Logger.e("AES加密后：" + id);
        params.add(new BasicNameValuePair("requestData", id));
        return params;
    }
    public static String getTimestamp() {
        // 取毫秒时间戳的前10位，即秒级时间戳
        String ts = "" + System.currentTimeMillis();
        if (ts.length() >= 10) {
            ts = ts.substring(0, 10);
        }
        return ts;
    }
    public static ArrayList<BasicHeader> buildHeaders(){
        // These four headers go with every request: device model, OS name, API level and language.
        ArrayList<BasicHeader> heads = new ArrayList<>();
        heads.add(new BasicHeader("user_unit", ConnectivityUtils.getDeviceModel()));
        heads.add(new BasicHeader("system_os", "android"));
        heads.add(new BasicHeader("os_version", String.valueOf(Build.VERSION.SDK_INT)));
        heads.add(new BasicHeader("user_lang", ConnectivityUtils.getLanguage()));
        return heads;
    }
    private static ResultWrapper doRequest(Class<?> clazz, String url, ArrayList<NameValuePair> params) throws Exception {
        String resultStr = HttpToolkit.doPostAll(url, encryptParams(params),buildHeaders());
        // The reply is an envelope whose responseData field holds ciphertext; it is decrypted and
        // parsed into clazz, which must produce a ResultWrapper or the cast throws.
        ResponseData result = (ResponseData) HttpToolkit.dataSwitch(resultStr, new TypeToken<ResponseData>() {}.getType());
        String responseData = result.getResponseData();
        responseData = AesUtil.decrypt(responseData);
        return (ResultWrapper) HttpToolkit.dataSwitch(responseData, clazz);
    }

    public static String signParams(ArrayList<NameValuePair> params, String appKey) {
        // Sorts the caller's list in place by name, so the list stays in sorted order afterwards;
        // values are joined as they are, without escaping.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        StringBuilder paramsBuilder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            paramsBuilder.append(params.get(i).getName() + "=" + params.get(i).getValue()+"&");
        }
        // Example: parameters b=2 and a=1 with key K give the text "a=1&b=2&key=K", and its MD5
        // digest is returned.
        paramsBuilder.append("key=" + appKey);
        String plainText = paramsBuilder.toString();
        return Md5Util2.md5(plainText);
    }

    public static ResultWrapper requestHotFix(Class<?> clazz,String superver, String sdkver, String usuperver, String usdkver, String deepchannel) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
        params.add(new BasicNameValuePair("superver", superver));
        params.add(new BasicNameValuePair("sdkver", sdkver));
        params.add(new BasicNameValuePair("usuperver", usuperver));
        params.add(new BasicNameValuePair("usdkver", usdkver));
        params.add(new BasicNameValuePair("deepchannel", deepchannel));
        params.add(new BasicNameValuePair("pid", YLOSConstants.PID));
        params.add(new BasicNameValuePair("time", getTimestamp()));
        // The signature covers every parameter above, including time; flag is appended after
        // signing, so it is not part of the signed text.
        String flag = signParams(params,YLOSConstants.PKEY);
        params.add(new BasicNameValuePair("flag",flag));
        return doRequest(clazz, YLOSConstants.getJUHEApi()+YLOSConstants.HOT_FIX_URL, params);
    }

    public static ResultWrapper requestForceUpdate(Class<?> clazz, String version, String channel) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("channel", channel));
        params.add(new BasicNameValuePair("pid", YLOSConstants.PID));
        params.add(new BasicNameValuePair("time", getTimestamp()));
        String flag = signParams(params,YLOSConstants.PKEY);
        params.add(new BasicNameValuePair("flag",flag));
        return doRequest(clazz,  YLOSConstants.getJUHEApi()+YLOSConstants.ENFORCE_URL, params);
    }


    /**
     * Unlike the other two requests, this one adds no time or flag parameter; the IMEI and model
     * come from ConnectivityUtils.
     */
    public static ResultWrapper requestActiveInfo(Class<?> clazz,Context mContext) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", YLOSConstants.PID));
        params.add(new BasicNameValuePair("imei",  ConnectivityUtils.getImei(mContext)));
        params.add(new BasicNameValuePair("model",  ConnectivityUtils.getDeviceModel()));
        params.add(new BasicNameValuePair("platform", "Android"));
        params.add(new BasicNameValuePair("channel", YLOSApi.getDeepChannel()));
        return doRequest(clazz, YLOSConstants.getJUHEApi() + YLOSConstants.ACTIVEINFO_URL, params);
    }
}
