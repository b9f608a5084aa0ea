/*
 * Per-activity points summary for an account: the activity name, its points balance, issue
 * counters by state, whether the activity has started and whether the user has already applied. It
 * is a plain mutable bean filled through setters.
 */
package com.galroren.layout.bean.welfare;

public class AccountIntegralInfo {

    private int id;
    private String activeName;
    /**
     * Double, so fractional point totals are kept; binary rounding applies when comparing or
     * summing.
     */
    private double integral;
    /**
     * Four counters for rewards in each issue state (not yet issued, succeeded, failed, in
     * progress). All default to 0 when unset.
     */
    private int unIssueCount;
    private int successIssueCount;
    private int failIssueCount;
    private int ingIssueCount;
    private int activeBeginStatus;//活动是否开始标识 0是未开始，1是已经开始
    private boolean hasApply;//用户是否申请过，true是申请过，false是没有申请过

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The boolean getter uses the is prefix, so bean introspection reads the property as hasApply.
     */
    public boolean isHasApply() {
        return hasApply;
    }

    public void setHasApply(boolean hasApply) {
        this.hasApply = hasApply;
    }

    public int getUnIssueCount() {
        return unIssueCount;
    }

    public void setUnIssueCount(int unIssueCount) {
        this.unIssueCount = unIssueCount;
    }

    public int getSuccessIssueCount() {
        return successIssueCount;
    }

    public void setSuccessIssueCount(int successIssueCount) {
        this.successIssueCount = successIssueCount;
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

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getActiveBeginStatus() {
        return activeBeginStatus;
    }

    public void setActiveBeginStatus(int activeBeginStatus) {
        this.activeBeginStatus = activeBeginStatus;
    }
}
