/*
 * The Google billing order response. It adds the platform order number to the wrapper's state
 * fields; the number is read only through its getter.
 */
package com.galroren.layout.bean.response.pay;

import com.galroren.layout.bean.response.ResultWrapper;

/**
 * 谷歌支付的下单响应：orderNumber 与 state 同级
 */
public class GoogleBillingResponse extends ResultWrapper {

    /**
     * 平台订单号，购买时作为谷歌订单的关联ID
     */
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }
}
