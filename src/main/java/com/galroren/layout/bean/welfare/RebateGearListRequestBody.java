/*
 * Holds the parameters of a paged query for rebate tiers and turns them into a JSON object string
 * with org.json. Callers fill the fields through the setters and then call toJsonString. The
 * output keys match the field names exactly, and the int fields are 0 until set.
 */
package com.galroren.layout.bean.welfare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Request body required for querying the list of rebate tiers.
 */
public class RebateGearListRequestBody {
    /**
     * Game platform ID
     */
    private String platId;

    /**
     * Role ID
     */
    private String roleId;

    /**
     * Player account
     */
    private String playerAccount;

    /**
     * Activity ID
     */
    private int activeId;

    /**
     * Server ID
     */
    private String serverId;

    /**
     * Original game PID
     */
    private String originalGamePid;

    /**
     * Current page number
     */
    private int currentPage;

    /**
     * Number of items per page
     */
    private int pageSize;

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPlayerAccount() {
        return playerAccount;
    }

    public void setPlayerAccount(String playerAccount) {
        this.playerAccount = playerAccount;
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getOriginalGamePid() {
        return originalGamePid;
    }

    public void setOriginalGamePid(String originalGamePid) {
        this.originalGamePid = originalGamePid;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Builds a new JSONObject on every call, so the output reflects the setters called before it.
     * All eight fields are written. Under org.json, putting a null value removes the key, so a
     * String field left unset is absent from the output. The ints are always present: an unset
     * pageSize goes out as "pageSize":0.
     */
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", platId);
        jsonObject.put("roleId", roleId);
        jsonObject.put("playerAccount", playerAccount);
        jsonObject.put("activeId", activeId);
        jsonObject.put("serverId", serverId);
        jsonObject.put("originalGamePid", originalGamePid);
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("pageSize", pageSize);
        return jsonObject.toString();
    }
}
