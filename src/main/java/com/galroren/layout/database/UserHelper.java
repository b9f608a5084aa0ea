/*
 * Static store for session data shared across the app: the current and "deep" user info, float
 * info, server time, third-party login list and notice. It also holds the login entry points.
 * These read the last saved user from UserInfoDao, close the DAO, and then open either the
 * token-login dialog or the account login dialog through DialogManager. The user getters return
 * new objects, while setProtocolStatus changes the stored user directly.
 */
package com.galroren.layout.database;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galroren.layout.bean.FloatInfoResponse;
import com.galroren.layout.bean.NoticeInfo;
import com.galroren.layout.bean.ServerTimeInfo;
import com.galroren.layout.bean.ThirdLogin;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.manager.DialogManager;

import java.util.ArrayList;

public class UserHelper {

    /**
     * Read and written through synchronized accessors, except setProtocolStatus, which uses it
     * directly.
     */
    private static UserInfo userInfo = null;

    private static UserInfo deepUserInfo = null;

    private static FloatInfoResponse mFloatInfo;

    private static ServerTimeInfo mServerTimeInfo;

    private static ArrayList<ThirdLogin> thirdLogins;

    private static NoticeInfo noticeInfo;


    public static void setFloatInfo(FloatInfoResponse data) {
        mFloatInfo = data;
    }

    public static FloatInfoResponse getFloatInfo() {
        return mFloatInfo;
    }

    /**
     * Each call returns a new UserInfo built from the stored one with true, not the stored
     * instance, or null when no user is set.
     */
    public synchronized static UserInfo getUserInfo() {
        if (userInfo == null) {
            return null;
        }
        return new UserInfo(userInfo, true);
    }

    /**
     * Stores the reference as given; later getUserInfo calls build new objects from it.
     */
    public synchronized static void setUserInfo(UserInfo user) {
        userInfo = user;
    }

    public synchronized static UserInfo getDeepUserInfo() {
        if (deepUserInfo == null) {
            return null;
        }
        return new UserInfo(deepUserInfo, true);
    }

    public synchronized static void setDeepUserInfo(UserInfo deepUserInfo) {
        UserHelper.deepUserInfo = deepUserInfo;
    }

    /**
     * 自动登录：上次登录的用户带有完整token时直接登录，否则按登录类型弹出登录框
     */
    public static void autoLogin(Activity mActivity) {
        // The DAO is closed before any dialog opens, so the dialog code never depends on this
        // connection.
        UserInfoDao mUserInfoDao = new UserInfoDao(mActivity);
        UserInfo mUserInfo = mUserInfoDao.getLastLoginUserInfo();
        mUserInfoDao.closeDataBase();
        // Token login runs only when account, userName, accessToken and refreshToken are all
        // non-empty; otherwise the stored login type picks the dialog.
        if (!TextUtils.isEmpty(mUserInfo.getAccount()) && !TextUtils.isEmpty(mUserInfo.getUserName()) && !TextUtils.isEmpty(mUserInfo.getAccessToken()) && !TextUtils.isEmpty(mUserInfo.getRefreshToken())) {
            // The session user is stored before the logging-in dialog is shown.
            UserInfo tempUserInfo = new UserInfo(mUserInfo, false);
            UserHelper.setUserInfo(tempUserInfo);
            // Account was just checked as non-empty, so in this branch showName is always the
            // account and never the nickname.
            String showName = TextUtils.isEmpty(mUserInfo.getAccount()) ? mUserInfo.getNikeName() : mUserInfo.getAccount();
            DialogManager.getInstance().showLoginingDialog(mActivity, 4, mUserInfo.getUserName(), null, null, mUserInfo.getAccessToken()
                    , mUserInfo.getRefreshToken(), showName, mUserInfo.getCountryCode());
        } else if (1 == mUserInfo.getLoginType()) {
            if (!TextUtils.isEmpty(mUserInfo.getAccount()) && !TextUtils.isEmpty(mUserInfo.getPassword())) {
                DialogManager.getInstance().showLoginDialog(mActivity, mUserInfo.getAccount(), mUserInfo.getPassword(), mUserInfo.getCountryCode()
                );
            } else {
                DialogManager.getInstance().showLoginDialog(mActivity, "", "", mUserInfo.getCountryCode()
                );
            }
        } else if (2 == mUserInfo.getLoginType()) {
            if (!TextUtils.isEmpty(mUserInfo.getAccount()) && !TextUtils.isEmpty(mUserInfo.getPassword())) {
                DialogManager.getInstance().showLoginDialog(mActivity, mUserInfo.getAccount(), mUserInfo.getPassword(), mUserInfo.getCountryCode()
                );
            } else {
                DialogManager.getInstance().showLoginDialog(mActivity, "", "", mUserInfo.getCountryCode()
                );
            }
        } else {
            DialogManager.getInstance().showLoginDialog(mActivity, "", "", mUserInfo.getCountryCode()
            );
        }
    }

    public static void login(Context mContext) {
        UserInfoDao mUserInfoDao = new UserInfoDao(mContext);
        // Reads the last user through getLastLoginUserInfoByPasswd, unlike autoLogin, and shows
        // only the account login dialog.
        UserInfo userInfo = mUserInfoDao.getLastLoginUserInfoByPasswd();
        mUserInfoDao.closeDataBase();
        if (!TextUtils.isEmpty(userInfo.getAccount()) && !TextUtils.isEmpty(userInfo.getPassword())) {
            DialogManager.getInstance().showLoginDialog(mContext, userInfo.getAccount(), userInfo.getPassword(), userInfo.getCountryCode()
            );
        } else {
            DialogManager.getInstance().showLoginDialog(mContext, "", "", userInfo.getCountryCode()
            );
        }
    }

    public static void login(Context mContext, String account, String passwd) {
        // Opens the dialog with the given values and an empty country code.
        DialogManager.getInstance().showLoginDialog(mContext, account, passwd, "");
    }

    public static void setProtocolStatus(int status) {
        // Changes the stored user object directly and throws NullPointerException if no user has
        // been set.
        userInfo.setProtocolStatus(status);
    }

    /**
     * Lazily creates a default with otherShow set to 0, so this never returns null.
     */
    public static ServerTimeInfo getServerTimeInfo() {
        if (mServerTimeInfo == null) {
            mServerTimeInfo = new ServerTimeInfo();
            mServerTimeInfo.setOtherShow(0);
        }
        return mServerTimeInfo;
    }

    public static void setServerTimeInfo(ServerTimeInfo info) {
        mServerTimeInfo = info;
    }


    /**
     * Returns the DAO's object as is, without the new-object wrapping of getUserInfo, and null if
     * opening or reading the DAO throws.
     */
    public static UserInfo getUserinfoWithDao(Context context) {
        try {
            UserInfoDao userInfoDao = new UserInfoDao(context);
            UserInfo info = userInfoDao.getLastLoginUserInfo();
            userInfoDao.closeDataBase();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Never returns null, and returns the live stored list, so changes made by callers affect the
     * shared list.
     */
    public synchronized static ArrayList<ThirdLogin> getThirdLogins() {
        if (thirdLogins == null) {
            thirdLogins = new ArrayList<>();
        }
        return thirdLogins;
    }

    /**
     * Copies the elements into the existing list instead of keeping infos, so lists already handed
     * out by getThirdLogins see the new contents; a null infos makes addAll throw
     * NullPointerException.
     */
    public synchronized static void setThirdLogins(ArrayList<ThirdLogin> infos) {
        if (thirdLogins == null) {
            thirdLogins = new ArrayList<>();
        }
        thirdLogins.clear();
        thirdLogins.addAll(infos);
    }

    public static NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public static void setNoticeInfo(NoticeInfo noticeInfo) {
        UserHelper.noticeInfo = noticeInfo;
    }

}
