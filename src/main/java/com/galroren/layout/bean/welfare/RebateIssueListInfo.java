/*
 * One page of issue records; count is the total across all pages, and list holds only this page's
 * records.
 */
package com.galroren.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 发放记录列表（分页）
 */
public class RebateIssueListInfo {

    /** 总条数 */
    private int count;
    private ArrayList<RebateIssueItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<RebateIssueItemBean> getList() {
        return list;
    }
}
