/*
 * One page of server-naming applications; count is the total across all pages, and list holds this
 * page's items.
 */
package com.galroren.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 区服冠名申请列表（分页）
 */
public class ServiceNameListInfo {

    /** 总条数 */
    private int count;
    private ArrayList<ServiceNameItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ServiceNameItemInfo> getList() {
        return list;
    }
}
