/*
 * Holds one rebate issue record: the item, its count and group, when it is planned and when it was
 * last updated, a remark, and any activation codes. The counts and codes arrive as strings, so
 * propNum must be parsed before any arithmetic.
 */
package com.galroren.layout.bean.welfare;

/**
 * 一条发放记录；issueType 3 为账户返款（可领取激活码）
 */
public class RebateIssueItemBean {

    private String issueId;
    /** 道具名称 */
    private String propName;
    /** 道具数量 */
    private String propNum;
    private int issueType;
    /** 所属道具组名称 */
    private String belongPropGroupName;
    /** 道具组内容 */
    private String propGroupRelStr;
    /** 预计发放时间 */
    private String issueDate;
    /** 更新时间 */
    private String updateTime;
    /** 备注 */
    private String remark;
    /** 激活码 */
    private String activationCodes;

    public String getIssueId() {
        return issueId;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropNum() {
        return propNum;
    }

    public int getIssueType() {
        return issueType;
    }

    public String getBelongPropGroupName() {
        return belongPropGroupName;
    }

    public String getPropGroupRelStr() {
        return propGroupRelStr;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getActivationCodes() {
        // Holds all the codes in one string, not in an array as ActivationCodeListInfo does.
        return activationCodes;
    }
}
