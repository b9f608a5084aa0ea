/*
 * Holds a single audit-days value as a string, with a getter and setter.
 */
package com.galroren.layout.bean;

public class AddCodeAuto {

    //审核时间
    private String  auditDays;

    public String getAuditDays() {
        return auditDays;
    }

    public void setAuditDays(String auditDays) {
        this.auditDays = auditDays;
    }
}
