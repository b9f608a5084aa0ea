/*
 * Response wrapper whose typed getData override returns the PreOrderInfo payload that setData
 * stored.
 */
package com.galroren.layout.bean.response;

import com.galroren.layout.bean.PreOrderInfo;

/**
 * 订单预申请响应
 */
public class OrderInfoResponse extends ResultWrapper{
    private PreOrderInfo data;

    @Override
    public PreOrderInfo getData() {
        return data;
    }

    public void setData(PreOrderInfo data) {
        this.data = data;
    }
}
