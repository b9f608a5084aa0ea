/*
 * One page of messages; total counts the messages across every page, so it can be larger than the
 * size of data.
 */
package com.galroren.layout.bean;

import java.util.ArrayList;

/**
 * 消息列表（分页）
 */
public class MessageDataBean {

    private ArrayList<MessageInfoBean> data;
    /** 总条数 */
    private int total;

    public ArrayList<MessageInfoBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
