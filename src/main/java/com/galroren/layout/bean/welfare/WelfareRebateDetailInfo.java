/*
 * Plain data holder for one welfare rebate activity: its id, name, type code and type name, a
 * finished flag, an applied flag, a rule URL and a time type string. It has only the implicit
 * no-argument constructor and unvalidated accessors, so every field starts as null or 0 until set.
 * Nothing here gives the flag or type codes a meaning.
 */
package com.galroren.layout.bean.welfare;

/**
 * @Description Details of a welfare rebate activity.
 */
public class WelfareRebateDetailInfo {
    /**
     * Activity name
     */
    private String activeName;

    /**
     * Activity finish flag
     */
    private int finishFlag;

    /**
     * Activity type
     */
    private int activeType;

    /**
     * Activity type name
     */
    private String activeTypeName;

    /**
     * Activity ID
     */
    private int activeId;

    /**
     * Activity application flag
     */
    private int applyFlag;

    /**
     * Activity rule URL
     */
    private String activeRuleUrl;

    /**
     * Activity time type
     */
    private String activeTimeType;

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    /**
     * Returned as a raw int. The class neither checks nor interprets it, so what each value means
     * is up to the callers that set and read it.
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

    /**
     * Unlike the int activeType, activeTimeType is a String, so callers compare it as text.
     */
    public String getActiveTimeType() {
        return activeTimeType;
    }

    public void setActiveTimeType(String activeTimeType) {
        this.activeTimeType = activeTimeType;
    }
}
