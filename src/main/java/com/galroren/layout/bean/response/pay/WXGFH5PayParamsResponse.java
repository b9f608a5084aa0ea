/*
 * The WeChat H5 order response. It adds the payment page address to the wrapper's state, message
 * and error fields.
 */
package com.galroren.layout.bean.response.pay;

import com.galroren.layout.bean.response.ResultWrapper;

/**
 * 微信官方H5支付的下单响应：payUrl 与 state 同级
 */
public class WXGFH5PayParamsResponse extends ResultWrapper {

    /**
     * 支付页面地址
     */
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
