/*
 * Mutable holder for one game role's details, sent with a submitType that says which event the
 * report is for: create, enter game, level up or exit. Callers fill it through setters and pick
 * submitType from the TYPE_ constants. toString renders every field, plus a fixed hint text, as
 * one line. Most attributes are kept as strings, including numeric-looking ones such as balance,
 * vipLevel and rolePower; only submitType, roleLevel and onLineState are ints.
 */
package com.galroren.layout.bean.response;

public class RoleInfo {
    /**
     * Allowed values for submitType. A freshly built object holds 0, equal to TYPE_DEFAULT, until
     * setSubmitType is called.
     */
    public static final int TYPE_DEFAULT = 0;//默认值
    public static final int TYPE_CREATE_ROLE = 1;//创建角色
    public static final int TYPE_ENTER_GAME = 2;//进入游戏
    public static final int TYPE_LEVEL_UP = 3;//等级提升
    public static final int TYPE_EXIT_GAME = 4;//游戏退出

    /**
     * Fixed text that documents the submitType codes. It has no getter or setter and is read only
     * by toString, so it appears first in every printed form.
     */
    private String role_type_hint = "数据类型，0未知，1为创建角色，2为进入游戏，3为角色升级，4为退出";

    /**
     * Not range-checked: any int is stored, so values outside 0 to 4 pass through unchanged.
     */
    private int submitType;//数据类型，0未知，1为创建角色，2为进入游戏，3为角色升级，4为退出

    private String serviceId;
    private String serviceName;
    private String roleName;
    private String roleId;
    /**
     * Primitive, so a level that was never set reads as 0 rather than null.
     */
    private int roleLevel;//角色等级
    /**
     * Kept as raw text; no date parsing or format check happens in this class.
     */
    private String roleCreateTime;
    /**
     * Held as a String, so the amount keeps the exact text it was given and this class does no
     * arithmetic on it.
     */
    private String balance;
    private String vipLevel;
    private String rolePower;
    private String roleGender;
    private String professionId;
    private String profession;//职业
    private String partyId;//帮派ID
    private String partyName;//帮派名称
    private String partyRoleId;//职位等级Id
    private String partyRoleName;//职位
    /**
     * Primitive int that defaults to 0; no constant in this class fixes its values.
     */
    private int onLineState;
    private String offLineTime;
    private String country;
    private String towerLevel;
    private String roleCoord;
    private String roleIP;

    public int getSubmitType() {
        return submitType;
    }

    /**
     * Accepts any int. Pass one of the TYPE_ constants, for example TYPE_LEVEL_UP (3) when
     * reporting a level change.
     */
    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getOnLineState() {
        return onLineState;
    }

    public void setOnLineState(int onLineState) {
        this.onLineState = onLineState;
    }

    public String getOffLineTime() {
        return offLineTime;
    }

    public void setOffLineTime(String offLineTime) {
        this.offLineTime = offLineTime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTowerLevel() {
        return towerLevel;
    }

    public void setTowerLevel(String towerLevel) {
        this.towerLevel = towerLevel;
    }

    public String getRoleCoord() {
        return roleCoord;
    }

    public void setRoleCoord(String roleCoord) {
        this.roleCoord = roleCoord;
    }

    public String getRoleIP() {
        return roleIP;
    }

    public void setRoleIP(String roleIP) {
        this.roleIP = roleIP;
    }

    @Override
    public String toString() {
        // Builds a single-line dump of all fields in declaration order. String fields are wrapped
        // in single quotes, so null prints as 'null' and an empty string as '', while ints appear
        // bare.
        return "RoleInfo{" +
                "role_type_hint='" + role_type_hint + '\'' +
                ", submitType=" + submitType +
                ", serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", balance='" + balance + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", rolePower='" + rolePower + '\'' +
                ", roleGender='" + roleGender + '\'' +
                ", professionId='" + professionId + '\'' +
                ", profession='" + profession + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyRoleId='" + partyRoleId + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", onLineState=" + onLineState +
                ", offLineTime='" + offLineTime + '\'' +
                ", country='" + country + '\'' +
                ", towerLevel='" + towerLevel + '\'' +
                ", roleCoord='" + roleCoord + '\'' +
                ", roleIP='" + roleIP + '\'' +
                '}';
    }
}
