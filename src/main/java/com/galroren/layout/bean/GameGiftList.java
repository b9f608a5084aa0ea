/*
 * One page of gifts; total counts all pages, so 10 loaded of a total of 25, for example, means
 * more remain. data is null until set.
 */
package com.galroren.layout.bean;

import java.util.ArrayList;

/**
 * 礼包列表（分页）
 */
public class GameGiftList {

    private ArrayList<GameGift> data;
    /** 总条数 */
    private int total;

    public ArrayList<GameGift> getData() {
        return data;
    }

    public void setData(ArrayList<GameGift> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
