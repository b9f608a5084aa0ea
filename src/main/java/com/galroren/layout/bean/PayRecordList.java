/*
 * One page of recharge records; list holds this page's items, and total counts the records across
 * all pages.
 */
package com.galroren.layout.bean;

import java.util.ArrayList;

/**
 * 充值记录列表（分页）
 */
public class PayRecordList {

    private ArrayList<PayRecord> list;
    /** 总条数 */
    private int total;

    public ArrayList<PayRecord> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
