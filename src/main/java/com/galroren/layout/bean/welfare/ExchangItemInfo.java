/*
 * Serializable bean for one item that can be redeemed with points: its points price, how many
 * times it has been redeemed, its quantity limit and limit mode, and optional prop-group data.
 * Identifier types differ: id and rebateActiveSetId are ints, while rebatePropInfoId and
 * rebatePropGroupId are strings.
 */
package com.galroren.layout.bean.welfare;

import java.io.Serializable;

public class ExchangItemInfo implements Serializable {
    private int id;
    private int rebateActiveSetId;
    private String rebatePropInfoId;
    /**
     * Double, like the points balance in AccountIntegralInfo, so a fractional price is held as
     * given.
     */
    private double requiredPoints;
    private String propType;
    /**
     * Only stored. No limit check happens in this class, and redeemCount and limitQuantity are
     * never compared here.
     */
    private int redeemCount;
    private String propName;
    private int limitQuantity;
    /**
     * True marks the entry as a prop group; rebatePropGroupId and propGroupRelStr then carry its
     * group id and joined name text.
     */
    private boolean propGroupFlag;
    private String propGroupRelStr;
    private String rebatePropGroupId;
    /**
     * Primitive int that defaults to 0 until a caller sets it.
     */
    private int selectNum;

    private String limitTypeName;//限制兑换名称
    /**
     * Only 0 and 1 are described, but any int is stored; limitTypeName carries the matching
     * display text.
     */
    private int limitType;//是否限制兑换：0 不限制兑换；1用户总计限制


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRebateActiveSetId() {
        return rebateActiveSetId;
    }

    public void setRebateActiveSetId(int rebateActiveSetId) {
        this.rebateActiveSetId = rebateActiveSetId;
    }

    public String getRebatePropInfoId() {
        return rebatePropInfoId;
    }

    public void setRebatePropInfoId(String rebatePropInfoId) {
        this.rebatePropInfoId = rebatePropInfoId;
    }

    public String getRebatePropGroupId() {
        return rebatePropGroupId;
    }

    public void setRebatePropGroupId(String rebatePropGroupId) {
        this.rebatePropGroupId = rebatePropGroupId;
    }

 
    public boolean isPropGroupFlag() {
        return propGroupFlag;
    }

    public void setPropGroupFlag(boolean propGroupFlag) {
        this.propGroupFlag = propGroupFlag;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropType() {
        return propType;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public double getRequiredPoints() {
        return requiredPoints;
    }

    public void setRequiredPoints(double requiredPoints) {
        this.requiredPoints = requiredPoints;
    }

    public int getLimitQuantity() {
        return limitQuantity;
    }

    public void setLimitQuantity(int limitQuantity) {
        this.limitQuantity = limitQuantity;
    }

    public int getRedeemCount() {
        return redeemCount;
    }

    public void setRedeemCount(int redeemCount) {
        this.redeemCount = redeemCount;
    }


    public String getPropGroupRelStr() {
        return propGroupRelStr;
    }

    public void setPropGroupRelStr(String propGroupRelStr) {
        this.propGroupRelStr = propGroupRelStr;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public String getLimitTypeName() {
        return limitTypeName;
    }

    public void setLimitTypeName(String limitTypeName) {
        this.limitTypeName = limitTypeName;
    }
}
