/*
 * Validation and lookup helpers for the account, password, payment and identity screens. The
 * check…Message methods and checkUserNameError test their input against rules in a fixed order and
 * return the localized text for the first rule that fails, read through KvStore's
 * getStringOrResource. They return null when all rules pass, except checkPayOrderMessage, which
 * returns an empty string. The is… methods return booleans for format checks. isValidIdCard
 * combines the weight table, the check-code table and the region-prefix map declared below. The
 * remaining helpers filter spaces out of an EditText, report network and thread state, map a
 * language tag to a region code and map a welfare type to its label.
 */
package com.galroren.layout.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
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
import java.util.regex.Pattern;

public class ValidationUtil {
	public static void applyNoSpaceFilter(final EditText edit) {
		// setFilters replaces any filters already on the field, such as a length limit, with this
		// one filter.
		edit.setFilters(new InputFilter[] {
				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source,
											   int sstart, int send, Spanned d, int dstart, int dend) {
						String sourceStr = source + "";
						String resultStr = sourceStr.replaceAll(" ", "");
						// Returning "" drops a single typed space; returning the stripped text
						// replaces pasted text, e.g. "a b" becomes "ab"; returning null keeps the
						// input unchanged.
						if (sourceStr.equals(" ")) {
							return "";
						}
						if (sourceStr.indexOf(" ") != -1) {
							return resultStr;
						}
						return null;
					}
				}
		});
	}

	public static boolean isDigits(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// In Java, \d matches only ASCII digits by default, e.g. "0123" passes, while "12a", "-1"
		// and full-width digits fail.
		return Pattern.compile("^\\d+$").matcher(str).matches();
	}
	public static String checkUserNameMessage(String userName, Context context) {
		if (TextUtils.isEmpty(userName)) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_user_name");
		} else if (userName.length() < 6 || userName.length() > 20) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_user_name_length");
		} else if (!userName.substring(0, 1).matches("[a-zA-Z]")) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_user_name_first");
		} else if (!userName.matches("^[a-z0-9A-Z]+$")) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_user_name_zuhe");
		}
		return null;
	}
	
	/**
	 * 检查是否为空检验含有空格
	 */
	public static String checkPasswordMessage(String passwd, Context context) {
		if (TextUtils.isEmpty(passwd)) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_write_input_password_length");
		}
		// Spaces are tested before length, so "ab c" reports the space message rather than the
		// length one; the final pattern also allows underscores.
		if (passwd.indexOf(" ") != -1) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_passwd_null");
		}
		if (passwd.length() > 20 || passwd.length() < 6) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_passwd_length");
		}
		if (!passwd.matches("^[A-Za-z0-9_]+$")) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_passwd_zuhe");
		}
		return null;
	}

	/**
	 * Weights for the first 17 digits; a 15-digit number uses only the first 14 of them, since the
	 * last char is never weighted.
	 */
	final static int[] ID_WEIGHTS = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	/**
	 * Indexed by the weighted sum mod 11, e.g. a sum of 123 gives 123 % 11 = 2, so the last char
	 * must be 'X'.
	 */
	final static int[] ID_CHECK_CODES = new int[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
	/**
	 * Keys are the two-digit prefixes accepted as the first two digits of an ID number.
	 */
	final static Map<Integer, String> PROVINCE_NAMES = new HashMap<Integer, String>();
	static {
		PROVINCE_NAMES.put(11, "北京");
		PROVINCE_NAMES.put(12, "天津");
		PROVINCE_NAMES.put(13, "河北");
		PROVINCE_NAMES.put(14, "山西");
		PROVINCE_NAMES.put(15, "内蒙古");
		PROVINCE_NAMES.put(21, "辽宁");
		PROVINCE_NAMES.put(22, "吉林");
		PROVINCE_NAMES.put(23, "黑龙江");
		PROVINCE_NAMES.put(31, "上海");
		PROVINCE_NAMES.put(32, "江苏");
		PROVINCE_NAMES.put(33, "浙江");
		PROVINCE_NAMES.put(34, "安徽");
		PROVINCE_NAMES.put(35, "福建");
		PROVINCE_NAMES.put(36, "江西");
		PROVINCE_NAMES.put(37, "山东");
		PROVINCE_NAMES.put(41, "河南");
		PROVINCE_NAMES.put(42, "湖北");
		PROVINCE_NAMES.put(43, "湖南");
		PROVINCE_NAMES.put(44, "广东");
		PROVINCE_NAMES.put(45, "广西");
		PROVINCE_NAMES.put(46, "海南");
		PROVINCE_NAMES.put(50, "重庆");
		PROVINCE_NAMES.put(51, "四川");
		PROVINCE_NAMES.put(52, "贵州");
		PROVINCE_NAMES.put(53, "云南");
		PROVINCE_NAMES.put(54, "西藏");
		PROVINCE_NAMES.put(61, "陕西");
		PROVINCE_NAMES.put(62, "甘肃");
		PROVINCE_NAMES.put(63, "青海");
		PROVINCE_NAMES.put(64, "新疆");
		PROVINCE_NAMES.put(71, "台湾");
		PROVINCE_NAMES.put(81, "香港");
		PROVINCE_NAMES.put(82, "澳门");
		PROVINCE_NAMES.put(91, "外国");
	}
	public static boolean isValidIdCard(String payload) {
		// Step 1. Check length and upper-case
		if (payload == null
				|| !(payload.length() == 15 || payload.length() == 18)) {
			return false;
		}
		// Upper-casing lets a trailing lower-case 'x' pass as 'X'.
		char[] cs = payload.toUpperCase().toCharArray();
		// Step 2. Valid and calc weight
		int weight = 0;
		for (int k = 0; k < cs.length; k++) {
			// 'X' is accepted only in the last position; breaking out there loses nothing, since
			// the last char is never added to the sum.
			if (k == cs.length - 1 && cs[k] == 'X') break;
			if (cs[k] < '0' || cs[k] > '9') {
				return false;
			}
			// For 18 digits the last char is the check code itself, so it stays out of the sum it
			// is checked against.
			if (k < cs.length - 1) weight += (cs[k] - '0') * ID_WEIGHTS[k];
		}

		// Step 3. validate province
		int provinceCode = Integer.parseInt(payload.substring(0, 2));
		if (!PROVINCE_NAMES.containsKey(provinceCode)) {
			return false;
		}

		// Step 4. validate birthdate and month
		boolean is15bit = payload.length() == 15;
		// 15-digit numbers hold a two-digit year at index 6–7 with "19" put in front; 18-digit
		// numbers hold a four-digit year at 6–9, e.g. "…19900101…" gives 1990, month 01 and day
		// 01.
		String ymd = (is15bit ? ("19" + payload.substring(6, 8)) : payload
				.substring(6, 10));
		// check year
		int year = Integer.parseInt(ymd);
		if (year < 1900 || year > Calendar.getInstance().get(Calendar.YEAR)) {
			return false;
		}
		final int month = Integer.parseInt(is15bit ? payload.substring(8, 10) : payload.substring(10, 12));
		// check month
		if (month < 1 || month > 12) {
			return false;
		}
		final int day = Integer.parseInt(is15bit ? payload.substring(10, 12) : payload.substring(12, 14));
		// The day is only kept within 1–31, so dates such as 31 February pass.
		if (day < 1 || day > 31) {
			return false;
		}
		// 15bit only have limited validation
		if (is15bit) {
			// A 15-digit number has no check code, so it passes once its date is in range.
			return true;
		}

		// Step 5. validate checksum
		final boolean is18bit = payload.length() == 18;
		// is18bit is true whenever this line is reached, since 15-digit input has returned above.
		return is18bit && (cs[cs.length - 1] == ID_CHECK_CODES[weight % 11]);
	}
	
	public static boolean isNonBlank(String payload) {
		// Only spaces are stripped, so "   " is blank, while a tab or newline alone counts as
		// non-blank.
		return !TextUtils.isEmpty(payload) && !TextUtils.isEmpty(payload.replace(" ", ""));
	}

	public static boolean isValidPhone(String payload) {
		if (TextUtils.isEmpty(payload)) {
			return false;
		}
		// Exactly 11 ASCII digits, with no prefix or separators, e.g. "+8613…" or "138 0000 0000"
		// fail.
		return Pattern.matches("\\d{11}", payload);
	}

	public static boolean isValidRealName(String payload) {
		if (TextUtils.isEmpty(payload)) {
			return false;
		}
		// Either 2–8 CJK ideographs or 2–16 ASCII letters, not mixed and with no spaces, e.g. "Li
		// Lei" fails.
		Pattern pattern = Pattern.compile("^(([\u4e00-\u9fa5]{2,8})|([a-zA-Z]{2,16}))$");
		return pattern.matcher(payload).matches();
	}

	public static boolean isValidEmail(String payload) {
		if (TextUtils.isEmpty(payload)) {
			return false;
		}
		Pattern pattern = Pattern
				.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		return pattern.matcher(payload).matches();
	}

	public static String checkFindCodeMessage(String userName, Context context) {
		if (TextUtils.isEmpty(userName)) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_layout_find_code_hint");
		}
		return null;
	}
	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Starts true, and the catch sets it true again, so an error while asking the service
		// reports the network as available.
		boolean isok = true;
		try {
			NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isAvailable()) {
				isok = false;
			}
		} catch (Exception e) {
			isok = true;
			e.getMessage();
		}

		return isok;
	}
	public static boolean isMainThread() {
		// Compares Looper identity; a thread that has no looper gets null and so never counts as
		// main.
		Looper myLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		if (myLooper == mainLooper) {
			return true;
		}
		return false;
	}

	/**
	 * 是否成年人
	 * @param ID
	 *            15或18位符合国家标准的身份证号码(仅测试长度)
	 * @return 成年人返回true 儿童返回false
	 */
	public static boolean isAdultIdCard(String ID) {
		boolean isAdult = false;
		// Only the length is checked, unlike isValidIdCard; the birth date is taken as text and
		// left to the parse below.
		int len = ID.length();
		if (len != 18 && len != 15) {
			return false;
		}
		try {
			String birthday;
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			//如果是18位身份证号码
			if (len==18){
				birthday = ID.substring(6, 14);
			} else {// 如果是15位身份证号码
				birthday = ID.substring(6, 12);
			}
			// Adding 180000 to a yyyyMMdd number raises the year by 18, e.g. 20050615 becomes
			// 20230615.
			birthday = (Integer.parseInt(birthday)+180000) + "";//先加上18年，然后再计算是否超过18岁
			// Today is formatted and parsed again to drop the time of day, so on the 18th birthday
			// itself after() is false and the holder counts as adult only from the next day.
			if (sdf.parse(sdf.format(date)).after(sdf.parse(birthday))) {
				isAdult = true;//成年人
			} else {
				isAdult = false;//儿童
			}
		} catch (ParseException e) {
			
		}
		return isAdult;
	}

	public static String checkAccountMessage(String userName, Context context) {
		if (TextUtils.isEmpty(userName)) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_layout_reg_nomai_account_hint");
		}

		// Input holding both '@' and '.' anywhere is treated as an email and must pass
		// isValidEmail; anything else only needs 6–20 chars, e.g. "user.name" is checked by
		// length.
		boolean isEmailMode = userName.contains("@") && userName.contains(".");

		if (isEmailMode) {
			if (!isValidEmail(userName)) {
				return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_email_fail");
			}
		} else {
			if (userName.length() < 6 || userName.length() > 20) {
				return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_account_length");
			}
		}

		return null;
	}

	public static String toRegionCode(String language) {
		if (TextUtils.isEmpty(language)) {
			return "CN";
		}
		// Matching is exact and case-sensitive: "zh-CN", "zh_TW" and any other tag fall to "CN".
		switch (language) {
			case "zh":
				return "CN";
			case "zh-TW":
				return "TW";
			case "en":
				return "US";
			default:
				return "CN";
		}
	}

	public static String checkNewPasswordMessage(String newPasswd, String newPasswdconfim, Context context) {
		if (TextUtils.isEmpty(newPasswd)) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_layout_account_reset_passwd_new_hint");
		}
		// Only the new password's length is checked here, not its characters; the confirmation is
		// compared only after the new value passes.
		if (newPasswd.length() < 6 || newPasswd.length() > 20) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_passwd_new_length");
		}
		if (TextUtils.isEmpty(newPasswdconfim)) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_layout_account_reset_passwd_twice_hint");
		}
		if (!newPasswd.equals(newPasswdconfim)) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_passwd_new_confim");
		}
		return null;
	}

	public static String checkPayOrderMessage(PayOrderInfo mPayOrderInfo, Context context) {
		// Fields are checked in order and the first empty one decides the message; an empty
		// string, not null, means every check passed.
		if (TextUtils.isEmpty(mPayOrderInfo.getUserName())) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_pay_username");
		}
		if (TextUtils.isEmpty(mPayOrderInfo.getOrder())) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_pay_orderid");
		}
		if (TextUtils.isEmpty(mPayOrderInfo.getPlayerName())) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_pay_playname");
		}
		if (TextUtils.isEmpty(mPayOrderInfo.getPlayerId())) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_pay_playid");
		}
		if (TextUtils.isEmpty(mPayOrderInfo.getProductName())) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_pay_productname");
		}
		if (TextUtils.isEmpty(mPayOrderInfo.getServerNum())) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_pay_server");
		}
		if (TextUtils.isEmpty(mPayOrderInfo.getExtra())) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_pay_extra");
		}
		// Width counts each non-ASCII char twice, e.g. 250 Chinese characters reach exactly 500
		// and pass, while 251 fail.
		if (CommonUtil.getDisplayWidth(mPayOrderInfo.getExtra()) > 500) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_pay_extra_length");
		}
		return "";
	}

	public static String checkUserNameError(Context context, String userName) {
		// The same rules, in the same order, as checkUserNameMessage, with the arguments the other
		// way round.
		if (TextUtils.isEmpty(userName)) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_user_name");
		}
		if (userName.length() < 6 || userName.length() > 20) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_user_name_length");
		}
		if (!userName.substring(0, 1).matches("[a-zA-Z]")) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_user_name_first");
		}
		if (!userName.matches("^[a-z0-9A-Z]+$")) {
			return KvStore.getInstance().getStringOrResource(context, "galroren_java_check_user_name_zuhe");
		}
		return null;
	}


	public static String getWelfareName(Context context, int type) {
        String welfName = "";
        // Type codes with no case here, such as 10, 19, 20, 27 and 28, give an empty string.
        switch(type) {
            case 9:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_gears");
                break;
            case 2:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_accumulated");
                break;
            case 1:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_singles_money");
                break;
            case 3:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_first_welfare");
                break;
            case 4:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_continuous_welfare");
                break;
            case 5:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_accumulative_sky");
                break;
            case 6:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_accumulative_month");
                break;
            case 7:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_accumulative_everyday");
                break;
            case 8:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_accumulative_monthly");
                break;
            case 16:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_transition");
                break;
            case 17:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_transition_district");
                break;
            case 18:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_transition_period");
                break;
            case 11:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_establish");
                break;
            case 12:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_daily");
                break;
            case 13:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_zhouka");
                break;
            case 14:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_yueka");
                break;
            case 15:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_scorecard");
                break;
            case 29:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_return");
                break;
            case 30:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_repurchase");
                break;
            case 21:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_customization");
                break;
            case 22:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_naming_serve_name");
                break;
            case 23:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_section");
                break;
            case 24:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_activity");
                break;
            case 25:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_activity_rebates");
                break;
            case 26:
                welfName = KvStore.getInstance().getStringOrResource(context, "galroren_welfare_monthly_card");
                break;
            default:
                welfName = "";
                break;
        }
        return welfName;
    }
}
