/*
 * One page of exchange records; count is the total across every page, and list holds only the
 * records of this page.
 */
package com.galroren.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 兑换记录列表（分页）
 */
public class ExchangeRecordListInfo {

    /** 总条数 */
    private int count;
    private ArrayList<ExchangeRecordItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ExchangeRecordItemInfo> getList() {
        return list;
    }
}
