/*
 * Static, in-memory holder of the login session, plus the entry points that start login flows. It
 * keeps server data (float info, notice, server time and the third-party login list) and the
 * current and deep users. The user getters return new UserInfo objects built from the stored ones,
 * and nothing here is saved to disk, so all of it resets with the process. The login methods read
 * the latest saved account through UserInfoDao2, close the DAO, and then pick which DialogManager2
 * dialog to show based on which credentials are present.
 */
package com.galroren.layout.database2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galroren.layout.bean.FloatInfoResponse;
import com.galroren.layout.bean.NoticeInfo;
import com.galroren.layout.bean.ServerTimeInfo;
import com.galroren.layout.bean.ThirdLogin;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.dialogs.DialogManager2;

import java.util.ArrayList;

public class UserSession {
    private static FloatInfoResponse floatInfo;
    private static ArrayList<ThirdLogin> thirdLoginList;
    private static UserInfo currentUser;
    private static UserInfo deepUserInfo;
    private static NoticeInfo notice;
    private static ServerTimeInfo serverTimeInfo;
    public static void setFloatInfo(FloatInfoResponse mFloatInfo){
        floatInfo = mFloatInfo;
    }

    public static void setServerTimeInfo(ServerTimeInfo mServerTimeInfo) {
        UserSession.serverTimeInfo = mServerTimeInfo;
    }

    public static void setNotice(NoticeInfo notice) {
        UserSession.notice = notice;
    }

    public static FloatInfoResponse getFloatInfo(){
        return floatInfo;
    }

    public static NoticeInfo getNotice() {
        return notice;
    }

    /**
     * Never returns null. The first call without a stored value creates a default ServerTimeInfo
     * with otherShow 0 and keeps it, and a later setServerTimeInfo call replaces that default.
     */
    public static ServerTimeInfo getServerTimeInfo() {
        if (serverTimeInfo == null) {
            serverTimeInfo = new ServerTimeInfo();
            serverTimeInfo.setOtherShow(0);
        }
        return serverTimeInfo;
    }

    /**
     * Keeps one list instance and replaces its contents, so a list reference obtained earlier from
     * getThirdLoginList also sees the new entries. The argument's elements are added to that list;
     * the argument list itself is not stored.
     */
    public static synchronized void setThirdLoginList(ArrayList<ThirdLogin> mThirdLoginList) {
        if (thirdLoginList == null) {
            thirdLoginList = new ArrayList<>();
        }
        thirdLoginList.clear();
        thirdLoginList.addAll(mThirdLoginList);
    }

    /**
     * Returns the shared internal list, never null, so a caller that adds or removes items changes
     * the session's list.
     */
    public static synchronized ArrayList<ThirdLogin> getThirdLoginList() {
        if (thirdLoginList == null) {
            thirdLoginList = new ArrayList<>();
        }
        return thirdLoginList;
    }

    public static synchronized void setCurrentUser(UserInfo userInfo) {
        currentUser = userInfo;
    }

    public static synchronized void setDeepUserInfo(UserInfo mUserInfo) {
        deepUserInfo = mUserInfo;
    }

    /**
     * Writes into the stored currentUser itself rather than into a getter's result, so
     * setCurrentUser must have been called first.
     */
    public static void setProtocolStatus(int status) {
        currentUser.setProtocolStatus(status);
    }

    /**
     * Builds a new UserInfo from the stored user with the flag true on each call. Two calls never
     * return the same object, and reassigning the result does not change currentUser; only
     * setCurrentUser does.
     */
    public static synchronized UserInfo getCurrentUser() {
        if (currentUser == null) {
            return null;
        }
        return new UserInfo(currentUser, true);
    }

    public static synchronized UserInfo getDeepUserInfo() {
        if (deepUserInfo == null) {
            return null;
        }
        return new UserInfo(deepUserInfo, true);
    }

    /**
     * Uses the latest saved user of type 1. The login dialog is prefilled only when both account
     * and password are non-empty; otherwise it opens empty but still gets the saved country code.
     */
    public static void autoLogin(Context mContext) {
        UserInfoDao2 userInfoDao2 = new UserInfoDao2(mContext);
        UserInfo userInfo = userInfoDao2.getLatestUserOfType1();
        userInfoDao2.close();
        if (!TextUtils.isEmpty(userInfo.getAccount()) && !TextUtils.isEmpty(userInfo.getPassword())) {
            DialogManager2.getInstance().showLoginDialog(mContext, userInfo.getAccount(),
                    userInfo.getPassword(), userInfo.getCountryCode());
        } else {
            DialogManager2.getInstance().showLoginDialog(mContext, "", "", userInfo.getCountryCode());
        }
    }

    public static void login(Context mContext, String name, String password) {
        DialogManager2.getInstance().showLoginDialog(mContext, name, password, "");
    }

    /**
     * Returns null if opening or reading the database throws, instead of passing the error on.
     */
    public static UserInfo getSavedUserInfo(Context mContext) {
        try {
            UserInfoDao2 userInfoDao2 = new UserInfoDao2(mContext);
            UserInfo userInfo = userInfoDao2.getLatestUser();
            userInfoDao2.close();
            return userInfo;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Chooses between token login and password login. Only when account, username, access token
     * and refresh token are all non-empty does it set the current user and open the third-party
     * login dialog with type 4. If any of them is missing, it falls back to the password dialog.
     */
    public static void loginWithSavedAccount(Activity mActivity) {
        UserInfoDao2 userInfoDao2 = new UserInfoDao2(mActivity);
        UserInfo userInfo = userInfoDao2.getLatestUser();
        userInfoDao2.close();
        if (TextUtils.isEmpty(userInfo.getAccount()) ||
                TextUtils.isEmpty(userInfo.getUserName()) ||
                TextUtils.isEmpty(userInfo.getAccessToken()) ||
                TextUtils.isEmpty(userInfo.getRefreshToken())) {
            // Login types 1 and 2 prefill the dialog the same way, with the saved account and
            // password when both exist, and any other type opens it empty. Example: type 2 with an
            // account but no password shows an empty dialog.
            if (1 == userInfo.getLoginType()) {
                if (!TextUtils.isEmpty(userInfo.getAccount()) && !TextUtils.isEmpty(userInfo.getPassword())) {
                    DialogManager2.getInstance().showLoginDialog(mActivity, userInfo.getAccount(),
                            userInfo.getPassword(), userInfo.getCountryCode());
                } else {
                    DialogManager2.getInstance().showLoginDialog(mActivity, "", "", userInfo.getCountryCode());
                }
            } else if (2 == userInfo.getLoginType()) {
                if (!TextUtils.isEmpty(userInfo.getAccount()) && !TextUtils.isEmpty(userInfo.getPassword())) {
                    DialogManager2.getInstance().showLoginDialog(mActivity, userInfo.getAccount(),
                            userInfo.getPassword(), userInfo.getCountryCode());
                } else {
                    DialogManager2.getInstance().showLoginDialog(mActivity, "", "", userInfo.getCountryCode());
                }
            } else {
                DialogManager2.getInstance().showLoginDialog(mActivity, "", "", userInfo.getCountryCode());
            }
        } else {
            // The session user is set before the dialog opens, built with the flag false rather
            // than the true used by the getters.
            setCurrentUser(new UserInfo(userInfo, false));
            String accountName;
            if (TextUtils.isEmpty(userInfo.getAccount())) {
                accountName = userInfo.getNikeName();
            } else {
                accountName = userInfo.getAccount();
            }
            DialogManager2.getInstance().showThirdLoginDialog(mActivity, 4,
                    userInfo.getUserName(), null, null, userInfo.getAccessToken(),
                    userInfo.getRefreshToken(), accountName, userInfo.getCountryCode());
        }
    }

}
