/*
 * One page of activity entries; total counts the entries across all pages, so it can exceed the
 * size of data.
 */
package com.galroren.layout.bean;

import java.util.ArrayList;

/**
 * 活动列表（分页）
 */
public class HDList {

    private ArrayList<HDInfo> data;
    /** 总条数 */
    private int total;

    public ArrayList<HDInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
