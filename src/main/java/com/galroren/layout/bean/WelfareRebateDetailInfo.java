/*
 * Holds the detail of one rebate activity: its type, name, rule link, redemption time texts,
 * points name and the int flags that say whether the reward can be claimed or redeemed. Fields are
 * declared among the accessors rather than all at the top, and each has a plain getter and setter.
 * Unlike WelfareCenterItemBean it does not implement Serializable.
 */
package com.galroren.layout.bean;

public class WelfareRebateDetailInfo {

    private int activeType;
    private String activeName;
    private String activeRuleUrl;
    /**
     * Both redemption times are kept as strings, so no parsing or ordering check happens here.
     */
    private String redemptionEndTime;
    private String redemptionTimeRange;
    private String pointsName;
    private String activeTypeName;
    /**
     * activeBeginStatus has no documented codes here and starts at 0.
     */
    private int activeBeginStatus;

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    /**
     * An ordinary field despite its position among the accessors; it defaults to 0 when never set.
     */
    private int foreverTimeFlag;

    /**
     * 领取标记  0：服务器错误 1.可领取 2.已领取 3.未达成条件 4.已领完
     */
    private int finishFlag;


    /**
     * Values outside 0 to 4 are stored as given; nothing maps them to the listed codes.
     */
    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public String getActiveTypeName() {
        return activeTypeName;
    }

    public void setActiveTypeName(String activeTypeName) {
        this.activeTypeName = activeTypeName;
    }

    /**
     * activeId and the applyFlag below also sit between accessors; an unset applyFlag reads 0,
     * which in its listed codes means not redeemable.
     */
    private int activeId;
    /**
     * 兑换标记  0.不可兑换 1.可兑换  2.未开始
     */
    private int applyFlag;
    private String activeTimeType;

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public int getApplyFlag() {
        return applyFlag;
    }

    public void setApplyFlag(int applyFlag) {
        this.applyFlag = applyFlag;
    }

    public String getActiveRuleUrl() {
        return activeRuleUrl;
    }

    public void setActiveRuleUrl(String activeRuleUrl) {
        this.activeRuleUrl = activeRuleUrl;
    }

    public String getActiveTimeType() {
        return activeTimeType;
    }

    public void setActiveTimeType(String activeTimeType) {
        this.activeTimeType = activeTimeType;
    }

    public String getRedemptionEndTime() {
        return redemptionEndTime;
    }

    public void setRedemptionEndTime(String redemptionEndTime) {
        this.redemptionEndTime = redemptionEndTime;
    }

    public String getRedemptionTimeRange() {
        return redemptionTimeRange;
    }

    public void setRedemptionTimeRange(String redemptionTimeRange) {
        this.redemptionTimeRange = redemptionTimeRange;
    }

    public String getPointsName() {
        return pointsName;
    }

    public void setPointsName(String pointsName) {
        this.pointsName = pointsName;
    }

    public int getForeverTimeFlag() {
        return foreverTimeFlag;
    }

    public void setForeverTimeFlag(int foreverTimeFlag) {
        this.foreverTimeFlag = foreverTimeFlag;
    }

    public int getActiveBeginStatus() {
        return activeBeginStatus;
    }

    public void setActiveBeginStatus(int activeBeginStatus) {
        this.activeBeginStatus = activeBeginStatus;
    }
}
