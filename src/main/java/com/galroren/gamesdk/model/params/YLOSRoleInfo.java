/*
 * Mutable holder of one role report: the game fills it through the setters and reads it back
 * through the getters, with no checks, conversion or copying in between. Only submitType,
 * roleLevel and onLineState are ints, and they start at 0. Every other field is a String that
 * stays null until set, so numeric values such as balance or vipLevel travel as text.
 */
package com.galroren.gamesdk.model.params;

/**
 * What the game passes to YLOSApi.setUserGameRole. submitType: 0 unknown, 1 role created, 2 entered
 * the game, 3 level up, 4 left the game.
 */
public class YLOSRoleInfo {

    /**
     * Not range-checked, so any int is stored, and an object whose setter was never called reports
     * 0, the unknown type.
     */
    private int submitType; // 数据类型
    private String serviceId; // 区服id
    private String serviceName; // 区服名称
    /**
     * roleName and roleId are independent Strings; setting one never fills the other, and both
     * remain null if left unset.
     */
    private String roleName;
    private String roleId;
    /**
     * An int, unlike vipLevel and towerLevel, so a report with no call to setRoleLevel carries 0
     * rather than null.
     */
    private int roleLevel; // 角色等级
    /**
     * Kept exactly as given; no date format is imposed or parsed here.
     */
    private String roleCreateTime;
    /**
     * Text, not a number, so a value such as "12.50" is stored unchanged and no rounding happens
     * in this class.
     */
    private String balance;
    private String vipLevel;
    private String rolePower;
    private String roleGender;
    /**
     * professionId and profession are set separately; nothing keeps the id and its name in step.
     */
    private String professionId;
    private String profession; // 职业
    private String partyId; // 帮派ID
    private String partyName; // 帮派名称
    private String partyRoleId; // 职位等级Id
    private String partyRoleName; // 职位
    /**
     * An int defaulting to 0; this class gives its values no meaning.
     */
    private int onLineState;
    /**
     * Text in whatever form the game passes; nothing here relates it to onLineState.
     */
    private String offLineTime;
    private String country;
    private String towerLevel;
    private String roleCoord;
    private String roleIP;

    public int getSubmitType() {
        return submitType;
    }

    /**
     * Stores the value as passed, with no validation against the listed types.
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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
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
}
