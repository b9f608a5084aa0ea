/*
 * Collects the filters and paging values for querying rebate issuance records and turns them into
 * a JSON string through org.json. Fields are set with plain setters, and toJsonString is the only
 * method that reads them together. rebateApplyId is the only optional key, and it is written only
 * for positive values.
 */
package com.galroren.layout.bean.welfare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Request body required for querying the issuance list.
 */
public class RebateIssueListRequestBody {
    /**
     * Role ID
     */
    private String roleId;

    /**
     * Page size
     */
    private int pageSize;

    /**
     * Rebate tier (gear) ID
     */
    private int gearId;

    /**
     * Server ID
     */
    private String serverId;

    /**
     * Issuance status
     */
    private int issueStatus;

    /**
     * Game platform ID
     */
    private String platId;

    /**
     * Player account
     */
    private String playerAccount;

    /**
     * Current page
     */
    private int currentPage;

    /**
     * Original game PID
     */
    private String originalGamePid;

    /**
     * Rebate Apply ID, only sent when greater than 0
     */
    private int rebateApplyId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getGearId() {
        return gearId;
    }

    public void setGearId(int gearId) {
        this.gearId = gearId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public String getPlayerAccount() {
        return playerAccount;
    }

    public void setPlayerAccount(String playerAccount) {
        this.playerAccount = playerAccount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getOriginalGamePid() {
        return originalGamePid;
    }

    public void setOriginalGamePid(String originalGamePid) {
        this.originalGamePid = originalGamePid;
    }

    public int getRebateApplyId() {
        return rebateApplyId;
    }

    public void setRebateApplyId(int rebateApplyId) {
        this.rebateApplyId = rebateApplyId;
    }

    /**
     * Creates a new JSONObject on each call. The nine keys other than rebateApplyId are always
     * put. A String field that is still null drops out, because org.json's put removes a key whose
     * value is null.
     */
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("roleId", roleId);
        // Paging values are sent exactly as set, with no range check here, so an unset pair goes
        // out as pageSize 0 and currentPage 0.
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("gearId", gearId);
        jsonObject.put("serverId", serverId);
        jsonObject.put("issueStatus", issueStatus);
        jsonObject.put("platId", platId);
        jsonObject.put("playerAccount", playerAccount);
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("originalGamePid", originalGamePid);
        // Zero and negative values count as not set. With the default 0 the key is left out
        // entirely. With 15 the output gains "rebateApplyId":15.
        if (rebateApplyId > 0) {
            jsonObject.put("rebateApplyId", rebateApplyId);
        }
        return jsonObject.toString();
    }
}
