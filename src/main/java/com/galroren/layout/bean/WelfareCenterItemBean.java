/*
 * Holds one welfare-center activity entry as a Serializable bean of plain fields: names, type and
 * time-type labels as strings, and every flag, status and id as an int.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

public class WelfareCenterItemBean  implements Serializable {
    private String activeName;
    /**
     * openServerBegin and openServerEnd are independent ints; no relation between them is checked,
     * so a begin greater than the end is kept as set.
     */
    private int openServerEnd;

    /**
     * finishFlag, applyFlag, foreverTimeFlag and activeBeginStatus share their names with
     * WelfareRebateDetailInfo, whose comments list the finishFlag and applyFlag codes; here they
     * carry no checks and default to 0.
     */
    private int finishFlag;
    private int activeType;
    private int openServerBegin;
    private String activeTypeName;
    /**
     * The class defines no equals or hashCode, so two entries with the same activeId are still
     * different objects to collections.
     */
    private int activeId;
    private int applyFlag;
    private String activeTimeType;
    private int foreverTimeFlag;
    private int activeBeginStatus;

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public int getOpenServerEnd() {
        return openServerEnd;
    }

    public void setOpenServerEnd(int openServerEnd) {
        this.openServerEnd = openServerEnd;
    }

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

    public int getOpenServerBegin() {
        return openServerBegin;
    }

    public void setOpenServerBegin(int openServerBegin) {
        this.openServerBegin = openServerBegin;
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

    public String getActiveTimeType() {
        return activeTimeType;
    }

    public void setActiveTimeType(String activeTimeType) {
        this.activeTimeType = activeTimeType;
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
