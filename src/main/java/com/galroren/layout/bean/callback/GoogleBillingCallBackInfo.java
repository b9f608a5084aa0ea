/*
 * The result of reporting a Google purchase to the server. payState is a string compared by its
 * text; firstOrder is a plain flag.
 */
package com.galroren.layout.bean.callback;

/**
 * 谷歌支付上报结果：payState 为 "SUCCESS" 时订单已确认，firstOrder 表示是否首充
 */
public class GoogleBillingCallBackInfo {

    private String payState;
    private boolean firstOrder;

    public String getPayState() {
        return payState;
    }

    public boolean isFirstOrder() {
        return firstOrder;
    }
}
