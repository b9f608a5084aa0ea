/*
 * Serializable bean for one day-number entry of a welfare application, pairing dayNum with its
 * list of ApplyWelfareItemInfo items, as in the sample JSON below.
 */
package com.galroren.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyWelfareDayNumInfo implements Serializable {

    /**
     * {
     * "dayNum": 2,
     * "propList": [
     * {
     * "dayNumStr": "",
     * "propName": "国-周",
     * "propType": 2,
     * "propValue": 2,
     * "selectNum": 0
     * },
     * {
     * "dayNumStr": "",
     * "propName": "国-周",
     * "propType": 2,
     * "propValue": 2,
     * "selectNum": 0
     * }
     * ]
     * }
     */
    private int dayNum;
    /**
     * The getter hands back this same list, so changes a caller makes to it show up in this
     * object. It stays null until setPropList is called.
     */
    private ArrayList<ApplyWelfareItemInfo> propList;

    public ArrayList<ApplyWelfareItemInfo> getPropList() {
        return propList;
    }

    public void setPropList(ArrayList<ApplyWelfareItemInfo> propList) {
        this.propList = propList;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }
}
