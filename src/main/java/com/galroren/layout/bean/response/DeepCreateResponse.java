/*
 * Adds the created order id to the wrapper's state, message and error fields.
 */
package com.galroren.layout.bean.response;

/**
 * 聚合层下单响应：orderid 与 state 同级
 */
public class DeepCreateResponse extends ResultWrapper {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
