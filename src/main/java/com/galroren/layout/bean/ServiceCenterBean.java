/*
 * The service-centre setting read from the server. serviceType is a string code, so callers
 * compare it with equals, not as a number.
 */
package com.galroren.layout.bean;

/**
 * 客服中心配置：serviceType "0" 工单页面，"1" 网页地址，"2"、"3" 见 serviceTypeDesc
 */
public class ServiceCenterBean {

    private String serviceType;
    private String serviceTypeDesc;

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }
}
