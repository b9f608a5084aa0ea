package com.galroren.layout.bean.response.pay;

import com.galroren.layout.bean.response.ResultWrapper;

/**
 * 支付宝下单响应（该支付方式已下线，仅用于解析）
 */
public class AliPayParamsResponse extends ResultWrapper {
}
