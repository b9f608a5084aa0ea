package com.galroren.layout.bean.response.pay;

import com.galroren.layout.bean.response.ResultWrapper;

/**
 * 余额支付（平台币/钻石币）的下单响应：state "0" 即已支付
 */
public class PayParamsResponse extends ResultWrapper {
}
