/*
 * Holds one user's session and profile state as a mutable bean: credentials and tokens, profile
 * fields, flags and nested info objects. Two ways duplicate it, and they differ. The copy
 * constructor can drop the password and reads every value through its getter, while clone() copies
 * every field as-is, password included. Both are shallow, so a copy shares the nested AppUrlInfo,
 * RealNameInfo, PTCoinInfo and PTZSCoinInfo objects with its source. toString() masks the password
 * and all three tokens so an instance can be printed without showing them.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

/**
 * Serializable writes every field, the nested info objects included, so those nested types must
 * themselves be serializable for serialization to succeed; Cloneable is what lets the clone()
 * override call Object.clone() without it throwing.
 */
public class UserInfo  implements Serializable, Cloneable {

    private String userName;
    private String password;
    /**
     * The three token strings are stored, copied and masked in toString() independently of one
     * another.
     */
    private String token;
    private String accessToken;
    private String refreshToken;
    private String account;//用户手机号
    //上一次登陆时间
    private String lastLoginTime;
    //游戏id
    private String gameId;
    //游戏名称
    private String gameName;
    //用户id
    private String userID;
    //昵称
    private String nikeName;
    //YYYY/MM/DD
    private String birthday;
    //头像图片URL
    private String avatarPicture;
    //绑定的邮箱
    private String bindEmail;

    /**
     * These has* flags are strings, not booleans, so whatever value is stored comes back
     * unchanged, and they are null when never set.
     */
    private String hasGift;
    private String hasActivity;
    private String hasMessage;
    private AppUrlInfo appUrl;
    private RealNameInfo verifiedData;
    private PTCoinInfo PTB;
    private PTZSCoinInfo ZSB;
    /**
     * Primitive fields start as false or 0 in a new instance, so an unset protocolStatus reads as
     * 0 (does not agree) and an unset cancellationStatus as 0 (not cancelled).
     */
    private boolean loginSelect;
    private int loginType;
    private int otherShow;
    private String countryCode;
    private String bindingPhone;//绑定的手机号

    private int protocolStatus; //0.不同意 1.同意 -1.不展示

    private String customerServiceUrl;  // 客服地址
    private String offlineRewardUrl;  // 离线收益地址
    private String code;  // email验证码

    /**
     * Stored as a plain int with no range check; a value outside 0 to 2 is kept as given.
     */
    private int cancellationStatus; //是否处于注销账号 0未注销 1注销中 2以注销

    private String currency;  //货币类型

    /**
     * Leaves every reference field null and every primitive at its default; callers fill it
     * through the setters.
     */
    public UserInfo() {

    }
    /**
     * Builds a copy of copyBean field by field through its getters; copyBean must not be null,
     * since the first getter call would throw. References are copied, not the objects behind them,
     * so a later setter call on either instance does not affect the other, but changes made inside
     * a shared nested object show in both.
     */
    public UserInfo(UserInfo copyBean,boolean hasPwd){
        this.userName=copyBean.getUserName();
        // When hasPwd is false the password is skipped and stays null, e.g. new UserInfo(saved,
        // false).getPassword() returns null while all tokens are still copied.
        if(hasPwd)
            this.password = copyBean.getPassword();
        this.token = copyBean.getToken();
        this.accessToken = copyBean.getAccessToken();
        this.refreshToken = copyBean.getRefreshToken();

        this.account = copyBean.getAccount();
        this.lastLoginTime = copyBean.getLastLoginTime();
        this.gameId = copyBean.getGameId();
        this.gameName = copyBean.getGameName();

        this.userID = copyBean.getUserID();
        this.nikeName = copyBean.getNikeName();
        this.birthday = copyBean.getBirthday();
        this.avatarPicture = copyBean.getAvatarPicture();
        this.bindEmail = copyBean.getBindEmail();
        this.hasGift = copyBean.getHasGift();
        this.hasActivity = copyBean.getHasActivity();
        this.hasMessage = copyBean.getHasMessage();
        // These four nested objects are shared with copyBean, not duplicated.
        this.appUrl = copyBean.getAppUrl();
        this.verifiedData = copyBean.getVerifiedData();
        this.PTB = copyBean.getPTB();
        this.ZSB = copyBean.getZSB();
        this.loginSelect = copyBean.isLoginSelect();
        this.loginType = copyBean.getLoginType();
        this.otherShow = copyBean.getOtherShow();
        this.countryCode = copyBean.getCountryCode();
        this.bindingPhone = copyBean.getBindingPhone();
        this.protocolStatus = copyBean.getProtocolStatus();
        this.customerServiceUrl = copyBean.getCustomerServiceUrl();
        this.offlineRewardUrl = copyBean.getOfflineRewardUrl();
        this.code = copyBean.getCode();
        this.cancellationStatus=copyBean.getCancellationStatus();

        this.currency=copyBean.getCurrency();
    }

    /**
     * String.valueOf turns a null argument into the text "null", so this constructor never leaves
     * userName or token null: new UserInfo(null, null).getToken() returns "null". All other fields
     * stay at their defaults.
     */
    public UserInfo(String user_name, String token) {
        super();
        this.userName = String.valueOf(user_name);
        this.token = String.valueOf(token);
    }

    public int getCancellationStatus() {
        return cancellationStatus;
    }

    public void setCancellationStatus(int cancellationStatus) {
        this.cancellationStatus = cancellationStatus;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public int getProtocolStatus() {
        return protocolStatus;
    }

    public void setProtocolStatus(int protocolStatus) {
        this.protocolStatus = protocolStatus;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getAccount() {
        return account;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public boolean isLoginSelect() {
        return loginSelect;
    }

    public void setLoginSelect(boolean loginSelect) {
        this.loginSelect = loginSelect;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getHasGift() {
        return hasGift;
    }

    public void setHasGift(String hasGift) {
        this.hasGift = hasGift;
    }

    public String getHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(String hasActivity) {
        this.hasActivity = hasActivity;
    }

    public String getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(String hasMessage) {
        this.hasMessage = hasMessage;
    }

    public AppUrlInfo getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(AppUrlInfo appUrl) {
        this.appUrl = appUrl;
    }

    public RealNameInfo getVerifiedData() {
        return verifiedData;
    }

    public void setVerifiedData(RealNameInfo verifiedData) {
        this.verifiedData = verifiedData;
    }

    public PTCoinInfo getPTB() {
        return PTB;
    }

    public void setPTB(PTCoinInfo PTB) {
        this.PTB = PTB;
    }

    public PTZSCoinInfo getZSB() {
        return ZSB;
    }

    public void setZSB(PTZSCoinInfo ZSB) {
        this.ZSB = ZSB;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getOtherShow() {
        return otherShow;
    }

    public void setOtherShow(int otherShow) {
        this.otherShow = otherShow;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

    public String getOfflineRewardUrl() {
        return offlineRewardUrl;
    }

    public void setOfflineRewardUrl(String offlineRewardUrl) {
        this.offlineRewardUrl = offlineRewardUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // Secrets show only as present or absent: a non-null password or token prints as '***', a
        // null one prints as 'null' inside the quotes. Other fields print as stored, nested
        // objects through their own toString(). code and cancellationStatus are not included.
        return "UserInfo{" +
                "account='" + account + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", loginSelect=" + loginSelect +
                ", userName='" + userName + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", bindingPhone='" + bindingPhone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", userID='" + userID + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", avatarPicture='" + avatarPicture + '\'' +
                ", bindEmail='" + bindEmail + '\'' +
                ", protocolStatus=" + protocolStatus +
                ", gameName='" + gameName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", hasGift='" + hasGift + '\'' +
                ", hasActivity='" + hasActivity + '\'' +
                ", hasMessage='" + hasMessage + '\'' +
                ", appUrl=" + appUrl +
                ", verifiedData=" + verifiedData +
                ", PTB=" + PTB +
                ", ZSB=" + ZSB +
                ", token='" + (token == null ? null : "***") + '\'' +
                ", accessToken='" + (accessToken == null ? null : "***") + '\'' +
                ", refreshToken='" + (refreshToken == null ? null : "***") + '\'' +
                ", loginType=" + loginType +
                ", otherShow=" + otherShow +
                ", customerServiceUrl='" + customerServiceUrl + '\'' +
                ", offlineRewardUrl='" + offlineRewardUrl + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }

    /**
     * Object.clone() makes a field-for-field shallow copy: unlike the copy constructor it always
     * keeps the password, and nested objects are shared. Because the class is Cloneable, the
     * declared exception is not thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
