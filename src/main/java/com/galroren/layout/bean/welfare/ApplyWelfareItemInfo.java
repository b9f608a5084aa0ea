/*
 * Serializable bean for one selectable welfare item: its display text, currency type and value,
 * the share the user chose, a gear gift id and count, and optional prop-group data. The three
 * group fields belong together, and propGroupFlag says whether propGroupId and propGroupRelStr
 * apply.
 */
package com.galroren.layout.bean.welfare;

import java.io.Serializable;

public class ApplyWelfareItemInfo implements Serializable {
    /**
     * dayNumStr : 说明
     * propName : 道具名称
     * propType : 币种类型：1USDT、2CNY、3GCZ,4可抵用CNY值
     * propValue : 对应的币种值
     * selectNum : 用户选择领取的百分比（比如：50，那么值为0.5）
     */

    private String dayNumStr;
    private String propName;
    /**
     * Text, although the listed currency codes are numbers, so code checks must compare strings
     * such as "2".
     */
    private String propType;
    /**
     * Double, so a fractional currency amount is held as given.
     */
    private double propValue;
    /**
     * Whole-number percentage; an unset value reads 0.
     */
    private int selectNum;

    /**
     * Primitive, so an id that was never set reads 0 and cannot be told apart from an explicit 0.
     */
    private int rebateGearPropId;   //档位礼包类型对应的id
    private int propNum;            //道具数量

    private boolean propGroupFlag;//设置是否有道具组（true-道具组）
    private int propGroupId;//道具组ID
    private String propGroupRelStr;//拼接名称字符串

    public int getRebateGearPropId() {
        return rebateGearPropId;
    }

    public void setRebateGearPropId(int rebateGearPropId) {
        this.rebateGearPropId = rebateGearPropId;
    }

 
    public int getPropNum() {
        return propNum;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }

    public double getPropValue() {
        return propValue;
    }

    public void setPropValue(double propValue) {
        this.propValue = propValue;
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

    public String getDayNumStr() {
        return dayNumStr;
    }

    public void setDayNumStr(String dayNumStr) {
        this.dayNumStr = dayNumStr;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public boolean isPropGroupFlag() {
        return propGroupFlag;
    }

    public void setPropGroupFlag(boolean propGroupFlag) {
        this.propGroupFlag = propGroupFlag;
    }

    public int getPropGroupId() {
        return propGroupId;
    }

    public void setPropGroupId(int propGroupId) {
        this.propGroupId = propGroupId;
    }

    public String getPropGroupRelStr() {
        return propGroupRelStr;
    }

    public void setPropGroupRelStr(String propGroupRelStr) {
        this.propGroupRelStr = propGroupRelStr;
    }
}
