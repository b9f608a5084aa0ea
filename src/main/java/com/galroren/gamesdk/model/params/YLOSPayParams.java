/*
 * A mutable bean of fifteen fields the game fills before paying: fourteen strings and a double
 * amount. Each field has a plain getter and setter with no checks. A required field left unset
 * stays null, and nothing in this class enforces the required set or the user name match.
 */
package com.galroren.gamesdk.model.params;

/**
 * What the game passes to YLOSApi.pay. userName must be the logged-in user's name; userName,
 * orderId, roleName, roleId, productName, serverId and extra are required.
 */
public class YLOSPayParams {

    private String userId; // 玩家id
    private String userName; // 登录返回的用户名
    private String gameName; // 游戏名称
    private String serverId; // 服务器id
    private String serverName; // 服务器名称
    private String roleId; // 角色id
    private String roleName; // 角色名称
    private String orderId; // 订单号
    private String orderTime; // 订单时间
    private String productId; // 商品id
    private String productName; // 商品名称
    private String productDesc; // 商品描述
    /**
     * A double, so decimal amounts are binary approximations; for example, 0.1 + 0.2 gives
     * 0.30000000000000004 when formatted as text.
     */
    private double amount; // 金额
    private String currency; // 货币
    private String extra; // 透传参数

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Stored as given with no comparison to the logged-in user; matching the name from login is
     * the caller's duty.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * No range check: zero, negative or NaN amounts are stored as given.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Stored unchanged, so null and the empty string stay distinct for whoever reads it.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
