/*
 * One page of feedback records. Unlike the other paged lists, total is a String here, so it must
 * be parsed before it is used as a number.
 */
package com.galroren.layout.bean;

import java.util.ArrayList;

/**
 * 反馈记录列表（分页）
 */
public class RecordInfoList {

    private ArrayList<RecordInfo> list;
    /** 总条数 */
    private String total;

    public ArrayList<RecordInfo> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
