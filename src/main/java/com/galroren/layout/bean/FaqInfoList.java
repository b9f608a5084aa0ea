/*
 * total is text, so it must be parsed before it is compared with the list size.
 */
package com.galroren.layout.bean;

import java.util.ArrayList;

/**
 * 常见问题列表（分页）
 */
public class FaqInfoList {

    private ArrayList<FaqInfo> list;
    /** 总条数 */
    private String total;

    public ArrayList<FaqInfo> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
