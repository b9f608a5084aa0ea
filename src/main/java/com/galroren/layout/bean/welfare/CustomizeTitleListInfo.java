/*
 * One page of custom-title applications; count is the total across all pages, and list holds this
 * page's items.
 */
package com.galroren.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 定制称号申请列表（分页）
 */
public class CustomizeTitleListInfo {

    /** 总条数 */
    private int count;
    private ArrayList<CustomizeTitleItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<CustomizeTitleItemInfo> getList() {
        return list;
    }
}
