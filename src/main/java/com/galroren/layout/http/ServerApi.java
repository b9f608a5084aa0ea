/*
 * Builds, signs, encrypts and posts every server call the SDK makes for login, account, payment,
 * feedback and rebate features, then decrypts and parses each reply. Most methods follow one fixed
 * chain: addCommonParams gathers device and session fields, the method appends its own fields,
 * computeRsaSignature adds a sign entry, encryptParams folds the whole list into one AES-encrypted
 * JSON field, and HttpToolkit.doPostAll posts it with headers from buildHeaders. The reply's
 * responseData string is decrypted by CryptoHelper and parsed into the type the caller passes in.
 * Rebate rule calls pack a JSON query and go through dispatchCps and postAndParseResult, which use
 * buildAuthHeaders instead. The Deep login, order and role calls skip the common fields and sign
 * with either a plain MD5 flag or computeSignature, depending on YLGame.isV2JHUrl();
 * cachedDeviceKey is the only state kept between calls.
 */
package com.galroren.layout.http;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.raldanor.log.Logger;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.PictrueInfo;
import com.galroren.layout.bean.response.ResponseData;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.bean.response.RoleInfo;
import com.galroren.layout.bean.welfare.RebateGearListRequestBody;
import com.galroren.layout.bean.welfare.RebateIssueListRequestBody;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database2.CryptoHelper;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.CryptoUtil;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.ValidationUtil;
import com.galroren.layout.util.crypto.AesCipher;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and each public request method returns only after HttpToolkit.doPostAll
 * has produced the reply string, so it blocks its calling thread for the whole round trip. Every
 * failure along the chain (network, JSON parsing, encryption or decryption) propagates as an
 * exception from the declared throws Exception; nothing here catches, retries or falls back to a
 * default result.
 */
public class ServerApi {

    /**
     * RSA signing key that computeRsaSignature loads from CryptoHelper.readConfigResource on first
     * use. It stays empty until the first signed request, and while it is still empty every
     * signing call reads the resource again, so an empty read is retried on the next request
     * rather than being kept.
     */
    private static String cachedDeviceKey = "";

    //公共请求参数，已登录且 isAddUserData 为 true 时附加用户名和用户ID
    public static void addCommonParams(ArrayList<NameValuePair> params, boolean isAddUserData) {
        // Entries are appended in a fixed order, but that order does not reach the signature,
        // because computeRsaSignature sorts the list by name before joining it. Order matters only
        // for repeated names: encryptParams keeps the last value written for a name. Values are
        // read from HXContants statics at call time, so those fields must be filled before the
        // first request goes out.
        params.add(new BasicNameValuePair("isVM", String.valueOf(HXContants.IS_VIM)));
        params.add(new BasicNameValuePair("introduction", HXContants.INTRODUCTION));
        params.add(new BasicNameValuePair("version", "2.0"));
        params.add(new BasicNameValuePair("imei", HXContants.IMEI));
        params.add(new BasicNameValuePair("android_id", HXContants.ANDROID_ID));
        params.add(new BasicNameValuePair("mac", HXContants.MAC));
        params.add(new BasicNameValuePair("pid", HXContants.PID));
        params.add(new BasicNameValuePair("platform", "Android"));
        //设备信息
        params.add(new BasicNameValuePair("unit", DeviceUtil2.getModel()));
        params.add(new BasicNameValuePair("device_manufacturer", DeviceUtil2.getManufacturer()));
        params.add(new BasicNameValuePair("device_brand", DeviceUtil2.getBrand()));
        params.add(new BasicNameValuePair("android_version", DeviceUtil2.getOsVersion()));
        // The API level goes as a decimal string, for example 33 becomes "33", while
        // android_version above carries whatever release text DeviceUtil2 reports.
        params.add(new BasicNameValuePair("android_api", String.valueOf(DeviceUtil2.getSdkVersion())));
        // The clock is YLGame.getNewTime() rather than System.currentTimeMillis(), and the
        // formatter uses the device's default time zone, so the value is a 19-character local time
        // string in the pattern yyyy-MM-dd HH:mm:ss with no zone marker.
        Date currentDate = new Date(YLGame.getNewTime());
        // A new SimpleDateFormat is built on every call; instances of that class are not
        // thread-safe, and creating one per call keeps concurrent requests from sharing formatter
        // state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = sdf.format(currentDate);
        Logger.i("上传服务器时间："+nowTime);
        params.add(new BasicNameValuePair("timestamp", String.valueOf(nowTime)));
        // signType=RSA is itself part of the signed text, since its value is non-empty and does
        // not start with @.
        params.add(new BasicNameValuePair("signType", "RSA"));
        // User fields are added only when a session is logged in and the caller asks for them. The
        // login calls pass false, so their username entry comes only from their own arguments.
        // When both conditions hold, getCurrentUser() is called twice and its name and id are sent
        // as given.
        if (YLGame.isLogin() && isAddUserData) {
            params.add(new BasicNameValuePair("username", UserSession.getCurrentUser().getUserName()));
            params.add(new BasicNameValuePair("userid", UserSession.getCurrentUser().getUserID()));
        }
    }

    /**
     * Paging and the gear id go into the rebateTitleTempList rule query as JSON numbers, so
     * currentPage 1, pageSize 20 and gearId 5 produce a query object with the values 1, 20 and 5
     * unquoted. dispatchCps turns that query text into one signed string field.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchRebateTitleTempList(Type resultType, int currentPage, int pageSize, int gearId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("currentPage", currentPage);
        queryObj.put("pageSize", pageSize);
        queryObj.put("gearId", gearId);
        return dispatchCps(resultType, "rebateTitleTempList", queryObj.toString());
    }

    /**
     * First method in the standard signed chain; the steps below repeat almost unchanged in most
     * request methods of this class. Only protocolStatus is added beyond the common fields, which
     * carry the session's username and userid when logged in.
     */
    public static ResultWrapper updateUserMain(Type wrapperType, String username,String protocolStatus) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("protocolStatus", protocolStatus));
        // The sign entry must be the last one added. computeRsaSignature covers only the entries
        // present when it runs, so a field appended after this call would travel unsigned. The
        // sign is then encrypted together with everything else.
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/updateUserMain";
        // encryptParams replaces the whole list with requestType and requestData, so the signed
        // fields and the sign itself reach the server only inside the encrypted JSON.
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        // Default headers include access_token when logged in; the login, registration and code
        // calls use buildHeaders(false) instead.
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {}.getType();
        // The reply is parsed twice. This first pass reads the outer ResponseData envelope, whose
        // responseData string holds the encrypted payload.
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        // Decryption goes through CryptoHelper with the application context.
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        // The second pass parses the decrypted text into the caller's wrapperType, so the caller
        // chooses the concrete ResultWrapper subtype and its generic contents.
        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * The id goes out as a decimal string, for example 42 becomes "42". This method and
     * fetchArticleMessage2 differ only in the last segment of the path.
     */
    public static ResultWrapper fetchArticleMessage3(Type wrapperType, int id) throws Exception {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("id", "" + id));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getArticleMess/3";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * A current user must exist, because the player account is read directly from UserSession. The
     * rebate id travels as activeId in the rebateDetail rule query.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchRebateDetail(Type wrapperType, int rebateId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("playerAccount", UserSession.getCurrentUser().getUserName());
        queryObj.put("activeId", rebateId);
        return dispatchCps(wrapperType, "rebateDetail", queryObj.toString());
    }

    public static ResultWrapper verifyCancellation(Type wrapperType, String password) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        // An empty or null password is left out entirely, so the request then carries only the
        // common fields and the sign. A non-empty password is AES-encrypted and Base64-encoded
        // before it enters the list, so the signature covers the ciphertext, not the plain text.
        if(!TextUtils.isEmpty(password)){
            params.add(new BasicNameValuePair("password", AesCipher.encryptBase64(password)));
        }
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/verifyCancellation";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Password login. addCommonParams(false) and buildHeaders(false) keep the session's user
     * fields and its access_token header out of the request, so the only username sent is the
     * argument.
     */
    public static ResultWrapper loginWithPassword(Type wrapperType, String username, String password, String areaNum) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, false);
        params.add(new BasicNameValuePair("username", username));
        // The password is encrypted before signing, so the signed text and the JSON both hold the
        // Base64 ciphertext.
        params.add(new BasicNameValuePair("password", AesCipher.encryptBase64(password)));
        // Several login flavours share Api/login and are told apart by loginType. This method
        // sends "1", loginWithEmailCode sends "2" and loginWithAccessToken sends "4".
        params.add(new BasicNameValuePair("loginType", "1"));
        params.add(new BasicNameValuePair("areaNum", areaNum));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/login";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Asks for the notice with download_notice set to "1" and an explicit username.
     */
    public static ResultWrapper showNotice(Type wrapperType, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("download_notice", "1"));
        // When logged in, the common username entry is followed by this one. encryptParams keeps
        // the later value for a repeated name, so the JSON carries the argument's username.
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/showNotice";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * The confirmation code is sent as password_code in plain text inside the encrypted payload.
     * The password in verifyCancellation, by contrast, is encrypted on its own first.
     */
    public static ResultWrapper requestCancellation(Type wrapperType,String code) throws Exception {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("password_code", code));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/cancellation";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Goes through postWithParams rather than the inline chain. As a result it sends
     * buildAuthHeaders' camelCase header names, and the returned wrapper is stamped with the
     * access token that was current when the call began. It adds nothing beyond the common fields
     * and the sign.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchRoles(Type wrapperType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/roles";
        return postWithParams(wrapperType, url, params, true);
    }

    /**
     * Carries only the common fields, the sign and, when logged in, the access_token header. The
     * user is identified solely by those session values.
     */
    public static ResultWrapper browseAllMessages(Type wrapperType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/browseAllMess";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Same chain with no extra fields.
     */
    public static ResultWrapper fetchSkuList(Type wrapperType) throws Exception {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getSkuData";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        // The decrypted tier list is logged at info level before parsing, so it reaches the log
        // even if parsing into wrapperType then throws.
        Logger.i("服务端返回档位列表："+decryptedData);

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Sends the stored refresh token in the body. Headers are built with addAccessToken=false, so
     * no access_token header goes with the refresh. A current user must exist, since
     * getRefreshToken() is called on it directly.
     */
    public static ResultWrapper refreshAccessToken(Type wrapperType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("refreshToken", UserSession.getCurrentUser().getRefreshToken()));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/refreshToken";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Sends exactly the same request as refreshAccessToken; only the declared return type differs,
     * so callers working with MyResultWrapper get the reply parsed into that type.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper refreshAccessTokenTyped(Type rawResultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("refreshToken", UserSession.getCurrentUser().getRefreshToken()));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/refreshToken";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type encryptedResultType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, encryptedResultType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, rawResultType);
    }

    /**
     * realName and identityCard travel as plain text inside the encrypted requestData; unlike the
     * passwords elsewhere, they are not encrypted on their own before signing.
     */
    public static ResultWrapper submitIdentityVerification(Type wrapperType, String realName, String number) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("realName", realName));
        params.add(new BasicNameValuePair("identityCard", number));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));

        String url = HXContants.getUCApi() + "Api/Verified";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Posts to the getApi() host rather than getUCApi(), as searchUserVoucher does. The voucher
     * key is the only field specific to this request.
     */
    public static ResultWrapper exchangeVoucher(Type wrapperType, String key, String username) throws Exception {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getApi() + "Api/exchangeVoucher";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Cuts the millisecond clock string to its first 10 digits. While the millisecond count has 13
     * digits this equals whole seconds, for example "1234567890123" becomes "1234567890"; a string
     * shorter than 10 is returned unchanged. Unlike addCommonParams, it reads
     * System.currentTimeMillis() and not YLGame.getNewTime().
     */
    public static String getTimestampSeconds() {
        String newtime = "" + System.currentTimeMillis();
        if (newtime.length() >= 10) {
            newtime = newtime.substring(0, 10);
        }
        return newtime;
    }

    /**
     * Fetches the session user's profile using only the common fields and the sign.
     */
    public static ResultWrapper getUserInfo(Type wrapperType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getUserInfo";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {}.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        // The decrypted profile JSON is written to the debug log before parsing.
        Logger.d("getUserInfo:" + decryptedData);
        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Logs in with stored tokens instead of credentials. The tokens travel in the signed body,
     * and, as in the other login calls, the session's user fields and the access_token header are
     * left out.
     */
    public static ResultWrapper loginWithAccessToken(Type wrapperType, String accessToken, String refreshToken, String username) throws Exception {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, false);
        params.add(new BasicNameValuePair("accessToken", accessToken));
        params.add(new BasicNameValuePair("refreshToken", refreshToken));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("loginType", "4"));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/login";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type responseWrapperType = new TypeToken<ResponseData>() {}.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        ResultWrapper resultWrapper = HttpToolkit.dataSwitch(decryptedData, wrapperType);
        // The login URL is recorded on the result so the caller can see which endpoint produced
        // it; loginWithThirdParty records its chosen URL the same way.
        resultWrapper.setLocalHostURL(HXContants.getUCApi() + "Api/login");
        return resultWrapper;
    }

    /**
     * MD5-only signer used by the Deep calls on the V2 path. It sorts the caller's list by name,
     * joins the non-empty name=value pairs with &, appends key=pkey and returns the MD5 hex of
     * that text. Unlike computeRsaSignature it does not skip values starting with @ and has no RSA
     * step. For example, [time=100, pid=7] with key K sorts to pid, time and hashes
     * "pid=7&time=100&key=K".
     */
    public static String computeSignature(ArrayList<NameValuePair> params, String pkey) {
        // The sort works on the list passed in, so afterwards the caller's params are in name
        // order and the flag the caller adds next ends up last.
        Collections.sort(params, new Comparator<NameValuePair>() {

            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {

                // String.compareTo orders by UTF-16 code unit, so upper-case letters sort before
                // lower-case ones: "Zeta" comes before "alpha", and "roleCoord" before "roleID".
                // Collections.sort is stable, so entries with equal names keep their insertion
                // order.
                return lhs.getName().compareTo(rhs.getName());
            }

        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // Null or empty values are left out of the signed text, so {a="", b=2} signs
            // "b=2&key=…". An empty value is still sent in the payload; a null one is dropped
            // later by encryptParams.
            if (!TextUtils.isEmpty(params.get(i).getValue())) {
                sb.append(params.get(i).getName() + "=" + params.get(i).getValue() + "&");
            }
        }
        // The key is always the last segment and is not preceded by &, since every pair before it
        // already ends in &.
        sb.append("key=" + pkey);
        String sign = CryptoUtil.md5Hex(sb.toString());
        Logger.d("签名之后:" + sign);
        return sign;
    }

    /**
     * page and pageSize are sent as decimal strings without bounds checks, so zero or negative
     * values go out exactly as given, for example "0".
     */
    public static ResultWrapper fetchMyGiftKeys(Type wrapperType, int pageNum, int pageSize) throws Exception {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("page", "" + pageNum));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getMyGiftKeys";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Uses the getApi() host. sid and currency narrow the voucher search, and the decrypted reply
     * is logged at debug level before parsing.
     */
    public static ResultWrapper searchUserVoucher(Type wrapperType, String serverId, String currency) throws Exception {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("sid", serverId));
        params.add(new BasicNameValuePair("currency", currency));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getApi() + "Api/getUserVoucher";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        Logger.d("searchVoucher:" + decryptedData);

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Works without a session, but addCommonParams(true) still adds the user fields whenever a
     * session exists.
     */
    public static ResultWrapper fetchAreaCodes(Type wrapperType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getAreaCode";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Goes to the getOApi() host that the payment calls share. listFlag is fixed at "2", and
     * payname is passed through as given.
     */
    public static ResultWrapper fetchPayList(Type resultType, String payName) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("listFlag", "2"));
        params.add(new BasicNameValuePair("payname", payName));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getOApi() + "Api/sdkPayList";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, resultType);
    }

    /**
     * Reports a finished store purchase against the game order: gearMark, the SDK order and
     * googleOrderId are signed together and posted to getOApi() plus SAVE_GOOGLE_PAY_RESULT_F. The
     * decrypted reply is logged at info level.
     */
    public static ResultWrapper saveGooglePayResult(Type wrapperType, String gearMark, String order, String googleOrderId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("gearMark", gearMark));
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("googleOrderId", googleOrderId));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getOApi() + HXContants.SAVE_GOOGLE_PAY_RESULT_F;
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        Logger.i("Google Billing：上传支付结果=" + decryptedData);

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Email-code login on Api/login with loginType "2". Like the other login calls, it sends
     * neither session user fields nor the access_token header.
     */
    public static ResultWrapper loginWithEmailCode(Type wrapperType, String email, String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, false);
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("loginType", "2"));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/login";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Builds the getAccount rule query from the fixed ids DEEP_PLATID and PID, the role id, the
     * rebate set id and the session's player account. A current user must exist.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchRebateAccount(Type wrapperType, int rebateId, String roleId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("roleId", roleId);
        queryObj.put("rebateActiveSetId", rebateId);
        queryObj.put("originalGamePid", HXContants.PID);
        queryObj.put("playerAccount", UserSession.getCurrentUser().getUserName());
        return dispatchCps(wrapperType, "getAccount", queryObj.toString());
    }

    /**
     * Sends the same paged request as fetchListType1 and fetchListType2; only the last path
     * segment differs.
     */
    public static ResultWrapper fetchListType3(Type wrapperType, int page, int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getList/3";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Sent with buildHeaders(false), so the request is the same whether or not a session holds a
     * token. The dial prefix goes under the name areaNum.
     */
    public static ResultWrapper sendPhoneCode(Type wrapperType, String phone, String countryCode) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("areaNum", countryCode));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/sendPhoneCode";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    public static ResultWrapper fetchThirdLoginList(Type wrapperType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        // The language code goes both in the signed body and in the user_lang header that
        // buildHeaders adds.
        params.add(new BasicNameValuePair("user_lang", DeviceUtil2.getLanguageCode(YLGame.getApplicationContext())));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/thirdLoginList";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders(), 30000); // 30s 超时
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        Logger.d("getThirdLoginList:" + decryptedData);
        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Both the old and new passwords are encrypted with AesCipher before signing. ignore is fixed
     * at "0" here, while resetPasswordByEmail sends "1".
     */
    public static ResultWrapper updatePassword(Type wrapperType, String password, String newPassword)
            throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("password", AesCipher.encryptBase64(password)));
        params.add(new BasicNameValuePair("newPassword", AesCipher.encryptBase64(newPassword)));
        params.add(new BasicNameValuePair("ignore", "0"));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/updatePassword";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Does not call addCommonParams, so the signed list holds only username, pid, version,
     * timestamp, signType and sign, with no device fields and no userid. The username is read from
     * UserSession directly, so a current user must exist.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchFloatBallData(Type wrapperType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", UserSession.getCurrentUser().getUserName()));
        params.add(new BasicNameValuePair("pid", HXContants.PID));
        params.add(new BasicNameValuePair("version", "2.0"));
        // Same clock source and format as addCommonParams: YLGame.getNewTime() rendered in the
        // device's default zone as yyyy-MM-dd HH:mm:ss.
        Date currentDate = new Date(YLGame.getNewTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = sdf.format(currentDate);
        Logger.i("上传服务器时间："+nowTime);
        params.add(new BasicNameValuePair("timestamp", String.valueOf(nowTime)));
        params.add(new BasicNameValuePair("signType", "RSA"));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        JSONObject jsonObj = new JSONObject();
        for (int i = 0; i < params.size(); i++) {
            jsonObj.put(params.get(i).getName(), params.get(i).getValue());
        }
        String url = HXContants.getUCApi() + "Api/floatBallData";
        // postWithParams encrypts this short list, sends the camelCase auth headers and stamps the
        // current access token on the result.
        return postWithParams(wrapperType, url, params, true);
    }

    /**
     * Requests the server clock with the common fields only.
     */
    public static ResultWrapper fetchServerTime(Type wrapperType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        JSONObject jsonObj = new JSONObject();
        for (int i = 0; i < params.size(); i++) {
            jsonObj.put(params.get(i).getName(), params.get(i).getValue());
        }
        String url = HXContants.getUCApi() + "Api/nowTime";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * propName filters the prop page. pageSize and currentPage stay JSON numbers inside the query,
     * and the player account is read from the session.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchExchangeableProps(Type wrapperType, String propName, String roleId, int rebateId, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("roleId", roleId);
        queryObj.put("propName",propName);
        queryObj.put("rebateActiveSetId", rebateId);
        queryObj.put("originalGamePid", HXContants.PID);
        queryObj.put("playerAccount", UserSession.getCurrentUser().getUserName());
        queryObj.put("pageSize", pageSize);
        queryObj.put("currentPage", currentPage);
        return dispatchCps(wrapperType, "pageExchangeableProp", queryObj.toString());
    }

    /**
     * Fetches a single feedback entry; the id is already a string and is sent as given.
     */
    public static ResultWrapper fetchFeedback(Type wrapperType, String id) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getFeedback";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * The gift id is sent as a decimal string under gift_id, the same name selectGift uses.
     */
    public static ResultWrapper drawRandomGift(Type resultType, int gift_id) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("gift_id", "" + gift_id));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/randomGift";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, resultType);
    }

    /**
     * No request-specific fields: the common fields, the sign and the default headers only.
     */
    public static ResultWrapper fetchTopProclamation(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/topProclamation";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, resultType);
    }

    /**
     * Each argument becomes its own field. A null argument removes its key from the JSON and is
     * skipped by the signature, while an empty string is still sent but likewise left out of the
     * signed text.
     */
    public static ResultWrapper updateUserOther(Type wrapperType, String nickName, String birthday, String headUrl) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("nickname", nickName));
        params.add(new BasicNameValuePair("birthday", birthday));
        params.add(new BasicNameValuePair("image", headUrl));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/updateUserOther";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());

        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Single entry point for the rule-based rebate service. The rule name and the JSON query
     * string become two more signed fields, so the nested JSON is signed as one string value and
     * then encrypted again as part of requestData.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper dispatchCps(Type wrapperType, String rule, String query) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("ruleName", rule));
        // computeRsaSignature leaves out values that start with @. The queries built with
        // JSONObject in this class start with {, so the query is always part of the signed text.
        params.add(new BasicNameValuePair("queryJson", query));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        JSONObject jsonObj = new JSONObject();
        for (int i = 0; i < params.size(); i++) {
            jsonObj.put(params.get(i).getName(), params.get(i).getValue());
        }
        String url = HXContants.getUCApi() + "Api/dispatchCps";
        // Posted through postWithParams, which sends the auth headers with the token when logged
        // in and stamps that token on the result.
        return postWithParams(wrapperType, url, params, true);
    }

    /**
     * Pages through exchange records for one role and rebate set; the player account comes from
     * the session and the paging values stay numbers.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchExchangeRecordPage(Type resultType, String roleId, int rebateId, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("roleId", roleId);
        queryObj.put("rebateActiveSetId", rebateId);
        queryObj.put("originalGamePid", HXContants.PID);
        queryObj.put("playerAccount", UserSession.getCurrentUser().getUserName());
        queryObj.put("pageSize", pageSize);
        queryObj.put("currentPage", currentPage);
        return dispatchCps(resultType, "pageExchangeRecord", queryObj.toString());
    }

    /**
     * Posts an answer to an existing feedback entry; both the id and the answer text are signed.
     */
    public static ResultWrapper answerFeedback(Type wrapperType, String id, String answer) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("answer", answer));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/answerFeedback";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Runs the inline chain but is declared to return MyResultWrapper. Unlike postAndParseResult,
     * it uses buildDefaultHeaders and does not stamp the access token on the result.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchKefuServiceInfo(Type resultType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/kefuServiceInfo";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {}.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        return HttpToolkit.dataSwitch(decryptedData, resultType);
    }

    /**
     * Checks a phone code without the access_token header; phone, code and areaNum are all signed.
     */
    public static ResultWrapper checkPhoneCode(Type wrapperType, String phone, String code, String areaNum) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("areaNum", areaNum));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/checkPhoneCode";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * type is fixed at "3" for this request; nothing else beyond the common fields is added.
     */
    public static ResultWrapper fetchAdData(Type resultType) throws Exception {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("type", "3"));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getADData";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, resultType);
    }

    /**
     * The email arrives in the username argument and is sent as email, together with the
     * AES-encrypted new password, the emailed code and ignore="1". It uses buildHeaders(false), so
     * no access_token header is sent.
     */
    public static ResultWrapper resetPasswordByEmail(Type wrapperType, String username, String password, String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("email", username));
        params.add(new BasicNameValuePair("newPassword", AesCipher.encryptBase64(password)));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("ignore", "1"));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/updatePasswordByEmail";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * propList and propGroupList are JSONArray values, so they sit inside the query as real JSON
     * arrays rather than quoted strings. totalRequiredPoints goes in as a JSON number taken from
     * the double.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper applyRechargePoints(Type resultType, int rebateId, int rechargePointId, double rechargePoint, String roleId, JSONArray propList, JSONArray propGroupList) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("rebateActiveSetId", rebateId);
        queryObj.put("rebateSetIntegralAccountId", rechargePointId);
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("originalGamePid", HXContants.PID);
        queryObj.put("roleId", roleId);
        queryObj.put("playerAccount", UserSession.getCurrentUser().getUserName());
        queryObj.put("totalRequiredPoints", rechargePoint);
        queryObj.put("propList", propList);
        queryObj.put("propGroupList", propGroupList);
        return dispatchCps(resultType, "applyRechargePoints", queryObj.toString());
    }

    /**
     * Unlike sendPhoneCode, this uses buildDefaultHeaders, so an access_token header is sent
     * whenever a session is logged in.
     */
    public static ResultWrapper sendEmailCode(Type wrapperType, String email) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/sendEmailCode";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * The id goes out as a decimal string; this method and fetchArticleMessage3 differ only in the
     * last path segment.
     */
    public static ResultWrapper fetchArticleMessage2(Type resultType, int id) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("id", "" + id));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getArticleMess/2";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, resultType);
    }

    /**
     * The record id is put in as a string, for example 12 becomes "12", while pageSize and
     * currentPage stay numbers.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchExchangeRecordDetail(Type wrapperType, int rechargePointId, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("id", "" + rechargePointId);
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("originalGamePid", HXContants.PID);
        queryObj.put("playerAccount", UserSession.getCurrentUser().getUserName());
        queryObj.put("pageSize", pageSize);
        queryObj.put("currentPage", currentPage);
        return dispatchCps(wrapperType, "listExchangeRecordDetail", queryObj.toString());
    }

    /**
     * Sends the common fields and the sign only.
     */
    public static ResultWrapper fetchCustomerServiceInfo(Type wrapperType, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/customerServiceInfo";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * All paging and filter values arrive as strings and pass through unchanged. The page size is
     * sent as per_page here, unlike the pageSize name the getList calls use.
     */
    public static ResultWrapper fetchFeedbackList(Type wrapperType, String page, String pageSize, String answer_count_type, String time_desc) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("per_page", pageSize));
        params.add(new BasicNameValuePair("answer_count_type", answer_count_type));
        params.add(new BasicNameValuePair("time_desc", time_desc));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getFeedbackList";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * The issue id travels under the key rebateApplyId, with the session account and the fixed
     * platform ids.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper reissueBatchByIssueId(Type resultType, String roleId, int rebateApplyIssueId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("playerAccount", UserSession.getCurrentUser().getUserName());
        queryObj.put("rebateApplyId", rebateApplyIssueId);
        queryObj.put("roleId", roleId);
        queryObj.put("originalGamePid", HXContants.PID);
        return dispatchCps(resultType, "againIssueBatchByIssueId", queryObj.toString());
    }

    /**
     * gift_id is sent as a decimal string and command as given; both are signed.
     */
    public static ResultWrapper selectGift(Type wrapperType, int gift_id, String command) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("gift_id", "" + gift_id));
        params.add(new BasicNameValuePair("command", command));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/selGift";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Unlike most rebate calls, the player account comes from the caller and no platform ids are
     * added. The rebate id travels as gearId, and the prop list is nested as a JSON array.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper applyRebate(Type resultType, int rebateId, JSONArray infoList, String playerAccount, String roleId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("gearId", rebateId);
        queryObj.put("roleId", roleId);
        queryObj.put("propList", infoList);
        queryObj.put("playerAccount", playerAccount);
        return dispatchCps(resultType, "rebateApply", queryObj.toString());
    }

    public static ResultWrapper fetchCarouselImages(Type wrapperType, String flag) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        // A null or empty flag becomes "0", so carousel_class is always present and always part of
        // the signed text.
        String flag1 = TextUtils.isEmpty(flag) ? "0" : flag;
        params.add(new BasicNameValuePair("carousel_class", flag1));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getImage";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Gathers server-name issue records for one role and gear.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchServerNameIssueList(Type resultType, String roleId, String playerAccount, int rebateId, String serviceId, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("originalGamePid", HXContants.PID);
        queryObj.put("roleId", roleId);
        queryObj.put("playerAccount", playerAccount);
        queryObj.put("gearId", rebateId);
        queryObj.put("serverId", serviceId);
        // pageSize and currentPage are converted to strings here, for example 20 becomes "20",
        // whereas fetchRebateList puts them in as numbers.
        queryObj.put("pageSize", pageSize + "");
        queryObj.put("currentPage", currentPage + "");
        return dispatchCps(resultType, "rebateServerNameIssueList", queryObj.toString());
    }

    /**
     * Moves a role to another server for a rebate activity; the role, activity, target server and
     * session account all go in the refreshCreateRole query.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper refreshCreateRole(Type wrapperType, int rebateId, String serviceId, String roleId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("roleId", roleId);//角色id;
        queryObj.put("activeId", rebateId);//返利活动id;
        queryObj.put("serverId", serviceId);//要更新成的区服Id
        queryObj.put("originalGamePid", HXContants.PID);//原始游戏
        queryObj.put("playerAccount", UserSession.getCurrentUser().getUserName());//玩家账号
        return dispatchCps(wrapperType, "refreshCreateRole", queryObj.toString());
    }

    /**
     * The page size is sent under the name pageNum, next to page, and the decrypted reply is
     * logged at debug level before parsing.
     */
    public static ResultWrapper fetchUserGameRecharge(Type resultType, String userName, int page, int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("pageNum", "" + pageSize));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getUserGameRecharge";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());

        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        Logger.d("searchPayRecordList:" + decryptedData);

        return HttpToolkit.dataSwitch(decryptedData, resultType);
    }

    /**
     * The rebateIssue query combines the role, gear and server with the session account and the
     * fixed platform ids.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchRebateIssue(Type resultType, String roleId, int rebateId, String serviceId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("roleId", roleId);
        queryObj.put("playerAccount", UserSession.getCurrentUser().getUserName());
        queryObj.put("gearId", rebateId);
        queryObj.put("serverId", serviceId);
        queryObj.put("originalGamePid", HXContants.PID);
        return dispatchCps(resultType, "rebateIssue", queryObj.toString());
    }

    /**
     * Paged list request; page and pageSize are sent as decimal strings and the trailing path
     * segment picks the list.
     */
    public static ResultWrapper fetchListType1(Type wrapperType, int page, int pageSize) throws Exception {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getList/1";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Requests a title for a role; the title name, template id, server and gear go in the
     * rebateApplyTitle query with the session account.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper applyRebateTitle(Type resultType, String titleName, String roleId, int tempId, String serverId, int gearId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("titleName", titleName);
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("roleId", roleId);
        queryObj.put("playerAccount", UserSession.getCurrentUser().getUserName());
        queryObj.put("tempId", tempId);
        queryObj.put("serverId", serverId);
        queryObj.put("originalGamePid", HXContants.PID);
        queryObj.put("gearId", gearId);
        return dispatchCps(resultType, "rebateApplyTitle", queryObj.toString());
    }

    /**
     * As in fetchFeedbackList, the page size goes as per_page and every value is passed through as
     * the caller's string.
     */
    public static ResultWrapper fetchFaqList(Type wrapperType, String page, String pageSize, String type, String order_desc) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("per_page", pageSize));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("order_desc", order_desc));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getFaqList";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * The query text comes from the request body's own toJsonString, so its keys are defined by
     * that class and not here.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchRebateIssueList(Type resultType, RebateIssueListRequestBody rebateIssueListRequestBody) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        return dispatchCps(resultType, "rebateIssueList", rebateIssueListRequestBody.toJsonString()) ;
    }

    /**
     * Like fetchRebateIssueList, the query JSON is produced entirely by the request body object.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchRebateGearList(Type resultType , RebateGearListRequestBody requestBody) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        return dispatchCps(resultType, "rebateGearList", requestBody.toJsonString()) ;
    }

    /**
     * issueStatus, pageSize and currentPage are converted to strings before entering the query,
     * while gearId stays a number.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchRebateTitleIssueList(Type resultType, int issueStatus, int rebateId, String roleId, String playerAccount, String serverId, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("originalGamePid", HXContants.PID);
        queryObj.put("gearId", rebateId);
        queryObj.put("issueStatus", "" + issueStatus);
        queryObj.put("roleId", roleId);
        queryObj.put("playerAccount", playerAccount);
        queryObj.put("serverId", serverId);
        queryObj.put("pageSize", "" + pageSize);
        queryObj.put("currentPage", "" + currentPage);
        return dispatchCps(resultType, "rebateTitleIssueList", queryObj.toString());
    }

    /**
     * Only the issue id is sent; no account or platform fields are added to the query.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchActivationCode(Type resultType, String eachId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("issueId", eachId);
        return dispatchCps(resultType, "getActivationCode", queryObj.toString());
    }

    /**
     * The query holds only the gear id, sent as a JSON number.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchRebateGearPropList(Type resultType, int rebateId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("gearId", rebateId);
        return dispatchCps(resultType, "rebateGearPropList", queryObj.toString());
    }

    /**
     * The caller supplies the player account; the server name and id are sent with the gear id and
     * the fixed platform ids.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper applyRebateServerName(Type resultType, String roleId, String playerAccount, String serverName, int rebateId, String serverId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("originalGamePid", HXContants.PID);
        queryObj.put("roleId", roleId);
        queryObj.put("playerAccount", playerAccount);
        queryObj.put("serverName", serverName);
        queryObj.put("gearId", rebateId);
        queryObj.put("serverId", serverId);
        return dispatchCps(resultType, "rebateApplyServerName", queryObj.toString());
    }

    /**
     * Collapses the list into one JSON object of name to value, encrypts its text with
     * CryptoHelper.encryptData and returns a fresh two-entry list; the input list is left
     * unchanged. A repeated name keeps only its last value, because JSONObject.put replaces, and a
     * null value removes the key, so that field never reaches the server.
     */
    public static ArrayList<NameValuePair> encryptParams(ArrayList<NameValuePair> params) throws Exception {
        ArrayList<NameValuePair> encryptParams = new ArrayList<NameValuePair>();
        // requestType comes first and is sent in the clear next to the ciphertext.
        encryptParams.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject data = new JSONObject();
        for (NameValuePair param : params) {
            data.put(param.getName(), param.getValue());
        }
        String dataStr = data.toString();
        dataStr = CryptoHelper.encryptData(dataStr, YLGame.getContext());
        // Only the ciphertext is written to the log here, at error level; the plain JSON is not
        // logged by this method.
        Logger.e("AES加密后：" + dataStr);
        encryptParams.add(new BasicNameValuePair("requestData", dataStr));
        return encryptParams;
    }

    /**
     * Shorthand for buildHeaders(true), which every request that should carry the session's token
     * uses.
     */
    public static ArrayList<BasicHeader> buildDefaultHeaders() {
        return buildHeaders(true);
    }

    /**
     * The access_token header needs both a logged-in state and addAccessToken; the login,
     * registration, code and password-reset calls pass false. Header names here use underscores,
     * while buildAuthHeaders uses camelCase, so the two sets are not interchangeable.
     */
    public static ArrayList<BasicHeader> buildHeaders(boolean addAccessToken) {
        ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();
        headers.add(new BasicHeader("user_imei", HXContants.IMEI));
        // The IMEI is sent twice, once with an underscore and once with a hyphen in the header
        // name.
        headers.add(new BasicHeader("user-imei", HXContants.IMEI));
        headers.add(new BasicHeader("user_unit", DeviceUtil2.getModel()));
        headers.add(new BasicHeader("system_os", "android"));
        // os_version is the numeric API level from Build.VERSION.SDK_INT.
        headers.add(new BasicHeader("os_version", String.valueOf(Build.VERSION.SDK_INT)));
        headers.add(new BasicHeader("user_mac", HXContants.MAC));
        if (YLGame.isLogin() && addAccessToken) {
            headers.add(new BasicHeader("access_token", UserSession.getCurrentUser().getAccessToken()));
        }
        headers.add(new BasicHeader("user_lang", DeviceUtil2.getLanguageCode(YLGame.getApplicationContext())));
        return headers;
    }

    /**
     * Appends each char's hex code with no padding or separator. "Az" gives "41" + "7a" = "417a",
     * but a char below 0x10 gives a single digit, for example a tab gives "9", so each char can
     * take one to four digits.
     */
    public static String toHex(String arg) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arg.length(); i++) {
            sb.append(Integer.toHexString((int) arg.charAt(i)));
        }
        return sb.toString();
    }

    //参数按名称排序拼接后做MD5，再用设备密钥做RSA签名；值为空或以@开头的参数不参与签名
    private static String computeRsaSignature(ArrayList<NameValuePair> params, String pkey) {

        // The key is read only while the cache is empty; once read it is reused by every later
        // signature.
        if (TextUtils.isEmpty(cachedDeviceKey)) {
            cachedDeviceKey = CryptoHelper.readConfigResource(YLGame.getContext());
        }

        // Sorting works on the caller's list, so after signing the request fields are in name
        // order and the sign entry the caller appends lands last.
        Collections.sort(params, new Comparator<NameValuePair>() {

            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {

                return lhs.getName().compareTo(rhs.getName());
            }

        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // With pkey K, the list [version=2.0, note=@img, pid=7, empty=""] sorts to empty,
            // note, pid, version. empty and @img are skipped, which gives
            // "pid=7&version=2.0&key=K".
            if (!TextUtils.isEmpty(params.get(i).getValue()) && !params.get(i).getValue().startsWith("@")) {
                sb.append(params.get(i).getName() + "=" + params.get(i).getValue() + "&");
            }

        }
        sb.append("key=" + pkey);
        String sign = CryptoUtil.md5Hex(sb.toString());
        // The MD5 hex string, not the joined text, is what signContent signs with the cached key.
        sign = CryptoHelper.signContent(sign, cachedDeviceKey);
        Logger.i("RSA签名后：" + sign);
        return sign;
    }


    /**
     * Sends the type and username as given along with the common fields.
     */
    public static com.galroren.layout.bean.response.ResultWrapper deleteCancellation(Type type_wrapper, String acTyp, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("type", acTyp));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/deleteCancellation";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, type_wrapper);
    }

    /**
     * The unbind value is passed through as given next to the email and its code.
     */
    public static ResultWrapper bindEmail(Type resultType, String bindEmail, String verifyCode, String unbind) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("email", bindEmail));
        params.add(new BasicNameValuePair("code", verifyCode));
        params.add(new BasicNameValuePair("unbind", unbind));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/bindingEmail";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, resultType);
    }

    /**
     * ignore_code and unbind are passed through as the caller's strings; the dial prefix goes as
     * areaNum.
     */
    public static ResultWrapper bindPhone(Type resultType, String bindPhone, String verifyCode, String unbind, String ignore_code, String countryCode) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("phone", bindPhone));
        params.add(new BasicNameValuePair("code", verifyCode));
        params.add(new BasicNameValuePair("unbind", unbind));
        params.add(new BasicNameValuePair("areaNum", countryCode));
        params.add(new BasicNameValuePair("ignore_code", ignore_code));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/bindingPhone";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, resultType);
    }

    /**
     * Paged list request that differs from fetchListType1 and fetchListType3 only in its path
     * segment.
     */
    public static ResultWrapper fetchListType2(Type wrapperType, int page, int pageSize) throws Exception {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/getList/2";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * The player account comes from the caller; pageSize and currentPage stay JSON numbers.
     */
    public static com.galroren.layout.callback.function.MyResultWrapper fetchRebateList(Type wrapperType, String playerAccount, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        JSONObject queryObj = new JSONObject();
        queryObj.put("platId", HXContants.DEEP_PLATID);
        queryObj.put("originalGamePid", HXContants.PID);
        queryObj.put("playerAccount", playerAccount);
        queryObj.put("pageSize", pageSize);
        queryObj.put("currentPage", currentPage);
        return dispatchCps(wrapperType, "rebateList", queryObj.toString());
    }

    /**
     * Thin wrapper that always passes null as the token override. Every caller in this class
     * passes isAddAccessToken=true.
     */
    private static com.galroren.layout.callback.function.MyResultWrapper postWithParams(Type type_wr, String str_url, ArrayList<NameValuePair> nameValuePairs, boolean isAddAccessToken) throws Exception {
        return postAndParseResult(type_wr, str_url, nameValuePairs, isAddAccessToken, null);
    }


    /**
     * 构建用户认证相关接口的请求头
     * 
     * @param addAccessToken 是否添加 access token
     * @param overrideAccessToken 可选的自定义 access token
     * @return 构建好的请求头列表
     */
    private static ArrayList<BasicHeader> buildAuthHeaders(boolean addAccessToken, String overrideAccessToken) {
        // Differs from buildHeaders in its names (userImei, systemOs, osVersion, userMac,
        // accessToken) and leaves out the device model; user_lang keeps its underscore. With
        // addAccessToken set, the session token is used when logged in with a current user,
        // otherwise a non-empty override; with neither, no token header is sent. Calls through
        // postWithParams always pass a null override.
        ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();
        
        // 基础设备信息
        headers.add(new BasicHeader("userImei", HXContants.IMEI));
        headers.add(new BasicHeader("systemOs", "android"));
        headers.add(new BasicHeader("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
        YLGame.getApplicationContext();
        headers.add(new BasicHeader("userMac", HXContants.MAC));
        headers.add(new BasicHeader("user_lang", DeviceUtil2.getLanguageCode(YLGame.getApplicationContext())));
        
        // Access Token 处理
        if (addAccessToken) {
            if (YLGame.isLogin() && UserSession.getCurrentUser() != null) {
                headers.add(new BasicHeader("accessToken", UserSession.getCurrentUser().getAccessToken()));
            } else if (!TextUtils.isEmpty(overrideAccessToken)) {
                headers.add(new BasicHeader("accessToken", overrideAccessToken));
            }
        }
        
        return headers;
    }
    
    /**
     * 执行 POST 请求并解析响应结果
     * 
     * @param type_wr 响应结果包装类型
     * @param str_url 请求 URL
     * @param nameValuePairs 请求参数列表
     * @param isAddAccessToken 是否添加 access token
     * @param accessToken 可选的自定义 access token
     * @return 解析后的响应结果
     * @throws Exception 请求失败或响应不是 JSON 时抛出异常
     */
    private static com.galroren.layout.callback.function.MyResultWrapper postAndParseResult(Type type_wr, String str_url, ArrayList<NameValuePair> nameValuePairs, boolean isAddAccessToken, String accessToken) throws Exception {

        // 获取当前 access token 用于回调传递
        String callbackAccessToken = (UserSession.getCurrentUser() != null) ? UserSession.getCurrentUser().getAccessToken() : null;
        
        // 加密请求参数
        ArrayList<NameValuePair> encryptedNameValuePairs = ServerApi.encryptParams(nameValuePairs);
        
        // 构建请求头并发送 POST 请求
        ArrayList<BasicHeader> headers = ServerApi.buildAuthHeaders(isAddAccessToken, accessToken);
        // The session token was read before the request, so the value handed back to the caller is
        // the one in force when the call started. The encrypted params are posted with the auth
        // headers. The next step builds a JSONObject from the reply and throws JSONException when
        // the body is not a JSON object, before any decryption is tried.
        String str_out = HttpToolkit.doPostAll(str_url, encryptedNameValuePairs, headers);

        // 校验响应为 JSON，否则抛出异常
        new JSONObject(str_out);

        // 解密响应数据
        Type responseTypeWrapper = new TypeToken<ResponseData>() {}.getType();
        // The envelope is parsed again into ResponseData, and its responseData string is decrypted
        // below.
        ResponseData encryptedResponse = HttpToolkit.dataSwitch(str_out, responseTypeWrapper);
        String decryptedOut = CryptoHelper.decryptData(encryptedResponse.getResponseData(), YLGame.getApplicationContext());

        // 解析解密后的结果
        com.galroren.layout.callback.function.MyResultWrapper detail_wr = HttpToolkit.dataSwitch(decryptedOut, type_wr);
        
        // 设置回调参数
        if (!TextUtils.isEmpty(callbackAccessToken)) {
            // The token is set only when non-empty; with no session, the result keeps whatever the
            // parsed reply supplied.
            detail_wr.setAccessToken(callbackAccessToken);
        }
        
        return detail_wr;
    }

    /**
     * Picks the endpoint from the login type. Any value other than Facebook, Google or Twitter,
     * including null, falls through to the Instagram endpoint. The token is always sent; the other
     * fields depend on the branch.
     */
    public static ResultWrapper loginWithThirdParty(Type wrapperType, ThirdLoginTypeEnum thirdLoginTypeEnum, String thirdLoginAccountToken, String thirdLoginAccountSecret, String thirdLoginUid) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, false);
        params.add(new BasicNameValuePair("thirdLoginToken", thirdLoginAccountToken));
        String url = null;
        // Enum constants are compared with ==, so a null type reaches the final else without
        // throwing.
        if(thirdLoginTypeEnum == ThirdLoginTypeEnum.FACEBOOKLOGIN){
            url = HXContants.getUCApi() + "Api/loginWithFacebook";
            params.add(new BasicNameValuePair("thirdLoginUid", thirdLoginAccountSecret));
        }else if(thirdLoginTypeEnum == ThirdLoginTypeEnum.GOOGLELOGIN){
            params.add(new BasicNameValuePair("thirdLoginUid", thirdLoginAccountSecret));
            url = HXContants.getUCApi() + "Api/loginWithGoogle";
        }else if(thirdLoginTypeEnum == ThirdLoginTypeEnum.TWITTERLOGIN){
            params.add(new BasicNameValuePair("thirdLoginSecret", thirdLoginAccountSecret));
            params.add(new BasicNameValuePair("thirdLoginUid", thirdLoginAccountSecret));
            url = HXContants.getUCApi() + "Api/loginWithTwitter";
        }else{
            url = HXContants.getUCApi() + "Api/loginWithInstagram";
        }
        // The sign is computed after the branch, so whichever uid or secret fields the branch
        // added are part of the signed text.
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));

        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        ResultWrapper resultWrapper = HttpToolkit.dataSwitch(decryptedData, wrapperType);
        // Records the endpoint actually used, so the caller can tell which provider's login
        // produced the result.
        resultWrapper.setLocalHostURL(url);
        return resultWrapper;
    }

    /**
     * Sends the session's common fields but builds headers with addAccessToken=false; the new
     * password is AES-encrypted before signing.
     */
    public static ResultWrapper resetPasswordByPhone(Type wrapperType, String phonenumber, String code, String areaCode, String password) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("phone", phonenumber));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("areaNum", areaCode));
        params.add(new BasicNameValuePair("newPassword", AesCipher.encryptBase64(password)));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/updatePasswordByPhone";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    public static ResultWrapper registerAccount(Type wrapperType, String phone_username, String password,
                                                String phonecode, String counrtyCode, String phoneNum, boolean isNoneCode)
            throws Exception {
        // type "3" needs a phone number that passes ValidationUtil.isDigits and has more than 5
        // chars after trimming; otherwise it is "2" when a code is expected and "1" when
        // isNoneCode is set. For example, "12345678" gives "3", while "123" with isNoneCode false
        // gives "2".
        String type = "1";
        if (phoneNum != null && ValidationUtil.isDigits(phoneNum) && phoneNum.trim().length() > 5) {
            type = "3";
        } else if (!isNoneCode) {
            type = "2";
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("username", phone_username));
        params.add(new BasicNameValuePair("password", AesCipher.encryptBase64(password)));
        params.add(new BasicNameValuePair("areaNum", counrtyCode));
        params.add(new BasicNameValuePair("phoneNumber",phoneNum));
        params.add(new BasicNameValuePair("type", type));
        // Only type "2" sends the verification code.
        if (type.equals("2")) {
            params.add(new BasicNameValuePair("code", phonecode));
            if (isNoneCode) {
                params.add(new BasicNameValuePair("ignore_code", "1"));
            }
        }

        // A type "3" registration without a code is marked with ignore_code="1".
        if (type.equals("3") && isNoneCode){
            params.add(new BasicNameValuePair("ignore_code", "1"));
        }

        // otherid and sourceid come from HXContants and are signed together with the account
        // fields.
        params.add(new BasicNameValuePair("otherid", HXContants.OTHER));
        params.add(new BasicNameValuePair("sourceid", HXContants.SOURCEID));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/reg";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildHeaders(false));
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Numeric role fields are turned into strings with "" +, so level 30 goes as "30". String
     * fields that are null drop out of both the JSON and the signature.
     */
    public static ResultWrapper submitGameInfo(Type resultType, String userName, RoleInfo roleInfo) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("roleid", roleInfo.getRoleId()));
        params.add(new BasicNameValuePair("level", "" + roleInfo.getRoleLevel()));
        params.add(new BasicNameValuePair("rolename", roleInfo.getRoleName()));
        params.add(new BasicNameValuePair("serverNum", roleInfo.getServiceId()));
        params.add(new BasicNameValuePair("serverName", roleInfo.getServiceName()));
        params.add(new BasicNameValuePair("dataType", "" + roleInfo.getSubmitType()));

        params.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));
        params.add(new BasicNameValuePair("balance", "" + roleInfo.getBalance()));
        params.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));
        params.add(new BasicNameValuePair("rolePower", "" + roleInfo.getRolePower()));
        params.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));
        params.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));
        params.add(new BasicNameValuePair("profession", roleInfo.getProfession()));
        params.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));
        params.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));
        params.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));
        params.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));
        params.add(new BasicNameValuePair("onLineState", "" + roleInfo.getOnLineState()));
        params.add(new BasicNameValuePair("offLineTime", roleInfo.getOffLineTime()));
        params.add(new BasicNameValuePair("country", roleInfo.getCountry()));
        params.add(new BasicNameValuePair("towerLevel", "" + roleInfo.getTowerLevel()));
        params.add(new BasicNameValuePair("roleCoord", roleInfo.getRoleCoord()));
        params.add(new BasicNameValuePair("roleIP", roleInfo.getRoleIP()));

        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/insetGameinfo";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, resultType);
    }

    /**
     * Forwards the store receipt fields (purchaseData, dataSignature, package, product, token)
     * with the SDK order number and the store order id to getOApi() plus CALL_SERVER_GOOGLE_BACK.
     * The decrypted reply is logged at info level.
     */
    public static ResultWrapper notifyGooglePurchase(Type wrapperType, String purchaseData, String dataSignature, String packageName, String productId, String purchaseToken, String orderNum, String googleOrderId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("purchaseData", purchaseData));
        params.add(new BasicNameValuePair("dataSignature", dataSignature));
        params.add(new BasicNameValuePair("packageName", packageName));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("purchaseToken", purchaseToken));
        params.add(new BasicNameValuePair("orderNum", orderNum));
        params.add(new BasicNameValuePair("googleOrderId", googleOrderId));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getOApi() + HXContants.CALL_SERVER_GOOGLE_BACK;
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        Logger.i("Google Billing：上传支付结果=" + decryptedData);

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    public static Object preCreateOrder(Type wrapperType, String order, double amount, String productName, String serverNum, String serverName, String
                                            playerId, String playerName, String extra, String currency, String productId, String deductionMoney) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("order", order));
        // String.valueOf on a double always keeps a decimal part, so 6 is sent as "6.0" and 0.99
        // as "0.99".
        params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
        params.add(new BasicNameValuePair("productName", productName));
        // Server, player and extra fields are URL-encoded with the platform default charset before
        // signing, so a name such as "S 1" is signed and sent as "S+1". roleid carries the same
        // player id unencoded.
        params.add(new BasicNameValuePair("serverNum", URLEncoder.encode(serverNum)));
        params.add(new BasicNameValuePair("serverName", URLEncoder.encode(serverName)));
        params.add(new BasicNameValuePair("playerId", URLEncoder.encode(playerId)));
        params.add(new BasicNameValuePair("playerName", URLEncoder.encode(playerName)));
        params.add(new BasicNameValuePair("roleid", playerId));
        params.add(new BasicNameValuePair("mode", "1"));
        params.add(new BasicNameValuePair("cps", "2"));
        params.add(new BasicNameValuePair("extra", URLEncoder.encode(extra)));
        params.add(new BasicNameValuePair("currency", currency));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("deductionMoney", deductionMoney));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getOApi() + "Api/preCreateOrder";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        // The 30000 ms timeout matches the one fetchThirdLoginList and fetchPayMethods use.
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders(), 30000);
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        Logger.d("preCreateOrder:" + decryptedData);
        // The method is declared to return Object but casts to ResultWrapper, so a wrapperType
        // that does not produce a ResultWrapper throws ClassCastException here.
        return (ResultWrapper) HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    /**
     * Posts to getSiteApi() plus payMethod with a 30000 ms timeout. No sign entry is added, so the
     * payload is the common fields plus amount, language, username and currency.
     */
    public static ResultWrapper fetchPayMethods(Type wrapperType, double amount, String username, String currency)
            throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
        params.add(new BasicNameValuePair("user_lang", DeviceUtil2.getLanguageCode(YLGame.getApplicationContext())));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("currency", currency));
        String url = HXContants.getSiteApi() + "payMethod";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        // 30s 超时
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders(), 30000);
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        Logger.d("getPayMethod:" + decryptedData);
        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    public static Object buildOrder(Class<?> t, PayInfoWrapper payInfo) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("mode", "1"));
        params.add(new BasicNameValuePair("cps", "2"));
        params.add(new BasicNameValuePair("order", payInfo.getOrder()));
        params.add(new BasicNameValuePair("productId", payInfo.getSukID()));
        params.add(new BasicNameValuePair("productName", payInfo.getProductName()));
        params.add(new BasicNameValuePair("serverNum", URLEncoder.encode(payInfo.getServerNum())));
        params.add(new BasicNameValuePair("serverName", URLEncoder.encode(payInfo.getServerName())));
        params.add(new BasicNameValuePair("playerName", URLEncoder.encode(payInfo.getPlayerName())));
        params.add(new BasicNameValuePair("playerId", URLEncoder.encode(payInfo.getPlayerId())));
        params.add(new BasicNameValuePair("bank", payInfo.getBank()));
        params.add(new BasicNameValuePair("extra", payInfo.getExtra()));
        params.add(new BasicNameValuePair("amount", "" + payInfo.getAmount()));
        params.add(new BasicNameValuePair("orderSign",""+payInfo.getOrderSign()));
        params.add(new BasicNameValuePair("productIdentifier",payInfo.getSukID()));
        params.add(new BasicNameValuePair("currency",payInfo.getCurrency()));
        // The voucher type, deduction and key are sent only when the pay info says a voucher is
        // used.
        if (payInfo.isUseVoucher()) {
            params.add(new BasicNameValuePair("vouType",payInfo.getVouType()));
            params.add(new BasicNameValuePair("deduction",payInfo.getDeduction()));
            params.add(new BasicNameValuePair("vouKey",payInfo.getVouKey()));
        }

        // When the pay method is 1, ext1 is the JSON text {"isPage":"1"}; for any other method it
        // is the device IMEI.
        if (payInfo.getPayMethod() == 1){
            JSONObject jsonObj=new JSONObject();
            jsonObj.put("isPage","1");
            params.add(new BasicNameValuePair("ext1", jsonObj.toString()));

        }else {
            params.add(new BasicNameValuePair("ext1",HXContants.IMEI));

        }

        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getOApi() + "Api/buildOrder";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        Logger.i("渠道创建订单号:" + decryptedData);

        // Parsing uses the Class t instead of a Type, and the result is cast to ResultWrapper.
        return (ResultWrapper) HttpToolkit.dataSwitch(decryptedData, t);
    }

    public static ResultWrapper addFeedback(Type wrapperType, String queryType, String content, ArrayList<PictrueInfo> pics, String user_zone, String user_role, String user_email)
            throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("partner_game", UserSession.getCurrentUser().getGameName()));
        params.add(new BasicNameValuePair("type", queryType));
        params.add(new BasicNameValuePair("content", content));
        if (null != pics && pics.size() > 0) {
            JsonArray _pictures = new JsonArray();
            for (PictrueInfo p : pics) {
                _pictures.add(p.getUrl());
            }
            params.add(new BasicNameValuePair("pics", _pictures.toString()));
        }
        if (!TextUtils.isEmpty(user_zone)) {
            params.add(new BasicNameValuePair("user_zone", user_zone));
        }
        if (!TextUtils.isEmpty(user_role)) {
            params.add(new BasicNameValuePair("user_role", user_role));
        }
        params.add(new BasicNameValuePair("user_name", UserSession.getCurrentUser().getUserName()));
        params.add(new BasicNameValuePair("user_email", user_email));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/addFeedback";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

    // 登录
    public static ResultWrapper loginDeep(Class<?> cls, String openid, String token, String imei) throws Exception {
        // The V2 URL path uses a 10-digit seconds string; otherwise the full millisecond count
        // goes as time.
        String newtime;
        if (YLGame.isV2JHUrl()) {
            newtime = getTimestampSeconds();
        } else {
            newtime = "" + System.currentTimeMillis();
        }

        // isV2JHUrl() also picks the endpoint constant, so the time format, signing scheme and URL
        // always switch together.
        String API = YLGame.isV2JHUrl() ? HXContants.DLDEEP_LOGIN_URL : HXContants.DEEP_LOGIN_URL;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("openid", openid));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("channel", HXContants.DEEP_CHANNEL));
        params.add(new BasicNameValuePair("pid", HXContants.PID_SUPER));
        params.add(new BasicNameValuePair("time", newtime));
        // Without V2 the flag is MD5(PID_SUPER + time + PKEY_SUPER) over raw concatenation. With
        // V2 it is computeSignature over all the fields above, which also sorts params by name.
        if(! YLGame.isV2JHUrl() ){
            String flag = CryptoUtil.md5Hex(HXContants.PID_SUPER + newtime + HXContants.PKEY_SUPER);
            params.add(new BasicNameValuePair("flag", flag));
        } else {
            String sign = computeSignature(params, HXContants.PKEY_SUPER);
            params.add(new BasicNameValuePair("flag", sign));
        }
        String url = HXContants.getDeepApi() + API;
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        // There are no common fields in the body, but buildDefaultHeaders still adds access_token
        // when a session is logged in.
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, cls);
    }


    // Deep 创建订单号
    public static ResultWrapper createDeepOrder(Class<?> cls, String order, String username, String price, String extra,
                                                String serverNum, String serverName, String role, String roleId, String currency, String productId, String productName) throws Exception {
        // Same time choice as loginDeep: seconds on the V2 path, milliseconds otherwise.
        String newtime;
        if (YLGame.isV2JHUrl()) {
            newtime = getTimestampSeconds();
        } else {
            newtime = "" + System.currentTimeMillis();
        }

        String API = YLGame.isV2JHUrl() ? HXContants.DLDEEP_CREATE_ORDER_URL : HXContants.DEEP_CREATE_ORDER_URL;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", HXContants.PID_SUPER));
        params.add(new BasicNameValuePair("time", newtime));
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("username", username));
        // Only the role name is URL-encoded here; server and product names are sent as given.
        params.add(new BasicNameValuePair("role", URLEncoder.encode(role)));
        params.add(new BasicNameValuePair("serverNum", serverNum));
        params.add(new BasicNameValuePair("serverName", serverName));
        params.add(new BasicNameValuePair("extra", extra));
        params.add(new BasicNameValuePair("roleid", roleId));
        params.add(new BasicNameValuePair("amount", price));
        params.add(new BasicNameValuePair("channel", HXContants.DEEP_CHANNEL));
        params.add(new BasicNameValuePair("currency", currency));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("productName", productName));
        params.add(new BasicNameValuePair("imei", HXContants.IMEI));
        // Without V2 the flag is MD5(username + time + PID_SUPER + PKEY_SUPER). With V2 it is
        // computeSignature over every field, which leaves out empty values.
        if(! YLGame.isV2JHUrl() ){
            String flag = CryptoUtil
                    .md5Hex(username + newtime + HXContants.PID_SUPER + HXContants.PKEY_SUPER);
            params.add(new BasicNameValuePair("flag", flag));
        } else {
            String sign = computeSignature(params, HXContants.PKEY_SUPER);
            params.add(new BasicNameValuePair("flag", sign));
        }
        String url = HXContants.getDeepApi() + API;
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, cls);
    }

    // 提交角色信息
    public static ResultWrapper submitDeepRole(Class<?> cls, String username, RoleInfo roleInfo) throws Exception {
        // Same V2 switch as the other Deep calls, with PID_SUPER and PKEY_SUPER read once into
        // locals.
        String pid = HXContants.PID_SUPER;
        String pKey = HXContants.PKEY_SUPER;
        String newtime ;
        if (YLGame.isV2JHUrl()) {
            newtime = getTimestampSeconds();
        } else {
            newtime = "" + System.currentTimeMillis();
        }
        String API = YLGame.isV2JHUrl() ? HXContants.DLDEEP_SUBMITROLE_URL : HXContants.DEEP_SUBMITROLE_URL;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("time", newtime));
        params.add(new BasicNameValuePair("role", URLEncoder.encode(roleInfo.getRoleName())));
        params.add(new BasicNameValuePair("roleID", roleInfo.getRoleId()));
        params.add(new BasicNameValuePair("level", "" + roleInfo.getRoleLevel()));
        params.add(new BasicNameValuePair("server", roleInfo.getServiceId()));
        params.add(new BasicNameValuePair("serverName", roleInfo.getServiceName()));
        params.add(new BasicNameValuePair("channel", HXContants.DEEP_CHANNEL));

        params.add(new BasicNameValuePair("dataType", "" + roleInfo.getSubmitType()));
        params.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));
        params.add(new BasicNameValuePair("balance", "" + roleInfo.getBalance()));
        params.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));
        params.add(new BasicNameValuePair("rolePower", "" + roleInfo.getRolePower()));
        params.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));
        params.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));
        params.add(new BasicNameValuePair("profession", roleInfo.getProfession()));
        params.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));
        params.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));
        params.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));
        params.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));
        params.add(new BasicNameValuePair("onLineState", "" + roleInfo.getOnLineState()));
        params.add(new BasicNameValuePair("offLineTime", roleInfo.getOffLineTime()));
        params.add(new BasicNameValuePair("country", roleInfo.getCountry()));
        params.add(new BasicNameValuePair("towerLevel", "" + roleInfo.getTowerLevel()));
        params.add(new BasicNameValuePair("roleCoord", roleInfo.getRoleCoord()));
        params.add(new BasicNameValuePair("roleIP", roleInfo.getRoleIP()));

        // Without V2 the flag covers only pid, time and key, not the role fields; with V2 every
        // non-empty field is hashed.
        if(!YLGame.isV2JHUrl()){
            String flag = CryptoUtil.md5Hex(pid + newtime + pKey);
            params.add(new BasicNameValuePair("flag", flag));
        } else {
            String sign = computeSignature(params, HXContants.PKEY_SUPER);
            params.add(new BasicNameValuePair("flag", sign));
        }
        String url = HXContants.getDeepApi() + API;
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());

        return HttpToolkit.dataSwitch(decryptedData, cls);
    }

    /**
     * The device model is sent again in the body as model, next to unit from the common fields.
     */
    public static ResultWrapper fetchActiveInfo(Type wrapperType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params, true);
        params.add(new BasicNameValuePair("model", DeviceUtil2.getModel()));
        params.add(new BasicNameValuePair("sign", computeRsaSignature(params, HXContants.PKEY)));
        String url = HXContants.getUCApi() + "Api/activeInfo";
        ArrayList<NameValuePair> encryptParams = encryptParams(params);
        String output = HttpToolkit.doPostAll(url, encryptParams, buildDefaultHeaders());
        Type responseWrapperType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = HttpToolkit.dataSwitch(output, responseWrapperType);

        // 解密responseData
        String encryptedData = responseData.getResponseData();
        String decryptedData = CryptoHelper.decryptData(encryptedData, YLGame.getApplicationContext());
        return HttpToolkit.dataSwitch(decryptedData, wrapperType);
    }

}
