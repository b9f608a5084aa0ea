/*
 * Builds, signs, encrypts and posts the SDK's HTTP calls for accounts, login, messages, gifts,
 * payments, feedback and the rebate back end, then decrypts and parses each reply into a type the
 * caller supplies. Most methods follow one path: getBaseParams fills in the shared device and
 * session fields, the endpoint's own fields are appended, getRSASign adds a "sign" pair,
 * getBaseEntity turns the whole list into one encrypted requestData field, and
 * HttpToolkit.doPostAll sends it with headers from getBaseHeader. Each reply is read as
 * ResponseData, its responseData string is decrypted with RSACodeHelper, and the result is parsed
 * again into the requested type. Rebate calls instead pack their arguments into a JSON string and
 * go through dispatchCps and request, while the deep* methods sign with an MD5 flag rather than
 * RSA. The only state kept here is the cached private key in baseKey; everything else is read from
 * HXContants, YLGame and UserHelper on each call.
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
import com.galroren.layout.callback.function.MyResultWrapper;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database.RSACodeHelper;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.Md5Util;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.decoder.AESHelper;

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
 * Only static methods; each call builds its own parameter list, so requests share no per-call
 * state apart from baseKey. doPostAll hands back the reply body as a String, so every method waits
 * for the full network round trip before it returns or throws.
 */
public class RequestApi {

    /**
     * Private key used by getRSASign, shared by every signed request in the process. It is fetched
     * from RSACodeHelper on the first signing call and reused afterwards; while it is still empty,
     * each signing call tries to load it again.
     */
    private static String baseKey = "";

    /**
     * Appends the common fields to the caller's list in place, with no copy made, so the same list
     * then receives the endpoint fields and the sign. Values are read from HXContants and
     * TelephoneUtil at call time. The login, registration and token-login paths pass isAddUserData
     * false; every other caller passes true.
     */
    public static void getBaseParams(ArrayList<NameValuePair> params, boolean isAddUserData) {
        params.add(new BasicNameValuePair("isVM", String.valueOf(HXContants.IS_VIM)));
        params.add(new BasicNameValuePair("introduction", HXContants.INTRODUCTION));
        // The same version string is written again by hand in getFloatData, so the two must be
        // changed together.
        params.add(new BasicNameValuePair("version", "2.3"));
        params.add(new BasicNameValuePair("imei", HXContants.IMEI));
        params.add(new BasicNameValuePair("android_id", HXContants.ANDROID_ID));
        params.add(new BasicNameValuePair("mac", HXContants.MAC));
        params.add(new BasicNameValuePair("pid", HXContants.PID));
        params.add(new BasicNameValuePair("platform", "Android"));
        params.add(new BasicNameValuePair("unit", TelephoneUtil.getDeviceModel()));
        params.add(new BasicNameValuePair("device_manufacturer", TelephoneUtil.getDeviceManufacturer()));
        params.add(new BasicNameValuePair("device_brand", TelephoneUtil.getDeviceBrand()));
        params.add(new BasicNameValuePair("android_version", TelephoneUtil.getDeviceAndroidVersion()));
        params.add(new BasicNameValuePair("android_api", String.valueOf(TelephoneUtil.getAndroidSDKVersion())));
        // The timestamp comes from YLGame.getNewTime(), not straight from
        // System.currentTimeMillis(), and is formatted in the device's default time zone; HH is
        // the 24-hour field, so 9:05 pm prints as 21:05:00.
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String currentTime = simpleDateFormat.format(new Date(YLGame.getNewTime()));
        Logger.i("上传服务器时间：" + currentTime);
        params.add(new BasicNameValuePair("timestamp", String.valueOf(currentTime)));
        // signType names the scheme used by getRSASign, which every method that calls
        // getBaseParams here also uses, with the sole exception of getPayMethod.
        params.add(new BasicNameValuePair("signType", "RSA"));
        // Both conditions must hold: with isAddUserData true but no login, the list carries device
        // fields only. When they do hold, getUserName() and getUserID() are called straight on
        // UserHelper.getUserInfo(), so a stored user record is assumed.
        if (YLGame.isLogin() && isAddUserData) {
            params.add(new BasicNameValuePair("username", UserHelper.getUserInfo().getUserName()));
            params.add(new BasicNameValuePair("userid", UserHelper.getUserInfo().getUserID()));
        }
    }

    /**
     * 获取福利账号信息表单
     *
     * @param activeId
     * @param roleId
     */
    public static MyResultWrapper getAccount(Type type, int activeId, String roleId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // Builds the queryJson for rule getAccount. platId and originalGamePid come from constants
        // and playerAccount from the stored user, called without a null check. activeId goes under
        // rebateActiveSetId as a JSON number, and roleId as given.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("roleId", roleId);
        jsonObject.put("rebateActiveSetId", activeId);
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("playerAccount", UserHelper.getUserInfo().getUserName());
        return dispatchCps(type, "getAccount", jsonObject.toString());
    }

    /**
     * 分页查询可兑换道具列表
     *
     * @param type
     * @param propName
     * @param roleId
     * @param activeId
     * @param pageSize
     * @param currentPage
     * @return
     * @throws Exception
     */
    public static MyResultWrapper searchExchangeableProp(Type type, String propName, String roleId, int activeId, int pageSize, int currentPage) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // pageSize and currentPage are JSON numbers here, whereas getServiceNameList and
        // getTitleList send theirs as strings, so the typing depends on the rule name. A null
        // propName is dropped by JSONObject.put instead of being sent as null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("roleId", roleId);
        jsonObject.put("propName", propName);
        jsonObject.put("rebateActiveSetId", activeId);
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("playerAccount", UserHelper.getUserInfo().getUserName());
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("currentPage", currentPage);
        return dispatchCps(type, "pageExchangeableProp", jsonObject.toString());
    }


    /**
     * 分页查询兑换记录列表
     *
     * @param type
     * @param roleId
     * @param activeId
     * @param pageSize
     * @param currentPage
     * @return
     * @throws Exception
     */
    public static MyResultWrapper getExchangeRecordList(Type type, String roleId, int activeId, int pageSize, int currentPage) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // Same identity fields as searchExchangeableProp without propName; paging stays numeric
        // and the rule name is pageExchangeRecord.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("roleId", roleId);
        jsonObject.put("rebateActiveSetId", activeId);
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("playerAccount", UserHelper.getUserInfo().getUserName());
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("currentPage", currentPage);
        return dispatchCps(type, "pageExchangeRecord", jsonObject.toString());
    }

    /**
     * 提交兑换申请
     *
     * @param type
     * @param activeId
     * @param accountId
     * @param totalRequiredPoints
     * @param roleId
     * @param propList
     * @param propGroupList
     * @return
     */
    public static MyResultWrapper submitExchangeApply(Type type, int activeId, int accountId, double totalRequiredPoints, String roleId, JSONArray propList, JSONArray propGroupList) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // propList and propGroupList are placed as nested JSON arrays, so queryJson holds them as
        // structure rather than as escaped strings. The account id goes under
        // rebateSetIntegralAccountId and the activity id under rebateActiveSetId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("rebateActiveSetId", activeId);
        jsonObject.put("rebateSetIntegralAccountId", accountId);
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("roleId", roleId);
        jsonObject.put("playerAccount", UserHelper.getUserInfo().getUserName());
        jsonObject.put("totalRequiredPoints", totalRequiredPoints);// 消耗积分
        jsonObject.put("propList", propList);
        jsonObject.put("propGroupList", propGroupList);
        return dispatchCps(type, "applyRechargePoints", jsonObject.toString());
    }

    /**
     * 分页查询兑换详情记录列表
     *
     * @param type
     * @param rebateApplyId
     * @param pageSize
     * @param currentPage
     * @return
     * @throws Exception
     */
    public static MyResultWrapper getExchangeRecordDetailList(Type type, int rebateApplyId, int pageSize, int currentPage) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // The apply id is turned into a string under "id" (42 becomes "42") while paging stays
        // numeric; no roleId is included in this body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", "" + rebateApplyId);
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("playerAccount", UserHelper.getUserInfo().getUserName());
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("currentPage", currentPage);
        return dispatchCps(type, "listExchangeRecordDetail", jsonObject.toString());
    }

    /**
     * 根据中奖ID重新批量发放
     *
     * @param type
     * @param roleId
     * @param rebateApplyId
     * @return
     * @throws Exception
     */
    public static MyResultWrapper againIssueBatchByIssueId(Type type, String roleId, int rebateApplyId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // Asks for issuing to run again for one apply record; rebateApplyId stays a JSON number,
        // next to the stored account, role and game identifiers.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("playerAccount", UserHelper.getUserInfo().getUserName());
        jsonObject.put("rebateApplyId", rebateApplyId);
        jsonObject.put("roleId", roleId);
        jsonObject.put("originalGamePid", HXContants.PID);
        return dispatchCps(type, "againIssueBatchByIssueId", jsonObject.toString());
    }

    /**
     * 申请道具
     *
     * @param gearId
     * @param propList
     */
    public static MyResultWrapper submitApplyWelfare(Type type, int gearId, JSONArray propList, String playerAccount, String roleId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // Unlike the other rebate calls, playerAccount comes from the argument rather than the
        // stored user, and no platId or originalGamePid is added, so the caller chooses the
        // account the application is filed under.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gearId", gearId);
        jsonObject.put("roleId", roleId);
        jsonObject.put("propList", propList);
        jsonObject.put("playerAccount", playerAccount);
        return dispatchCps(type, "rebateApply", jsonObject.toString());
    }

    /**
     * 查询服务器名称发放列表
     *
     * @param type
     * @param roleId
     * @param playerAccount
     * @param gearId
     * @param serverId
     * @param pageSize
     * @param currentPage
     * @return
     * @throws Exception
     */
    public static MyResultWrapper getServiceNameList(Type type, String roleId, String playerAccount, int gearId, String serverId, int pageSize, int currentPage) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // pageSize and currentPage are stringified ("" + 10 gives "10"), so the JSON holds "10"
        // rather than 10, while gearId stays numeric. playerAccount comes from the caller.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("roleId", roleId);
        jsonObject.put("playerAccount", playerAccount);
        jsonObject.put("gearId", gearId);
        jsonObject.put("serverId", serverId);
        jsonObject.put("pageSize", "" + pageSize);
        jsonObject.put("currentPage", "" + currentPage);
        return dispatchCps(type, "rebateServerNameIssueList", jsonObject.toString());
    }

    /**
     * 刷新角色等级/VIP等级
     *
     * @param activeId
     * @param serverId
     * @param roleId
     * @return
     */
    public static MyResultWrapper refreshCreateRole(Type type, int activeId, String serverId, String roleId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // The activity id goes under "activeId" here, whereas getAccount and the exchange calls
        // use "rebateActiveSetId"; keep each key as its rule name expects when editing.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("roleId", roleId);
        jsonObject.put("activeId", activeId);
        jsonObject.put("serverId", serverId);
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("playerAccount", UserHelper.getUserInfo().getUserName());
        return dispatchCps(type, "refreshCreateRole", jsonObject.toString());
    }


    /**
     * 重新发送福利
     *
     * @param type
     * @param roleId
     * @param gearId
     * @param serverId
     * @return
     */
    public static MyResultWrapper rebateIssue(Type type, String roleId, int gearId, String serverId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // Sends gearId as a number and serverId and roleId as strings, together with the stored
        // account and the constant game identifiers, under rule rebateIssue.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("roleId", roleId);
        jsonObject.put("playerAccount", UserHelper.getUserInfo().getUserName());
        jsonObject.put("gearId", gearId);
        jsonObject.put("serverId", serverId);
        jsonObject.put("originalGamePid", HXContants.PID);
        return dispatchCps(type, "rebateIssue", jsonObject.toString());
    }

    /**
     * 申请称号
     *
     * @param type
     * @param titleName
     * @param roleId
     * @param tempId
     * @param serverId
     * @param gearId
     */
    public static MyResultWrapper rebateApplyTitle(Type type, String titleName, String roleId, int tempId, String serverId, int gearId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // titleName is free text placed as is; JSONObject escapes quotes and backslashes when
        // queryJson is serialized, and the serialized string is then covered as a whole by the RSA
        // signature in dispatchCps.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("titleName", titleName);
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("roleId", roleId);
        jsonObject.put("playerAccount", UserHelper.getUserInfo().getUserName());
        jsonObject.put("tempId", tempId);//摸板id
        jsonObject.put("serverId", serverId);//区服id
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("gearId", gearId);//活动id
        return dispatchCps(type, "rebateApplyTitle", jsonObject.toString());
    }


    /**
     * 获取福利角色列表
     *
     * @param type
     * @return
     * @throws Exception
     */
    public static MyResultWrapper getWelfareRoleList(Type type) throws Exception {
        // Skips dispatchCps and posts straight to Api/roles, but still goes through request, so
        // the reply is typed as MyResultWrapper and the stored access token is both sent as the
        // accessToken header and copied onto the result.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        return request(type, HXContants.getUCApi() + "Api/roles", params, true);
    }


    /**
     * 分页查询称号列表
     *
     * @param type
     * @param currentPage
     * @param pageSize
     * @param gearId
     * @return
     * @throws Exception
     */
    public static MyResultWrapper getRebateTitleTempList(Type type, int currentPage, int pageSize, int gearId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // Sends only paging and gearId; no account or game identifiers are put into this body, and
        // the account reaches the server only through the signed base fields.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("gearId", gearId);
        return dispatchCps(type, "rebateTitleTempList", jsonObject.toString());
    }

    /**
     * 获取福利中心历史福利数据
     *
     * @param type
     * @param requestBody
     * @return
     * @throws Exception
     */
    public static MyResultWrapper getRebateIssueList(Type type, RebateIssueListRequestBody requestBody) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // queryJson is whatever RebateIssueListRequestBody.toJsonString() returns, so the field
        // set of this call is owned by that class, not built here.
        return dispatchCps(type, "rebateIssueList", requestBody.toJsonString());
    }

    /**
     * 查询福利中心档位列表
     *
     * @param type
     * @return
     * @throws Exception
     */
    public static MyResultWrapper getRebateGearList(Type type, RebateGearListRequestBody requestBody) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // As with getRebateIssueList, the body comes entirely from the request object's
        // toJsonString().
        return dispatchCps(type, "rebateGearList", requestBody.toJsonString());
    }

    /**
     * 获取福利活动详情
     *
     * @return
     */
    public static MyResultWrapper getRebateDetail(Type type, int activeId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        JSONObject jsonObject = new JSONObject();
        // Only the stored account and activeId are sent; platId and originalGamePid are left out
        // of this body.
        jsonObject.put("playerAccount", UserHelper.getUserInfo().getUserName());
        jsonObject.put("activeId", activeId);
        return dispatchCps(type, "rebateDetail", jsonObject.toString());
    }

    /**
     * 查询称号发放列表
     *
     * @param type
     * @param issueStatus
     * @param gearId
     * @param roleId
     * @param playerAccount
     * @param serverId
     * @param pageSize
     * @param currentPage
     * @return
     * @throws Exception
     */
    public static MyResultWrapper getTitleList(Type type, int issueStatus, int gearId, String roleId, String playerAccount, String serverId, int pageSize, int currentPage) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        JSONObject jsonObject = new JSONObject();
        // issueStatus, pageSize and currentPage are stringified while gearId stays numeric;
        // playerAccount comes from the argument, not from the stored user.
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("gearId", gearId);
        jsonObject.put("issueStatus", "" + issueStatus);
        jsonObject.put("roleId", roleId);
        jsonObject.put("playerAccount", playerAccount);
        jsonObject.put("serverId", serverId);
        jsonObject.put("pageSize", "" + pageSize);
        jsonObject.put("currentPage", "" + currentPage);
        return dispatchCps(type, "rebateTitleIssueList", jsonObject.toString());
    }

    /**
     * 提取失败重新获取激活码
     *
     * @param type
     * @param issueId
     * @return
     * @throws Exception
     */
    public static MyResultWrapper getActivationCode(Type type, String issueId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        JSONObject jsonObject = new JSONObject();
        // The body is just the issue id as a string; account context reaches the server only
        // through the signed base fields added in dispatchCps.
        jsonObject.put("issueId", issueId);
        return dispatchCps(type, "getActivationCode", jsonObject.toString());
    }


    /**
     * 获取申请道具列表
     */
    public static MyResultWrapper getApplyWelfareList(Type type, int gearId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        JSONObject jsonObject = new JSONObject();
        // The body is only the gear id, e.g. {"gearId":5} for gear 5.
        jsonObject.put("gearId", gearId);
        return dispatchCps(type, "rebateGearPropList", jsonObject.toString());
    }

    /**
     * 发放服务器名称
     */
    public static MyResultWrapper applyServiceName(Type type, String roleId, String playerAccount, String serverName, int gearId, String serverId) throws Exception {
        getBaseParams(new ArrayList<>(), true);
        // Like getServiceNameList, this takes playerAccount from the caller; serverName and
        // serverId both travel as strings and gearId as a number.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("roleId", roleId);
        jsonObject.put("playerAccount", playerAccount);
        jsonObject.put("serverName", serverName);
        jsonObject.put("gearId", gearId);
        jsonObject.put("serverId", serverId);
        return dispatchCps(type, "rebateApplyServerName", jsonObject.toString());
    }


    //加密
    public static ArrayList<NameValuePair> getBaseEntity(ArrayList<NameValuePair> params) throws Exception {
        // Turns the signed list into the two-pair form body that is actually posted:
        // requestType=AES and requestData. A JSONObject holds one value per key, so a name that
        // appears twice keeps only its last value here, although getRSASign saw both; a pair whose
        // value is null is dropped by put.
        ArrayList<NameValuePair> entity = new ArrayList<NameValuePair>();
        entity.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject jsonObject = new JSONObject();
        for (NameValuePair pair : params) {
            jsonObject.put(pair.getName(), pair.getValue());
        }
        String jsonStr = jsonObject.toString();
        // The whole JSON, sign included, is encrypted as one string, so the sign pair must already
        // be in params; every method here adds sign first and calls getBaseEntity last.
        String aesStr = RSACodeHelper.encrypt(jsonStr, YLGame.getContext());
        Logger.e("AES加密后：" + aesStr);
        entity.add(new BasicNameValuePair("requestData", aesStr));
        return entity;
    }

    /**
     * No-argument form used by most signed-in calls; it passes true, which adds access_token
     * whenever a user is logged in.
     */
    public static ArrayList<BasicHeader> getBaseHeader() {
        return getBaseHeader(true);
    }

    public static ArrayList<BasicHeader> getBaseHeader(boolean isNoAccessToken) {
        // Header set for the UC, O, site and deep hosts. The IMEI is sent under both user_imei and
        // user-imei. When the flag is true and YLGame.isLogin() holds, access_token is read from
        // the stored user; callers that pass false never send it, whatever the login state.
        ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();
        headers.add(new BasicHeader("user_imei", HXContants.IMEI));
        headers.add(new BasicHeader("user-imei", HXContants.IMEI));
        headers.add(new BasicHeader("user_unit", TelephoneUtil.getDeviceModel()));
        headers.add(new BasicHeader("system_os", "android"));
        headers.add(new BasicHeader("os_version", String.valueOf(Build.VERSION.SDK_INT)));
        headers.add(new BasicHeader("user_mac", HXContants.MAC));
        if (YLGame.isLogin() && isNoAccessToken) {
            headers.add(new BasicHeader("access_token", UserHelper.getUserInfo().getAccessToken()));
        }
        headers.add(new BasicHeader("user_lang", TelephoneUtil.getLanguage(YLGame.getApplicationContext())));
        return headers;
    }

    /**
     * Returns Unix time in seconds as text by keeping the first ten digits of the millisecond
     * count, e.g. "1234567890123" becomes "1234567890". This equals dividing by 1000 only while
     * the count has exactly 13 digits; shorter strings are returned whole.
     */
    public static String getTime() {
        String currentTime = System.currentTimeMillis() + "";
        if (currentTime.length() >= 10) {
            currentTime = currentTime.substring(0, 10);
        }
        return currentTime;
    }


    /**
     * Joins each UTF-16 char's lowercase hex code with no separator or zero padding, so "AB" gives
     * "4142", "A\n" gives "41a" and '中' gives "4e2d"; each char therefore takes one to four hex
     * digits.
     */
    public static String getHexSting(String str) {
        StringBuilder sb = new StringBuilder();
        //逐个字符转为十六进制后拼接
        for (int i = 0; i < str.length(); i++) {
            sb.append(Integer.toHexString(str.charAt(i)));
        }
        return sb.toString();
    }


    /**
     * Produces the RSA sign value: sort the pairs by name, join the non-empty ones as name=value&,
     * append key=<key>, take the MD5 of that text and sign the digest with the cached private key.
     * The caller's list is sorted in place, so after this call params is in name order.
     */
    private static String getRSASign(ArrayList<NameValuePair> params, String key) {
        // Lazy load on the first signing call; later calls reuse baseKey without going back to
        // RSACodeHelper.
        if (TextUtils.isEmpty(baseKey)) {
            baseKey = RSACodeHelper.getPrivateKey(YLGame.getContext());
        }
        String baseSign = key;
        // String.compareTo orders by UTF-16 code unit, so uppercase names sort before lowercase
        // ones ("Zeta" before "alpha") and a prefix comes first ("sign" before "signType").
        // Collections.sort is stable, so equal names keep their insertion order.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // Null or empty values and values beginning with "@" are left out of the text but
            // still sent in the body. With pid=7, version=2.3 and an empty android_id, the text is
            // "pid=7&version=2.3&key=<key>".
            if (!TextUtils.isEmpty(params.get(i).getValue()) && !params.get(i).getValue().startsWith("@")) {
                builder.append(params.get(i).getName() + "=" + params.get(i).getValue() + "&");
            }
        }
        // key is appended after the loop rather than sorted in, so it always closes the text, even
        // when some parameter name sorts after "key".
        String sign = builder.toString() + "key=" + baseSign;
        // The MD5 digest of the text, not the text itself, is what gets RSA-signed; the logged
        // value is the final signature.
        sign = RSACodeHelper.rsaSign(Md5Util.MD5(sign), baseKey);
        Logger.i("RSA签名后：" + sign);
        return sign;
    }

    /**
     * 获取按参数名排序后的MD5签名
     *
     * @param params
     * @param key
     * @return
     */
    public static String getSortSign(ArrayList<NameValuePair> params, String key) {
        // Builds the same sorted name=value&...key=<key> text as getRSASign, but ends in a plain
        // MD5 instead of an RSA signature; the deep* methods use it for the V2 flag. It also sorts
        // the caller's list in place.
        String baseSign = key;
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // Only null and empty values are skipped here, so a value starting with "@" is
            // included, unlike getRSASign.
            if (!TextUtils.isEmpty(params.get(i).getValue())) {
                builder.append(params.get(i).getName() + "=" + params.get(i).getValue() + "&");
            }
        }
        String sign = builder.toString() + "key=" + baseSign;
        sign = Md5Util.MD5(sign);
        Logger.d("签名之后:" + sign);
        return sign;
    }

    /**
     * 修改用户的密码
     *
     * @param type
     * @param oldPasd
     * @param newPasd
     * @return
     * @throws Exception
     */
    public static ResultWrapper changePasdv2(Type type, String oldPasd, String newPasd) throws Exception {
        // Both passwords are AES-encrypted before signing, so the signature and the encrypted body
        // carry ciphertext, never the plain text; ignore=0 is part of the signed set.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("password", AESHelper.aesEncrypt(oldPasd)));
        params.add(new BasicNameValuePair("newPassword", AESHelper.aesEncrypt(newPasd)));
        params.add(new BasicNameValuePair("ignore", "0"));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        // Posted to the UC host with the default headers, which include access_token for a
        // logged-in user.
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/updatePassword", getBaseEntity(params), getBaseHeader());
        // The reply is unwrapped in two steps: the raw JSON is parsed as ResponseData, its
        // responseData field is decrypted with RSACodeHelper, and the decrypted text is parsed
        // again into the caller's type. Nothing here catches failures, so any exception from
        // doPostAll, dataSwitch or decrypt reaches the caller.
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        // The cast means type must resolve to ResultWrapper or a subclass; otherwise a
        // ClassCastException is thrown here, after the request has already gone out.
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 修改用户信息
     *
     * @param type
     * @param nickname  昵称
     * @param birthday  出生日期
     * @param image     头像
     * @return
     * @throws Exception
     */
    public static ResultWrapper changeUserMsgV2(Type type, String nickname, String birthday, String image) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        // A nickname, birthday or image left empty stays in the body but is left out of the signed
        // text; a null one is also dropped from the JSON body by getBaseEntity.
        params.add(new BasicNameValuePair("nickname", nickname));
        params.add(new BasicNameValuePair("birthday", birthday));
        params.add(new BasicNameValuePair("image", image));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/updateUserOther", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 修改用户信息(协议)
     *
     * @param type
     * @param username       用户名
     * @param protocolStatus 协议状态
     * @return
     * @throws Exception
     */
    public static ResultWrapper changeUserMsgV2_xy(Type type, String username, String protocolStatus) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        // Only protocolStatus is added beyond the base fields; the account is identified through
        // the username and userid base pairs present when logged in.
        params.add(new BasicNameValuePair("protocolStatus", protocolStatus));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/updateUserMain", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 实名认证
     *
     * @param type
     * @param realName
     * @param identityCard
     * @return
     * @throws Exception
     */
    public static ResultWrapper verifyV2(Type type, String realName, String identityCard) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        // realName and identityCard are not AES-encrypted one by one as passwords are; they travel
        // only inside the encrypted requestData.
        params.add(new BasicNameValuePair("realName", realName));
        params.add(new BasicNameValuePair("identityCard", identityCard));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/Verified", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 区号列表
     *
     * @param type
     * @return
     * @throws Exception
     */
    public static ResultWrapper getAreaCode(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed request with base fields only, posted to Api/getAreaCode.
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getAreaCode", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 获取广告数据
     *
     * @param type
     * @return
     * @throws Exception
     */
    public static ResultWrapper getAddData(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        // The fixed value "3" under type is part of the signed set, next to the base fields.
        params.add(new BasicNameValuePair("type", "3"));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getADData", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }


    /**
     * 注销前校验
     *
     * @param type
     * @param password_code
     * @return
     * @throws Exception
     */
    public static ResultWrapper getVerifyInfo(Type type, String password_code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // password is added only when password_code is non-empty; otherwise the request carries
        // base fields alone, and the signature always covers exactly the pairs present.
        getBaseParams(params, true);
        if (!TextUtils.isEmpty(password_code))
            params.add(new BasicNameValuePair("password", AESHelper.aesEncrypt(password_code)));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/verifyCancellation", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * * 注销账号
     *
     * @param type
     * @param password_code
     * @return
     * @throws Exception
     */
    public static ResultWrapper writeAccount(Type type, String password_code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        // Unlike getVerifyInfo, the value is sent under password_code and is not AES-encrypted
        // first.
        params.add(new BasicNameValuePair("password_code", password_code));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/cancellation", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * * 取消注销
     *
     * @param type
     * @param acTyp
     * @param userName
     * @return
     * @throws Exception
     */
    public static ResultWrapper cencelAccount(Type type, String acTyp, String userName) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        // username is added explicitly, so when a user is logged in getBaseParams has already
        // added one: both pairs enter the signed text in insertion order, while the JSON body
        // keeps only this later value.
        params.add(new BasicNameValuePair("type", acTyp));
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/deleteCancellation", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 获取用户信息
     *
     * @param type
     * @return
     * @throws Exception
     */
    public static ResultWrapper getUserInfo(Type type) throws Exception {
        // The decrypted reply is logged before parsing, so the user data appears in the debug log.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getUserInfo", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        Logger.d("getUserInfo:" + responeResult);
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 绑定邮箱
     *
     * @param type
     * @param email
     * @param code
     * @param unbind
     * @return
     * @throws Exception
     */
    public static ResultWrapper bindPhone(Type type, String email, String code, String unbind) throws Exception {
        // Sends email, code and unbind to Api/bindingEmail; bindPhone2 is the phone variant with
        // its own endpoint.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("unbind", unbind));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/bindingEmail", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 绑定手机号
     *
     * @param type
     * @param phone       绑定手机号
     * @param code        手机验证码
     * @param unbind      绑定状态
     * @param ignore_code 是否跳过手机验证码
     * @return
     * @throws Exception
     */
    public static ResultWrapper bindPhone2(Type type, String phone, String code, String unbind, String ignore_code,String areaNum) throws Exception {
        // A null or empty areaNum or ignore_code is left out of the signed text by getRSASign, and
        // a null one is also missing from the body.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("unbind", unbind));
        params.add(new BasicNameValuePair("areaNum", areaNum));
        params.add(new BasicNameValuePair("ignore_code", ignore_code));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/bindingPhone", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /*
     * 获取邮件列表
     */
    public static ResultWrapper getMsgList(Type type, int page, int pageSize) throws Exception {
        // Api/getList takes the list kind as a path suffix: 3 here, 2 in getGiftList and 1 in
        // getHDList. page and pageSize go as decimal strings.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getList/3", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /*
     * 获取邮件详情
     */
    public static ResultWrapper getMsgInfo(Type type, int id) throws Exception {
        // Detail lookup by id on Api/getArticleMess, with the same path suffix 3 as getMsgList.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("id", id + ""));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getArticleMess/3", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /*
     * 获取礼包列表
     */
    public static ResultWrapper getGiftList(Type type, int page, int pageSize) throws Exception {
        // Same request as getMsgList except for the path suffix 2.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getList/2", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /*
     * 获取礼包详情
     */
    public static ResultWrapper getGiftInfo(Type type, int id) throws Exception {
        // Detail lookup on Api/getArticleMess with suffix 2, matching getGiftList.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("id", id + ""));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getArticleMess/2", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /*
     * 礼包领取
     */
    public static ResultWrapper getGiftKeyCode(Type type, int gift_id, String commandCode) throws Exception {
        // gift_id goes as a decimal string, and commandCode is sent under the name command.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("gift_id", gift_id + ""));
        params.add(new BasicNameValuePair("command", commandCode));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/selGift", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }


    /*
     * 随机获取礼包码
     */
    public static ResultWrapper getGiftKeyNum(Type type, int gift_id) throws Exception {
        // Only gift_id is added, as a decimal string, for Api/randomGift.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("gift_id", gift_id + ""));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/randomGift", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /*
     * 获取我的礼包列表
     */
    public static ResultWrapper getMyGiftList(Type type, int page, int pageSize) throws Exception {
        // Paging pair as in getGiftList, but the endpoint is Api/getMyGiftKeys with no path
        // suffix.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getMyGiftKeys", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /*
     * 设置已读
     */
    public static ResultWrapper readAllMsg(Type type) throws Exception {
        // No fields beyond the base set and sign; the account is identified only through the base
        // username and userid.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/browseAllMess", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }


    /*
     * 多语言档位
     */
    public static ResultWrapper readGearList(Type type) throws Exception {
        // The decrypted list is logged at info level before it is parsed.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getSkuData", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        Logger.i("服务端返回档位列表：" + responeResult);
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 分页查询福利中心列表
     *
     * @param userName
     * @param currentPage
     * @return
     */
    public static MyResultWrapper getWelfareCenterData(Type type, String userName, int pageSize, int currentPage) throws Exception {
        // playerAccount comes from the userName argument rather than the stored user; paging is
        // numeric and the rule is rebateList.
        getBaseParams(new ArrayList<>(), true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", HXContants.DEEP_PLATID);
        jsonObject.put("originalGamePid", HXContants.PID);
        jsonObject.put("playerAccount", userName);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("currentPage", currentPage);
        return dispatchCps(type, "rebateList", jsonObject.toString());
    }

    /*
     * 获取悬浮框数据
     */
    public static MyResultWrapper getFloatData(Type type) throws Exception {
        // Builds a reduced parameter set by hand instead of calling getBaseParams: username, pid,
        // version, timestamp and signType, with no device fields. The timestamp is made as in
        // getBaseParams so both stay in one format. getUserName() is called straight on
        // UserHelper.getUserInfo(), so a stored user is assumed.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", UserHelper.getUserInfo().getUserName()));
        params.add(new BasicNameValuePair("pid", HXContants.PID));
        params.add(new BasicNameValuePair("version", "2.3"));
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String currentTime = simpleDateFormat.format(new Date(YLGame.getNewTime()));
        Logger.i("上传服务器时间：" + currentTime);
        params.add(new BasicNameValuePair("timestamp", String.valueOf(currentTime)));
        params.add(new BasicNameValuePair("signType", "RSA"));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < params.size(); i++) {
            jsonObject.put(params.get(i).getName(), params.get(i).getValue());
        }
        // Goes through request, so the reply is typed as MyResultWrapper and has the stored access
        // token attached.
        return request(type, HXContants.getUCApi() + "Api/floatBallData", params, true);
    }

    /**
     * 分发cps接口
     *
     * @param type
     * @param ruleName  接口名称
     * @param queryJson 参数（摸板JSON）
     * @return
     * @throws Exception
     */
    public static MyResultWrapper dispatchCps(Type type, String ruleName, String queryJson) throws Exception {
        // Single entry point for the rebate back end: ruleName selects the server operation and
        // queryJson carries its arguments as one string field. Text made by JSONObject.toString
        // begins with "{", so queryJson is never skipped by the "@" rule and is signed whole, e.g.
        // queryJson={"gearId":5} in its sorted place.
        ArrayList<NameValuePair> params = new ArrayList<>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("ruleName", ruleName));// cps活动接口名称
        params.add(new BasicNameValuePair("queryJson", queryJson));// cps活动参数 (摸板json字符串)
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < params.size(); i++) {
            jsonObject.put(params.get(i).getName(), params.get(i).getValue());
        }
        // Posted to Api/dispatchCps on the UC host with the camelCase headers, with accessToken
        // added when a user is logged in.
        return request(type, HXContants.getUCApi() + "Api/dispatchCps", params, true);
    }

    /**
     * Convenience overload with no fallback token, so the accessToken header can only come from
     * the logged-in user.
     */
    private static MyResultWrapper request(Type type, String url, ArrayList<NameValuePair> params, boolean isAddAccessToken) throws Exception {
        return request(type, url, params, isAddAccessToken, null);
    }


    private static ArrayList<BasicHeader> getBaseHeader(boolean isAddAccessToken, String accessToken) {
        // Header set used by request(): camelCase names (userImei, systemOs, osVersion, userMac,
        // accessToken), where the public getBaseHeader uses snake_case; user_lang is shared by
        // both.
        ArrayList<BasicHeader> headers = new ArrayList<>();
        headers.add(new BasicHeader("userImei", HXContants.IMEI));
        headers.add(new BasicHeader("systemOs", "android"));
        headers.add(new BasicHeader("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
        YLGame.getApplicationContext();
        headers.add(new BasicHeader("userMac", HXContants.MAC));
        headers.add(new BasicHeader("user_lang", TelephoneUtil.getLanguage(YLGame.getApplicationContext())));
        // With the flag true, a logged-in, stored user's token takes priority; the passed token is
        // used only otherwise, and an empty one adds no header.
        if (isAddAccessToken) {
            if (YLGame.isLogin() && UserHelper.getUserInfo() != null) {
                headers.add(new BasicHeader("accessToken", UserHelper.getUserInfo().getAccessToken()));
            } else if (!TextUtils.isEmpty(accessToken)) {
                headers.add(new BasicHeader("accessToken", accessToken));
            }
        }
        return headers;
    }

    private static MyResultWrapper request(Type type, String url, ArrayList<NameValuePair> params, boolean isAddAccessToken, String userAccessToken) throws Exception {
        // Shared path for methods that return MyResultWrapper: post the encrypted entity, reject
        // replies that are not JSON, unwrap ResponseData, decrypt and parse into type. The stored
        // token is read before the call so the value current at send time is written onto the
        // result.
        String accessToken = null;
        if (UserHelper.getUserInfo() != null) {
            accessToken = UserHelper.getUserInfo().getAccessToken();
        }
        String result = HttpToolkit.doPostAll(url, getBaseEntity(params), getBaseHeader(isAddAccessToken, userAccessToken));
        // 响应不是合法JSON时直接抛出异常
        new JSONObject(result);
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        // Same two-step unwrap as the ResultWrapper methods; type must resolve to MyResultWrapper
        // or a subclass, or the cast throws.
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        MyResultWrapper resultWrapper = (MyResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        // With no stored user or an empty token, the parsed wrapper keeps whatever accessToken it
        // was deserialized with.
        if (!TextUtils.isEmpty(accessToken)) {
            resultWrapper.setAccessToken(accessToken);
        }
        return resultWrapper;
    }

    /**
     * 刷新token
     */
    public static ResultWrapper refreshToken(Type type) throws Exception {
        // Sends the stored refresh token with the header flag false, so no access_token header
        // goes along, though the base username and userid are still added when logged in.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("refreshToken", UserHelper.getUserInfo().getRefreshToken()));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/refreshToken", getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    public static MyResultWrapper refreshTokens(Type type) throws Exception {
        // Same request as refreshToken; only the cast of the parsed reply differs, so type must
        // resolve to MyResultWrapper here.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("refreshToken", UserHelper.getUserInfo().getRefreshToken()));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/refreshToken", getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        MyResultWrapper resultWrapper = (MyResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }


    /**
     * 密码登陆
     *
     * @param type
     * @param userName
     * @param password
     * @return
     * @throws Exception
     */
    public static ResultWrapper toLoginByPasswd(Type type, String userName, String password, String areaNum) throws Exception {
        // Base params are built with isAddUserData false and headers without a token, so nothing
        // from a current session is sent. The password is AES-encrypted before signing; loginType
        // "1" marks this mode on the shared Api/login endpoint, which toLoginByCode and
        // toLoginByAccessToken use with "2" and "4".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, false);
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("password", AESHelper.aesEncrypt(password)));
        params.add(new BasicNameValuePair("loginType", "1"));
        params.add(new BasicNameValuePair("areaNum", areaNum));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/login", getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(result, responseType);
        String responeResult = RSACodeHelper.decrypt(responseData.getResponseData(), YLGame.getContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 邮箱登陆
     *
     * @param type
     * @param email
     * @param code
     * @return
     * @throws Exception
     */
    public static ResultWrapper toLoginByCode(Type type, String email, String code) throws Exception {
        // Email and code go as given inside the encrypted body; like password login, no base user
        // pairs or token header are included.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, false);
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("loginType", "2"));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/login", getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 用户登陆
     *
     * @type 接口类型
     */
    public static ResultWrapper toLoginByAccessToken(Type type, String accessToken, String refreshToken, String userName) throws Exception {
        // Token login: accessToken, refreshToken and username come from the caller as signed
        // parameters, while the header flag false keeps any current token out of the headers.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, false);
        params.add(new BasicNameValuePair("accessToken", accessToken));
        params.add(new BasicNameValuePair("refreshToken", refreshToken));
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("loginType", "4"));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/login", getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        // Records the endpoint on the result; toLoginByThirdLogin does the same with whichever URL
        // it picked.
        resultWrapper.setLocalHostURL(HXContants.getUCApi() + "Api/login");
        return resultWrapper;
    }

    /**
     * 第三方登录
     *
     * @param type
     * @param thirdLoginAccountToken
     * @param thirdLoginUid
     * @return
     */
    public static ResultWrapper toLoginByThirdLogin(Type type, ThirdLoginTypeEnum mThirdLoginTypeEnum, String thirdLoginAccountToken, String thirdLoginAccountSecret, String thirdLoginUid) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, false);
        // The token is always sent. FACEBOOKLOGIN and GOOGLELOGIN add thirdLoginUid, TWITTERLOGIN
        // adds thirdLoginSecret and thirdLoginUid, and any other value, null included, falls
        // through to the Instagram endpoint with the token alone. In each branch that sends
        // thirdLoginUid, its value is thirdLoginAccountSecret.
        params.add(new BasicNameValuePair("thirdLoginToken", thirdLoginAccountToken));
        String url;
        if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.FACEBOOKLOGIN) {
            url = HXContants.getUCApi() + "Api/loginWithFacebook";
            params.add(new BasicNameValuePair("thirdLoginUid", thirdLoginAccountSecret));
        } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.GOOGLELOGIN) {
            params.add(new BasicNameValuePair("thirdLoginUid", thirdLoginAccountSecret));
            url = HXContants.getUCApi() + "Api/loginWithGoogle";
        } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.TWITTERLOGIN) {
            params.add(new BasicNameValuePair("thirdLoginSecret", thirdLoginAccountSecret));
            params.add(new BasicNameValuePair("thirdLoginUid", thirdLoginAccountSecret));
            url = HXContants.getUCApi() + "Api/loginWithTwitter";
        } else {
            url = HXContants.getUCApi() + "Api/loginWithInstagram";
        }
        // sign is computed after the branch, so it covers whichever optional pairs were added.
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(url, getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        resultWrapper.setLocalHostURL(url);
        return resultWrapper;
    }

    /**
     * 验证手机验证码
     */
    public static ResultWrapper checkPhoneCode(Type type, String phone, String code, String areaNum) throws Exception {
        // Base params include username and userid when logged in, but header flag false leaves
        // access_token out; getPhoneCode and findPasswordByPhone are built the same way.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("areaNum", areaNum));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/checkPhoneCode", getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 获取手机验证码
     */
    public static ResultWrapper getPhoneCode(Type type, String phone, String areaNum) throws Exception {
        // Sends phone and areaNum to Api/sendPhoneCode; a null areaNum is left out of both
        // signature and body.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("areaNum", areaNum));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/sendPhoneCode", getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 手机修改密码
     */
    public static ResultWrapper findPasswordByPhone(Type type, String phone, String code, String areaCode, String newPassword) throws Exception {
        // areaCode is sent under the key areaNum, like the other phone calls, and the new password
        // is AES-encrypted before signing.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("areaNum", areaCode));
        params.add(new BasicNameValuePair("newPassword", AESHelper.aesEncrypt(newPassword)));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/updatePasswordByPhone", getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 注册
     *
     * @param type
     * @param userName
     * @param passwd
     * @return
     * @throws Exception
     */
    public static ResultWrapper toRegister(Type type, String userName, String passwd, String code, String areaNum, String phoneNumber, boolean isIgnoreCode) throws Exception {
        // typeParams is chosen first because it decides which optional pairs follow. A phone
        // number that is non-null, numeric per CheckUtil and longer than five characters after
        // trimming gives "3"; otherwise "2" when the code is not ignored, else "1" stays. "123456"
        // gives "3"; "12345" with isIgnoreCode false gives "2".
        String typeParams = "1";
        if (phoneNumber != null && CheckUtil.checkIsNumber(phoneNumber) && phoneNumber.trim().length() > 5) {
            typeParams = "3";
        } else {
            if (!isIgnoreCode) {
                typeParams = "2";
            }
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("password", AESHelper.aesEncrypt(passwd)));
        params.add(new BasicNameValuePair("areaNum", areaNum));
        // phoneNumber may be null in the non-phone modes; such a pair is left out of the signature
        // and dropped from the JSON body.
        params.add(new BasicNameValuePair("phoneNumber", phoneNumber));
        params.add(new BasicNameValuePair("type", typeParams));//注册方式 1 邮箱跳过验证码 2 邮箱验证码 3 手机
        // code is sent only in mode "2"; in modes "1" and "3" the code argument is not used.
        if (typeParams.equals("2")) {//邮箱
            params.add(new BasicNameValuePair("code", code));
            if (isIgnoreCode) {
                params.add(new BasicNameValuePair("ignore_code", "1"));
            }
        }
        // In phone mode, ignore_code=1 goes along only when the caller asked to skip the code.
        if (typeParams.equals("3")) { //跳过手机验证码
            if (isIgnoreCode) {
                params.add(new BasicNameValuePair("ignore_code", "1"));
            }
        }
        // otherid and sourceid come from HXContants and are part of the signed set.
        params.add(new BasicNameValuePair("otherid", HXContants.OTHER));
        params.add(new BasicNameValuePair("sourceid", HXContants.SOURCEID));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/reg", getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }


    /**
     * 找回密码
     *
     * @param type
     * @param userName
     * @return
     * @throws Exception
     */
    public static ResultWrapper findUpdatePwd(Type type, String userName, String passWord, String code) throws Exception {
        // userName is sent under email; the new password is AES-encrypted, and ignore is "1" where
        // changePasdv2 sends "0".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("email", userName));
        params.add(new BasicNameValuePair("newPassword", AESHelper.aesEncrypt(passWord)));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("ignore", "1"));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/updatePasswordByEmail", getBaseEntity(params), getBaseHeader(false));
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 下载公告
     *
     * @param type
     * @return
     * @throws Exception
     */
    public static ResultWrapper showNotice(Type type, String userNamme) throws Exception {
        // username is added on top of the base params, so when logged in the signed text holds two
        // username pairs while the JSON body keeps this one; download_notice is fixed at "1".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("download_notice", "1"));
        params.add(new BasicNameValuePair("username", userNamme));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/showNotice", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 获取验证码
     *
     * @param type
     * @return
     * @throws Exception
     */
    public static ResultWrapper getCode(Type type, String email) throws Exception {
        // Sends the address to Api/sendEmailCode with the default headers, so a logged-in user's
        // token goes along.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/sendEmailCode", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 查询代金卷
     *
     * @param type
     * @param serverNum 区服ID
     * @param currency  币种
     * @return
     * @throws Exception
     */
    public static ResultWrapper searchVoucher(Type type, String serverNum, String currency) throws Exception {
        // Voucher calls go to HXContants.getApi() instead of the UC host; serverNum is sent as
        // sid.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("sid", serverNum));
        params.add(new BasicNameValuePair("currency", currency));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getApi() + "Api/getUserVoucher", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        Logger.d("searchVoucher:" + responeResult);
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 兑换代金卷
     *
     * @param type
     * @param vouKey
     * @return
     * @throws Exception
     */
    public static ResultWrapper exchangeVoucher(Type type, String vouKey, String userName) throws Exception {
        // Only the voucher key is added, under key, on the same host as searchVoucher.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("key", vouKey));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getApi() + "Api/exchangeVoucher", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /*
     *  获取广告
     */
    public static ResultWrapper getAdvanceInfo(Type type, String flag) throws Exception {
        // carousel_class falls back to "0" when flag is null or empty, so the pair is always
        // present and always signed.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        String flagAd;
        if (!TextUtils.isEmpty(flag)) {
            flagAd = flag;
        } else {
            flagAd = "0";
        }
        params.add(new BasicNameValuePair("carousel_class", flagAd));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getImage", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 获取支付渠道
     *
     * @param type
     * @param userName
     * @return
     * @throws Exception
     */
    public static ResultWrapper searchPayList(Type type, String userName) throws Exception {
        // Payment lookups use HXContants.getOApi(); listFlag is fixed at "2" and the user name
        // travels as payname.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("listFlag", "2"));
        params.add(new BasicNameValuePair("payname", userName));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getOApi() + "Api/sdkPayList", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    public static ResultWrapper searchPayRecordList(Type type, String userName, int page, int pageSize) throws Exception {
        // The page size is sent under pageNum, not pageSize as in the message and gift lists.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("pageNum", pageSize + ""));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getUserGameRecharge", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        Logger.d("searchPayRecordList:" + responeResult);
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    public static ResultWrapper getCustomerList(Type type, String username) throws Exception {
        // Only base fields and sign go to Api/customerServiceInfo.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/customerServiceInfo", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 提交数据
     *
     * @param type
     * @param userName
     * @param roleInfo
     * @return
     * @throws Exception
     */
    public static ResultWrapper submitGameData(Type type, String userName, RoleInfo roleInfo) throws Exception {
        // Copies RoleInfo into flat pairs. Values joined with "" become text (level 30 becomes
        // "30"), while string getters pass through, so a null one is unsigned and dropped from the
        // body. The role id goes as roleid and the server id as serverNum, unlike the keys in
        // deepSubmitGameData.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("roleid", roleInfo.getRoleId()));
        params.add(new BasicNameValuePair("level", roleInfo.getRoleLevel() + ""));
        params.add(new BasicNameValuePair("rolename", roleInfo.getRoleName()));
        params.add(new BasicNameValuePair("serverNum", roleInfo.getServiceId()));
        params.add(new BasicNameValuePair("serverName", roleInfo.getServiceName()));
        params.add(new BasicNameValuePair("dataType", roleInfo.getSubmitType() + ""));
        params.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));//角色创建时间
        params.add(new BasicNameValuePair("balance", roleInfo.getBalance() + ""));//充值货币
        params.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));//vip等级
        params.add(new BasicNameValuePair("rolePower", roleInfo.getRolePower() + ""));//角色战力
        params.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));//性别
        params.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));//职业ID
        params.add(new BasicNameValuePair("profession", roleInfo.getProfession()));//职业名称
        params.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));//公会ID
        params.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));//公会名称
        params.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));//公会角色ID
        params.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));//公会角色名称
        params.add(new BasicNameValuePair("onLineState", "" + roleInfo.getOnLineState()));//在线状态
        params.add(new BasicNameValuePair("offLineTime", roleInfo.getOffLineTime()));//最后登录时间
        params.add(new BasicNameValuePair("country", roleInfo.getCountry()));//国家
        params.add(new BasicNameValuePair("towerLevel", "" + roleInfo.getTowerLevel()));//爬塔层数
        params.add(new BasicNameValuePair("roleCoord", roleInfo.getRoleCoord()));//角色坐标
        params.add(new BasicNameValuePair("roleIP", roleInfo.getRoleIP()));//角色IP
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/insetGameinfo", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //活动列表
    public static ResultWrapper getHDList(Type type, int page, int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getList/1", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //获取服务器时间
    public static ResultWrapper getServerTime(Type type) throws Exception {
        // Only base fields and sign go to Api/nowTime.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < params.size(); i++) {
            jsonObject.put(params.get(i).getName(), params.get(i).getValue());
        }
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/nowTime", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    public static ResultWrapper callServerGoogleResult(Type type, String purchaseData, String dataSignature, String packageName, String productId, String purchaseToken, String orderNum, String googleOrderId) throws Exception {
        // Forwards the seven purchase values unchanged to the O host path in
        // HXContants.CALL_SERVER_GOOGLE_BACK; any empty one is left out of the signature but still
        // sent.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("purchaseData", purchaseData));
        params.add(new BasicNameValuePair("dataSignature", dataSignature));
        params.add(new BasicNameValuePair("packageName", packageName));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("purchaseToken", purchaseToken));
        params.add(new BasicNameValuePair("orderNum", orderNum));
        params.add(new BasicNameValuePair("googleOrderId", googleOrderId));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getOApi() + HXContants.CALL_SERVER_GOOGLE_BACK, getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        Logger.i("Google Billing：上传支付结果=" + responeResult);
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //保存谷歌支付订单参数
    public static ResultWrapper saveGooglePayOrder(Type type, String gearMark, String order, String googleOrderId) throws Exception {
        // Sends gearMark, order and googleOrderId to the O host path in
        // HXContants.SAVE_GOOGLE_PAY_RESULT_F; the reply is logged with the same prefix as
        // callServerGoogleResult.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("gearMark", gearMark));
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("googleOrderId", googleOrderId));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getOApi() + HXContants.SAVE_GOOGLE_PAY_RESULT_F, getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        Logger.i("Google Billing：上传支付结果=" + responeResult);
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //获取置顶公告
    public static ResultWrapper getPushMessage(Type type) throws Exception {
        // Only base fields and sign go to Api/topProclamation.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/topProclamation", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    public static Object preCreateOrder(Type type, String order, double amount, String productName, String serverNum, String serverName, String playerId, String playerName, String extra, String currency, String productId, String deductionMoney) throws Exception {
        // serverNum, serverName, playerId, playerName and extra are URL-encoded before signing, so
        // signature and body carry the encoded text (a space becomes "+"), while roleid repeats
        // playerId unencoded. amount is formatted by String.valueOf(double), so 6 becomes "6.0".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
        params.add(new BasicNameValuePair("productName", productName));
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
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        // Passes 30000 as doPostAll's fourth argument, which most calls here omit; the return type
        // is Object although the value is the parsed ResultWrapper.
        String result = HttpToolkit.doPostAll(HXContants.getOApi() + "Api/preCreateOrder", getBaseEntity(params), getBaseHeader(), 30000);
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        Logger.d("preCreateOrder:" + responeResult);
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //获取支付方式
    public static ResultWrapper getPayMethod(Type type, double amount, String username, String currency) throws Exception {
        // No sign pair is added, and the request goes to HXContants.getSiteApi() + "payMethod".
        // user_lang is sent both as a parameter and as a header. When logged in, the base username
        // is already present, and getBaseEntity keeps this later value.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
        params.add(new BasicNameValuePair("user_lang", TelephoneUtil.getLanguage(YLGame.getApplicationContext())));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("currency", currency));
        String result = HttpToolkit.doPostAll(HXContants.getSiteApi() + "payMethod", getBaseEntity(params), getBaseHeader(), 30000);
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        Logger.d("getPayMethod:" + responeResult);
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }


    //获取第三方登陆类型
    public static ResultWrapper getThirdLoginList(Type type) throws Exception {
        // user_lang is a signed parameter here as well as a header, and doPostAll gets the same
        // extra 30000 argument as preCreateOrder.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("user_lang", TelephoneUtil.getLanguage(YLGame.getApplicationContext())));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/thirdLoginList", getBaseEntity(params), getBaseHeader(), 30000);
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        Logger.d("getThirdLoginList:" + responeResult);
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //创建订单
    public static Object getPayParams(Class<?> classes, PayInfoWrapper payInfo) throws Exception {
        // Builds the order request from PayInfoWrapper; productId and productIdentifier both carry
        // getSukID(), and the server and player fields are URL-encoded as in preCreateOrder.
        // amount and orderSign are joined with "" so they become text.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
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
        params.add(new BasicNameValuePair("amount", payInfo.getAmount() + ""));
        params.add(new BasicNameValuePair("orderSign", payInfo.getOrderSign() + ""));
        params.add(new BasicNameValuePair("productIdentifier", payInfo.getSukID()));//渠道统一使用productIdentifier(商品id)
        params.add(new BasicNameValuePair("currency", payInfo.getCurrency()));
        // Voucher pairs are added only when isUseVoucher() is true; otherwise they are absent from
        // both body and signature.
        if (payInfo.isUseVoucher()) {
            params.add(new BasicNameValuePair("vouType", payInfo.getVouType()));
            params.add(new BasicNameValuePair("deduction", payInfo.getDeduction()));
            params.add(new BasicNameValuePair("vouKey", payInfo.getVouKey()));
        }
        // ext1 is the JSON text {"isPage":"1"} when getPayMethod() returns 1, and the device IMEI
        // for any other value.
        if (payInfo.getPayMethod() == 1) {//网页支付传大字段
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isPage", "1");
            params.add(new BasicNameValuePair("ext1", jsonObject.toString()));
        } else {
            params.add(new BasicNameValuePair("ext1", HXContants.IMEI));
        }
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getOApi() + "Api/buildOrder", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        Logger.i("渠道创建订单号:" + responeResult);
        // Parsed with the Class overload of dataSwitch, so classes must be ResultWrapper or a
        // subclass for the cast to succeed.
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, classes);
        return resultWrapper;
    }

    //获取FAQ列表
    public static ResultWrapper getFaqList(Type type, String page, String pageSize, String queryType, String order_desc) throws Exception {
        // Page size goes under per_page, as in getFeedbackList; all four values are caller strings
        // and are signed only when non-empty.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("per_page", pageSize));
        params.add(new BasicNameValuePair("type", queryType));
        params.add(new BasicNameValuePair("order_desc", order_desc));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getFaqList", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //上传图片（头像、反馈图片）：imageKey为存储路径，image为Base64编码的JPEG
    public static ResultWrapper uploadImage(Type type, String imageKey, String image) throws Exception {
        // The image string is a signed parameter like any other, so the whole value feeds the MD5
        // input and the encrypted body; the time both steps take grows with the image size.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("imageKey", imageKey));
        params.add(new BasicNameValuePair("image", image));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/uploadImage", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //提交意见反馈
    public static ResultWrapper addFeedback(Type type, String queryType, String content, ArrayList<PictrueInfo> pics, String user_zone, String user_role, String user_email) throws Exception {
        // partner_game and user_name are read straight from UserHelper.getUserInfo(), so a stored
        // user is assumed here.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("partner_game", UserHelper.getUserInfo().getGameName()));
        params.add(new BasicNameValuePair("type", queryType));
        params.add(new BasicNameValuePair("content", content));
        // pics is sent only when at least one picture is given, as a JSON array of URL strings
        // such as ["a.jpg","b.jpg"], built with Gson's JsonArray.
        if (pics != null && pics.size() > 0) {
            JsonArray jsonArray = new JsonArray();
            for (PictrueInfo pic : pics) {
                jsonArray.add(pic.getUrl());
            }
            params.add(new BasicNameValuePair("pics", jsonArray.toString()));
        }
        // user_zone and user_role are left out entirely when empty, while user_email is always
        // added and, if empty, only left out of the signature.
        if (!TextUtils.isEmpty(user_zone))
            params.add(new BasicNameValuePair("user_zone", user_zone));
        if (!TextUtils.isEmpty(user_role))
            params.add(new BasicNameValuePair("user_role", user_role));
        params.add(new BasicNameValuePair("user_name", UserHelper.getUserInfo().getUserName()));
        params.add(new BasicNameValuePair("user_email", user_email));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/addFeedback", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //获取意见列表
    public static ResultWrapper getFeedbackList(Type type, String page, String pageSize, String answer_count_type, String time_desc) throws Exception {
        // Filter and order flags are caller strings sent under answer_count_type and time_desc;
        // paging uses page and per_page.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("per_page", pageSize));
        params.add(new BasicNameValuePair("answer_count_type", answer_count_type));
        params.add(new BasicNameValuePair("time_desc", time_desc));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getFeedbackList", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //回复意见
    public static ResultWrapper replyFeedback(Type type, String id, String answer) throws Exception {
        // Sends the reply text under answer and the feedback id under id to Api/answerFeedback.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("answer", answer));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/answerFeedback", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    //查看意见详情
    public static ResultWrapper getFeedbackDetail(Type type, String id) throws Exception {
        // Only the feedback id is added, for Api/getFeedback.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/getFeedback", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /**
     * 登录
     */
    public static ResultWrapper deepLogin(Class<?> classes, String openid, String token, String imei) throws Exception {
        // Channel login against HXContants.getDeepApi(), built without getBaseParams: pid and key
        // are the *_SUPER constants, and YLGame.isV2JHUrl() picks both the endpoint and the
        // signing scheme.
        String pid = HXContants.PID_SUPER;
        String key = HXContants.PKEY_SUPER;
        String currentTime = "";
        // V2 mode uses seconds from getTime(); otherwise the full millisecond count is sent, e.g.
        // "1234567890" versus "1234567890123".
        if (YLGame.isV2JHUrl()) {
            currentTime = RequestApi.getTime();
        } else {
            currentTime = System.currentTimeMillis() + "";
        }
        String httpurl = "";
        if (YLGame.isV2JHUrl()) {
            httpurl = HXContants.DLDEEP_LOGIN_URL;
        } else {
            httpurl = HXContants.DEEP_LOGIN_URL;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("openid", openid));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("channel", HXContants.DEEP_CHANNEL));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("time", currentTime));
        // The legacy flag is MD5(pid + time + key); with pid "7", time "100" and key "K" the input
        // is "7100K". V2 instead signs every pair sorted by name through getSortSign with
        // PKEY_SUPER, which also reorders params before the flag is appended.
        if (!YLGame.isV2JHUrl()) {
            params.add(new BasicNameValuePair("flag", Md5Util.MD5(pid + currentTime + key)));
        } else {
            params.add(new BasicNameValuePair("flag", getSortSign(params, HXContants.PKEY_SUPER)));
        }
        // The body is still encrypted by getBaseEntity and sent with the default headers, so a
        // logged-in token goes along too.
        String result = HttpToolkit.doPostAll(HXContants.getDeepApi() + httpurl, getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, classes);
        return resultWrapper;
    }

    /**
     * 创建订单
     */
    public static ResultWrapper deepCreateOrder(Class<?> classes, String order, String username, String amount, String extra, String serverNum, String serverName, String role, String roleId, String currency,
                                                String productId, String productName) throws Exception {
        // Same switch between time format and endpoint as deepLogin.
        String currentTime = "";
        if (YLGame.isV2JHUrl()) {
            currentTime = RequestApi.getTime();
        } else {
            currentTime = System.currentTimeMillis() + "";
        }
        String httpurl = "";
        String pid = HXContants.PID_SUPER;
        String key = HXContants.PKEY_SUPER;
        if (YLGame.isV2JHUrl()) {
            httpurl = HXContants.DLDEEP_CREATE_ORDER_URL;
        } else {
            httpurl = HXContants.DEEP_CREATE_ORDER_URL;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("time", currentTime));
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("username", username));
        // Only role is URL-encoded here; serverName, extra and the rest go as given.
        params.add(new BasicNameValuePair("role", URLEncoder.encode(role)));
        params.add(new BasicNameValuePair("serverNum", serverNum));
        params.add(new BasicNameValuePair("serverName", serverName));
        params.add(new BasicNameValuePair("extra", extra));
        params.add(new BasicNameValuePair("roleid", roleId));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("channel", HXContants.DEEP_CHANNEL));
        params.add(new BasicNameValuePair("currency", currency));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("productName", productName));
        params.add(new BasicNameValuePair("imei", HXContants.IMEI));
        // The legacy flag order differs from deepLogin: MD5(username + time + pid + key), so "u",
        // "100", "7", "K" give the input "u1007K".
        if (!YLGame.isV2JHUrl()) {
            params.add(new BasicNameValuePair("flag", Md5Util.MD5(username + currentTime + pid + key)));
        } else {
            params.add(new BasicNameValuePair("flag", getSortSign(params, HXContants.PKEY_SUPER)));
        }
        String result = HttpToolkit.doPostAll(HXContants.getDeepApi() + httpurl, getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, classes);
        return resultWrapper;

    }

    /**
     * 提交角色
     */
    public static ResultWrapper deepSubmitGameData(Class<?> classes, String userName, RoleInfo roleInfo) throws Exception {
        // Same mode switch as deepLogin; the role fields mirror submitGameData, but the role id
        // key is roleID and the server id key is server.
        String pid = HXContants.PID_SUPER;
        String key = HXContants.PKEY_SUPER;
        String currentTime = "";
        if (YLGame.isV2JHUrl()) {
            currentTime = RequestApi.getTime();
        } else {
            currentTime = System.currentTimeMillis() + "";
        }
        String httpurl = "";
        if (YLGame.isV2JHUrl()) {
            httpurl = HXContants.DLDEEP_SUBMITROLE_URL;
        } else {
            httpurl = HXContants.DEEP_SUBMITROLE_URL;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("time", currentTime));
        // The role name is URL-encoded before any signing, so the V2 flag covers the encoded form.
        params.add(new BasicNameValuePair("role", URLEncoder.encode(roleInfo.getRoleName())));
        params.add(new BasicNameValuePair("roleID", roleInfo.getRoleId()));
        params.add(new BasicNameValuePair("level", roleInfo.getRoleLevel() + ""));
        params.add(new BasicNameValuePair("server", roleInfo.getServiceId()));
        params.add(new BasicNameValuePair("serverName", roleInfo.getServiceName()));
        params.add(new BasicNameValuePair("channel", HXContants.DEEP_CHANNEL));
        params.add(new BasicNameValuePair("dataType", roleInfo.getSubmitType() + ""));
        params.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));//角色创建时间
        params.add(new BasicNameValuePair("balance", roleInfo.getBalance() + ""));//充值货币
        params.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));//vip等级
        params.add(new BasicNameValuePair("rolePower", roleInfo.getRolePower() + ""));//角色战力
        params.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));//性别
        params.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));//职业ID
        params.add(new BasicNameValuePair("profession", roleInfo.getProfession()));//职业名称
        params.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));//公会ID
        params.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));//公会名称
        params.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));//公会角色ID
        params.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));//公会角色名称
        params.add(new BasicNameValuePair("onLineState", "" + roleInfo.getOnLineState()));//在线状态
        params.add(new BasicNameValuePair("offLineTime", roleInfo.getOffLineTime()));//最后登录时间
        params.add(new BasicNameValuePair("country", roleInfo.getCountry()));//国家
        params.add(new BasicNameValuePair("towerLevel", "" + roleInfo.getTowerLevel()));//爬塔层数
        params.add(new BasicNameValuePair("roleCoord", roleInfo.getRoleCoord()));//角色坐标
        params.add(new BasicNameValuePair("roleIP", roleInfo.getRoleIP()));//角色IP
        // The legacy flag is MD5(pid + time + key), as in deepLogin, so it does not depend on any
        // role data; only V2 signs the role pairs.
        if (!YLGame.isV2JHUrl()) {
            params.add(new BasicNameValuePair("flag", Md5Util.MD5(pid + currentTime + key)));
        } else {
            params.add(new BasicNameValuePair("flag", getSortSign(params, HXContants.PKEY_SUPER)));
        }
        String result = HttpToolkit.doPostAll(HXContants.getDeepApi() + httpurl, getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, classes);
        return resultWrapper;

    }

    /*
     * 获取激活信息
     */
    public static ResultWrapper activeInfo(Type type) throws Exception {
        // model repeats the value getBaseParams already sends as unit.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("model", TelephoneUtil.getDeviceModel()));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/activeInfo", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /*
     * 获取客服信息
     */
    public static MyResultWrapper getKefuInfo(Type type) throws Exception {
        // Inline unwrap like the ResultWrapper methods but cast to MyResultWrapper, so unlike
        // results from request() it gets no access token copied on.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "Api/kefuServiceInfo", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        MyResultWrapper resultWrapper = (MyResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

    /*
     * 查询是否需要应用评价
     */
    public static ResultWrapper needComment(Type type, RoleInfo roleInfo) throws Exception {
        // Only the role level is added beyond the base fields, posted to a path under appStore/
        // instead of Api/.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        getBaseParams(params, true);
        params.add(new BasicNameValuePair("level", roleInfo.getRoleLevel() + ""));
        params.add(new BasicNameValuePair("sign", getRSASign(params, HXContants.PKEY)));
        String result = HttpToolkit.doPostAll(HXContants.getUCApi() + "appStore/needComment", getBaseEntity(params), getBaseHeader());
        Type responseType = new TypeToken<ResponseData>() {
        }.getType();
        String responeResult = RSACodeHelper.decrypt(((ResponseData) HttpToolkit.dataSwitch(result, responseType)).getResponseData(), YLGame.getApplicationContext());
        ResultWrapper resultWrapper = (ResultWrapper) HttpToolkit.dataSwitch(responeResult, type);
        return resultWrapper;
    }

}
