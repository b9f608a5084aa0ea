/*
 * One page of title templates; count is the total across every page, and list holds only this
 * page's templates.
 */
package com.galroren.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 称号模板列表（分页）
 */
public class RebateTitleListInfo {

    /** 总条数 */
    private int count;
    private ArrayList<CustomTitleItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<CustomTitleItemBean> getList() {
        return list;
    }
}
