/*
 * Serializable bean for one points-change record: its id, the change type and its display name,
 * the amount, a remark, the creation time as text, and two issue counters.
 */
package com.galroren.layout.bean.welfare;

import java.io.Serializable;

public class ExchangeRecordItemInfo implements Serializable {
    /**
     * changeId (int): 积分变更主键id ,
     * rebateSetChangeType (int): 变更类型，0是领取积分，1是积分兑换 ,
     * rebateSetChangeTypeName (string): 枚举变量描述 ,
     * changeAmount (int): 变更数量 ,
     * remark (string): 备注,
     * createTime (string): 创建时间
     */

    private int changeId;

    /**
     * Documented values are 0 (points received) and 1 (points exchange). Any int is stored
     * unchanged, and rebateSetChangeTypeName holds the display text.
     */
    private int rebateSetChangeType;
    private String rebateSetChangeTypeName;
    /**
     * Double, although listed as int above. This class sets no sign rule for additions versus
     * deductions.
     */
    private double changeAmount;
    private String remark;
    private String createTime;
    /**
     * Not in the field notes above; both counters default to 0 when unset.
     */
    private int failIssueCount;
    private int ingIssueCount;

    public int getChangeId() {
        return changeId;
    }

    public void setChangeId(int changeId) {
        this.changeId = changeId;
    }

    public int getRebateSetChangeType() {
        return rebateSetChangeType;
    }

    public void setRebateSetChangeType(int rebateSetChangeType) {
        this.rebateSetChangeType = rebateSetChangeType;
    }

    public String getRebateSetChangeTypeName() {
        return rebateSetChangeTypeName;
    }

    public void setRebateSetChangeTypeName(String rebateSetChangeTypeName) {
        this.rebateSetChangeTypeName = rebateSetChangeTypeName;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFailIssueCount() {
        return failIssueCount;
    }

    public void setFailIssueCount(int failIssueCount) {
        this.failIssueCount = failIssueCount;
    }

    public int getIngIssueCount() {
        return ingIssueCount;
    }

    public void setIngIssueCount(int ingIssueCount) {
        this.ingIssueCount = ingIssueCount;
    }
}
