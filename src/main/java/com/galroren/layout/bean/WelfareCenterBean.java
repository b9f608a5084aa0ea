/*
 * One page of welfare-centre activities; count is the total across all pages, and list holds only
 * this page's items.
 */
package com.galroren.layout.bean;

import java.util.ArrayList;

/**
 * 福利中心活动列表（分页）
 */
public class WelfareCenterBean {

    /** 总条数 */
    private int count;
    private ArrayList<WelfareCenterItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<WelfareCenterItemBean> getList() {
        return list;
    }
}
