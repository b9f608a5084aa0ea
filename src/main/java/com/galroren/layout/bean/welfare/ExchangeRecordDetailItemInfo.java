/*
 * Serializable bean for one line of an exchange record's detail: which prize was exchanged, how
 * many, the points spent, its display name and the prop group it belongs to.
 */
package com.galroren.layout.bean.welfare;

import java.io.Serializable;

public class ExchangeRecordDetailItemInfo implements Serializable {
    /**
     * rebatePropInfoId (int): 奖品信息表id 活动优惠道具表id ,
     * exchangeNum (int): 兑换数量 ,
     * consumedPoints (int): 消耗积分 ,
     * propName (string): 道具显示名称 ,
     * propGroupFlag (boolean): 是否道具组,
     * belongPropGroupId (string): 所属道具组ID ,
     * belongPropGroupName (string): 所属道具组名称
     */

    private int rebatePropInfoId;
    private int exchangeNum;
    /**
     * Declared double although the field notes above list int, so fractional point costs are held.
     */
    private double consumedPoints;
    private String propName;
    private String belongPropGroupId;
    private String belongPropGroupName;

    /**
     * Joined name text, named like propGroupRelStr in ApplyWelfareItemInfo and ExchangItemInfo.
     */
    private String propGroupRelStr;//拼接名称字符串

    public int getRebatePropInfoId() {
        return rebatePropInfoId;
    }

    public void setRebatePropInfoId(int rebatePropInfoId) {
        this.rebatePropInfoId = rebatePropInfoId;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public double getConsumedPoints() {
        return consumedPoints;
    }

    public void setConsumedPoints(double consumedPoints) {
        this.consumedPoints = consumedPoints;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getBelongPropGroupId() {
        return belongPropGroupId;
    }

    public void setBelongPropGroupId(String belongPropGroupId) {
        this.belongPropGroupId = belongPropGroupId;
    }

    public String getBelongPropGroupName() {
        return belongPropGroupName;
    }

    public void setBelongPropGroupName(String belongPropGroupName) {
        this.belongPropGroupName = belongPropGroupName;
    }

    public String getPropGroupRelStr() {
        return propGroupRelStr;
    }

    public void setPropGroupRelStr(String propGroupRelStr) {
        this.propGroupRelStr = propGroupRelStr;
    }
}
