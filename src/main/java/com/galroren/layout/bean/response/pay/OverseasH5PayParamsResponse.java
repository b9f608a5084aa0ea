/*
 * Response payload for an overseas H5 payment, carrying the payment host, an external-link flag
 * and a platform marker on top of ResultWrapper's common fields. Both flags are kept as strings,
 * so checks compare text such as "1" or "0".
 */
package com.galroren.layout.bean.response.pay;

import com.galroren.layout.bean.response.ResultWrapper;

public class OverseasH5PayParamsResponse extends ResultWrapper {

    /**
     * 支付域名
     */
    private String payUrl;

    /**
     * 域名是否外链 1是
     */
    private String isExternal;

    /**
     * 0安卓  1ios
     */
    private String head;

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getIsExternal() {
        return isExternal;
    }

    public void setIsExternal(String isExternal) {
        this.isExternal = isExternal;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
