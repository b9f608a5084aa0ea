/*
 * One page of exchangeable items; count gives the total over all pages, and list holds only the
 * items of this page.
 */
package com.galroren.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 可兑换道具列表（分页）
 */
public class ExchangListInfo {

    /** 总条数 */
    private int count;
    private ArrayList<ExchangItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ExchangItemInfo> getList() {
        return list;
    }
}
