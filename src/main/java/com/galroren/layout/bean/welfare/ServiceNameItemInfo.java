/*
 * Holds one server-naming application: the requested alias, when it was made, a remark, and the
 * review status as an int.
 */
package com.galroren.layout.bean.welfare;

/**
 * 一条区服冠名申请；status 0-3 为审核状态
 */
public class ServiceNameItemInfo {

    private String aliasServerName;
    private String applyTime;
    private String remark;
    private int status;

    public String getAliasServerName() {
        return aliasServerName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
