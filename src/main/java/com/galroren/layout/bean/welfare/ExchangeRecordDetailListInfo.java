/*
 * One page of exchange-record details; count is the total across all pages, and list holds only
 * this page's entries.
 */
package com.galroren.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 兑换记录明细（分页）
 */
public class ExchangeRecordDetailListInfo {

    /** 总条数 */
    private int count;
    private ArrayList<ExchangeRecordDetailItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ExchangeRecordDetailItemInfo> getList() {
        return list;
    }
}
