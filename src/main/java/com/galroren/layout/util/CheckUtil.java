/*
 * Validates user-entered text for account, password, payment and identity forms, and maps welfare
 * type codes and language codes to display labels and country codes. Most string checks apply
 * their rules in a fixed order and stop at the first failure. On failure they return a localized
 * message fetched from KvStore by resource key; on success they return null, except the payment
 * check, which returns an empty string. The identity-number check relies on three static tables
 * filled at class load: region prefixes, digit weights and check characters. Apart from those
 * tables the class keeps no state, so its methods can be called in any order.
 */
package com.galroren.layout.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.galroren.layout.bean.PayOrderInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public class CheckUtil {
    /**
     * 判断手机号是否有效
     *
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Pattern.matches anchors the whole string, so exactly eleven digits pass; "12345678901"
        // passes, while "+12345678901" or ten digits fail.
        String regex = "\\d{11}";
        return Pattern.matches(regex, phoneNumber);
    }

    /**
     * edittext滤除空格
     */
    public static void inputFilterSpace(EditText edit) {
        // setFilters replaces the view's whole filter array, so any filter installed earlier, such
        // as a length limit, is dropped.
        edit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                                       Spanned dst, int dstart, int dend) {
                String temp = src + "";
                String replaceStr = temp.replaceAll(" ", "");
                // A single typed space is rejected by returning an empty replacement.
                if (temp.equals(" ")) {
                    return "";
                }
                // Text that contains spaces is inserted with the spaces stripped, so "a b c"
                // becomes "abc". Returning null tells the framework to accept the input unchanged.
                if (temp.indexOf(" ") != -1) {
                    return replaceStr;
                } else {
                    return null;
                }
            }
        }});
    }

    /**
     * 验证是否是合法的email
     *
     */
    public static boolean checkEmailValid(String email) {
        if (TextUtils.isEmpty(email))
            return false;
        Pattern pattern =
                Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 验证是否是整数
     *
     */
    public static boolean checkIsNumber(String str) {
        if (TextUtils.isEmpty(str))
            return false;

        // Only the digits 0-9 match, so "-5" and "1.0" fail, and the length is unbounded.
        Pattern pattern = Pattern.compile("^\\d+$");// 匹配的字符串
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 检查当前网络是否可用
     *
     */

    public static boolean checkNetworkConnection(Context context) {
        try {
            ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = con.getActiveNetworkInfo();
            // Returns false only when there is no active network or the active one reports itself
            // unavailable.
            if (networkinfo == null || !networkinfo.isAvailable()) {
                return false;
            }
        } catch (Exception e) {
            // The message is read but not used, so a throwing lookup falls through to the true
            // below.
            e.getMessage();
        }

        return true;
    }

    //验证账号是邮箱或者string
    public static String checkAccountVaild(String account,Context context) {
        if (TextUtils.isEmpty(account)) {
            return KvStore.getInstance().getStringOrResource(context,"galroren_layout_reg_nomai_account_hint");
        } else if (account.contains("@") && account.contains(".")) {
            if (!checkEmailValid(account))
                return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_email_fail");
        } else if (account.length() < 6 || account.length() > 20) {
            return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_account_length");
        }
        // Null means the account passed every check.
        return null;
    }

    //验证非邮件账号的字符串标准
    public static String checkNomalAccountVaild(String account,Context context){
        // The checks run in this order: empty, length 6-20, a Latin letter first, then letters and
        // digits only. "1abcdef" fails the first-letter rule, and "abc_def" passes that rule but
        // fails on the underscore.
        if (TextUtils.isEmpty(account)){
            return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_user_name");
        }else if(account.length()<6||account.length()>20){
            return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_user_name_length");
        }else {
            String regFirst = "[a-zA-Z]";
            String str = account.substring(0,1);
            if(!str.matches(regFirst)){
                return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_user_name_first");
            }
            String regex = "^[a-z0-9A-Z]+$";
            if(!account.matches(regex)){
                return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_user_name_zuhe");
            }
        }
        return null;
    }

    public static String checkPasswdVaild(String passwd,Context context){
        if (TextUtils.isEmpty(passwd)) {
            return KvStore.getInstance().getStringOrResource(context,"galroren_write_input_password_length");
        }else if(passwd.indexOf(" ")!=-1){
            return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_passwd_null");
        }else if(passwd.length()>20||passwd.length()<6){
            return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_passwd_length");
        }else {
            String regex = "^[A-Za-z0-9_]+$";
            if(!passwd.matches(regex)){
                return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_passwd_zuhe");
            }
        }
        return null;
    }

    public static String checkCodeVaild(String code,Context context){
        // Only emptiness is checked; any non-empty code passes with null.
        if (TextUtils.isEmpty(code)) {
            return KvStore.getInstance().getStringOrResource(context,"galroren_layout_find_code_hint");
        }
        return null;
    }

    /**
     * The reset form requires a new password of 6-20 characters and a non-empty confirmation equal
     * to it. Spaces and character set are not checked here.
     */
    public static String checkPasswdVaild(String passwd,String confimPasswd,Context context){
        if (TextUtils.isEmpty(passwd)) {
            return KvStore.getInstance().getStringOrResource(context,"galroren_layout_account_reset_passwd_new_hint");
        }else if(passwd.length()<6||passwd.length()>20){
            return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_passwd_new_length");
        }else if(TextUtils.isEmpty(confimPasswd)){
            return  KvStore.getInstance().getStringOrResource(context,"galroren_layout_account_reset_passwd_twice_hint");
        }else if(!passwd.equals(confimPasswd)){
            return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_passwd_new_confim");
        }
        return null;
    }

    public static String checkPayParamsVaild(PayOrderInfo mPayOrderInfo,Context mContext){
        // Fields are checked in a fixed order: user name, order, player name, player id, product
        // name, server, then extra. The message for the first empty field is returned.
        if (TextUtils.isEmpty(mPayOrderInfo.getUserName())) {
            return KvStore.getInstance().getStringOrResource(mContext,"galroren_java_check_pay_username");
        }else if(TextUtils.isEmpty(mPayOrderInfo.getOrder())){
            return KvStore.getInstance().getStringOrResource(mContext,"galroren_java_check_pay_orderid");
        }else if (TextUtils.isEmpty(mPayOrderInfo.getPlayerName())){
            return  KvStore.getInstance().getStringOrResource(mContext,"galroren_java_check_pay_playname");
        }else if(TextUtils.isEmpty(mPayOrderInfo.getPlayerId())){
            return KvStore.getInstance().getStringOrResource(mContext,"galroren_java_check_pay_playid");
        }else if(TextUtils.isEmpty(mPayOrderInfo.getProductName())){
            return KvStore.getInstance().getStringOrResource(mContext,"galroren_java_check_pay_productname");
        }else if(TextUtils.isEmpty(mPayOrderInfo.getServerNum())){
            return KvStore.getInstance().getStringOrResource(mContext,"galroren_java_check_pay_server");
        }else if(TextUtils.isEmpty(mPayOrderInfo.getExtra())){
            return KvStore.getInstance().getStringOrResource(mContext,"galroren_java_check_pay_extra");
        }else if(CommonUtil.getDisplayWidth(mPayOrderInfo.getExtra())>500){
            return KvStore.getInstance().getStringOrResource(mContext,"galroren_java_check_pay_extra_length");
        }
        // Success is an empty string rather than null, so callers must test for emptiness.
        return "";
    }

    /**
     * Function: 判断姓名是否有效
     */
    public static boolean isValidRealName(String iname) {

        if (TextUtils.isEmpty(iname)) {
            return false;
        }
        // Scripts cannot be mixed, so "张a" matches neither alternative. Spaces are not allowed
        // either.
        String reg = "^(([\u4E00-\u9FA5]{2,8})|([a-zA-Z]{2,16}))$";//2-8个中文或2-16个英文字母
        boolean isValid = iname.matches(reg);

        return isValid;
    }

    /**
     * Keys are the two-digit prefixes accepted as the first two characters of an ID number;
     * isIDCard only tests membership and never reads the names.
     */
    static final Map<Integer, String> zoneNum = new HashMap<>();

    static {
        zoneNum.put(11, "北京");
        zoneNum.put(12, "天津");
        zoneNum.put(13, "河北");
        zoneNum.put(14, "山西");

        zoneNum.put(15, "内蒙古");
        zoneNum.put(21, "辽宁");
        zoneNum.put(22, "吉林");
        zoneNum.put(23, "黑龙江");

        zoneNum.put(31, "上海");
        zoneNum.put(32, "江苏");
        zoneNum.put(33, "浙江");
        zoneNum.put(34, "安徽");

        zoneNum.put(35, "福建");
        zoneNum.put(36, "江西");
        zoneNum.put(37, "山东");
        zoneNum.put(41, "河南");

        zoneNum.put(42, "湖北");
        zoneNum.put(43, "湖南");
        zoneNum.put(44, "广东");
        zoneNum.put(45, "广西");
        zoneNum.put(46, "海南");

        zoneNum.put(50, "重庆");
        zoneNum.put(51, "四川");
        zoneNum.put(52, "贵州");
        zoneNum.put(53, "云南");

        zoneNum.put(54, "西藏");
        zoneNum.put(61, "陕西");
        zoneNum.put(62, "甘肃");
        zoneNum.put(63, "青海");

        zoneNum.put(64, "新疆");
        zoneNum.put(71, "台湾");
        zoneNum.put(81, "香港");
        zoneNum.put(82, "澳门");
        zoneNum.put(91, "外国");
    }

    /**
     * Check characters are indexed by the weighted sum modulo 11 and stored as char codes, so they
     * compare directly with a char; index 2 holds 'X'.
     */
    static final int[] PARITYBIT = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * Weights for the first seventeen digits of an 18-digit number, applied by position.
     */
    static final int[] POWER_LIST = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static boolean isIDCard(String certNo) {
        if (null == certNo) {
            return false;
        }
        if (certNo.length() != 15 && certNo.length() != 18) {// 如果不是15位或者18位，那一定不是
            return false;
        }
        // Upper-casing lets a lowercase trailing "x" count as "X".
        char[] cs = certNo.toUpperCase().toCharArray();
        int power = 0;
        // Every character must be a digit, except an X in the last position. The weighted sum
        // covers every position except the last, which holds the check character.
        for (int i = 0; i < cs.length; i++) {
            if (i == cs.length - 1 && cs[i] == 'X') {
                break;// 最后一位可以为字母X
            }
            if (cs[i] < '0' || cs[i] > '9') {
                return false;// 非法字符
            }
            if (i < cs.length - 1) {
                power += (cs[i] - '0') * POWER_LIST[i];
            }
        }

        // 省份代码验证
        if (!zoneNum.containsKey(Integer.parseInt(certNo.substring(0, 2)))) {
            return false;// 省份代码错误
        }

        // 日期验证
        String year;
        String month;
        String day;
        if (certNo.length() == 15) {
            // For 15-digit numbers the year is "19" followed by digits 6-7,
            // and that four-digit value must then pass the same 1900..current-year range check.
            year = "19" + certNo.substring(6, 8);
        } else {
            year = certNo.substring(6, 10);
        }
        int iyear = Integer.parseInt(year);
        // The year must lie between 1900 and the current calendar year, inclusive.
        if (iyear < 1900 || iyear > Calendar.getInstance().get(Calendar.YEAR)) {
            return false;// 非法年份
        }
        if (certNo.length() == 15) {
            month = certNo.substring(8, 10);
        } else {
            month = certNo.substring(10, 12);
        }
        int imonth = Integer.parseInt(month);
        // Month and day are only range-checked (1-12 and 1-31), so a date such as 0231 passes.
        if (imonth < 1 || imonth > 12) {
            return false;// 非法月份
        }
        if (certNo.length() == 15) {
            day = certNo.substring(10, 12);
        } else {
            day = certNo.substring(12, 14);
        }
        int iday = Integer.parseInt(day);
        if (iday < 1 || iday > 31) {
            return false;// 非法日期
        }
        if (certNo.length() == 15) {
            // Fifteen-digit numbers carry no check character, so they pass once the date fields
            // are in range.
            return true;
        }
        // For example, a weighted sum of 1234 gives 1234 % 11 = 2, so the number must end in X.
        return cs[cs.length - 1] == PARITYBIT[power % 11];
    }

    /**
     * 判断是否是身份证号
     *
     */
    public static boolean isIDCard2(String certNo) {
        if (TextUtils.isEmpty(certNo)) {
            return false;
        } else {
            // Only null, empty or all-space input is rejected; any other text, including letters,
            // is accepted without format checks.
            if (TextUtils.isEmpty(certNo.replace(" ", "")))
                return false;
        }
        return true;
    }

    public static boolean isAdult(String idCardNo) {
        // idCardNo must not be null. A length other than 15 or 18 returns false.
        int length = idCardNo.length();
        if (length != 18 && length != 15) {
            return false;
        }
        try {
            Date nowDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String nowTime = sdf.format(nowDate);
            String dates = "";
            if (length == 18) {
                dates = idCardNo.substring(6, 14);
            } else if (length == 15) {
                dates = idCardNo.substring(6, 12);
            }
            // Adding 180000 to a yyyyMMdd integer raises its year by 18, so 20050315 becomes
            // 20230315, the eighteenth birthday.
            int tem = Integer.parseInt(dates) + 180000; // 加十八万
            dates = tem + "";
            Date now = sdf.parse(nowTime);
            Date birthday = sdf.parse(dates);
            // Both dates are parsed at midnight by the same formatter. after() is false on the
            // eighteenth birthday itself, so adulthood counts from the following day.
            if (now.after(birthday)) {
                return true;
            }
        } catch (ParseException e) {
            // A parse failure is logged and falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否在主线程上进行
     *
     */
    public static boolean isOnMainThread() {
        // A worker thread without a Looper gets null from myLooper, so it is reported as not main.
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    /**
     * 检查用户名是否有效
     *
     */
    public static String checkUserNameValid(Context context, String account) {
        // Same sequence as checkNomalAccountVaild with the arguments reversed: empty, length 6-20,
        // a Latin letter first, letters and digits only.
        if (TextUtils.isEmpty(account)) {
            return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_user_name");
        } else if (account.length() < 6 || account.length() > 20) {
            return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_user_name_length");
        } else {
            String regFirst = "[a-zA-Z]";
            String str = account.substring(0, 1);
            if (!str.matches(regFirst)) {
                return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_user_name_first");
            }
            String regex = "^[a-z0-9A-Z]+$";
            if (!account.matches(regex)) {
                return KvStore.getInstance().getStringOrResource(context,"galroren_java_check_user_name_zuhe");
            }
        }
        return null;
    }

    /**
     * 获取福利类型
     *
     */
    public static String checkWelfareActiveType(Context context, int type) {
        // Codes without a case, such as 10, 19, 27 or 0, return the empty string set here.
        String typeName = "";
        switch (type) {
            case 1:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_singles_money");
                break;
            case 2:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_accumulated");
                break;
            case 3:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_first_welfare");
                break;
            case 4:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_continuous_welfare");
                break;
            case 5:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_accumulative_sky");
                break;
            case 6:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_accumulative_month");
                break;
            case 7:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_accumulative_everyday");
                break;
            case 8:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_accumulative_monthly");
                break;
            case 9:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_gears");
                break;
            case 11:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_establish");
                break;
            case 12:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_daily");
                break;
            case 13:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_zhouka");
                break;
            case 14:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_yueka");
                break;
            case 15:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_scorecard");
                break;
            case 16:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_transition");
                break;
            case 17:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_transition_district");
                break;
            case 18:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_transition_period");
                break;
            case 21:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_customization");
                break;
            case 22:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_naming_serve_name");
                break;
            case 23:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_section");
                break;
            case 24:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_activity");
                break;
            case 25:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_activity_rebates");
                break;
            case 26:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_monthly_card");
                break;
            case 29:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_return");
                break;
            case 30:
                typeName = KvStore.getInstance().getStringOrResource(context,"galroren_welfare_repurchase");
                break;
            default:
                break;
        }
        return typeName;
    }

    public static String checkLanguageCountry(String language){
        // Empty or unrecognized language codes fall back to "CN".
        String country = "CN";
        if(TextUtils.isEmpty(language)){
            return country;
        }
        // Matching is exact and case-sensitive, so "EN" or "zh-tw" fall back to "CN".
        switch (language){
            case "en":
                country = "US";
                break;
            case "zh":
                country = "CN";
                break;
            case "zh-TW":
                country = "TW";
                break;
        }
        return country;
    }
}
