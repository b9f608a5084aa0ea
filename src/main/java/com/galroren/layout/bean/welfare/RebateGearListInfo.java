/*
 * One page of rebate tiers; count is the total across all pages, and list holds only this page's
 * tiers.
 */
package com.galroren.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 返利档位列表（分页）
 */
public class RebateGearListInfo {

    /** 总条数 */
    private int count;
    private ArrayList<RebateGearItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<RebateGearItemBean> getList() {
        return list;
    }
}
