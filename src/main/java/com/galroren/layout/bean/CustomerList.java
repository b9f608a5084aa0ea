/*
 * Groups online customer-service data: a list of FAQ entries, a list of contact methods and a
 * service-time string. The getters return the stored lists themselves, so a change made through a
 * returned list changes this object.
 */
package com.galroren.layout.bean;

import java.util.ArrayList;

/**
 * 在线客服数据
 */

public class CustomerList {
    private ArrayList<CusQaInfo> serviceFAQ;
    private ArrayList<CusContactWay> serviceList;
    private String serviceTime;

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public ArrayList<CusQaInfo> getServiceFAQ() {
        return serviceFAQ;
    }

    public void setServiceFAQ(ArrayList<CusQaInfo> serviceFAQ) {
        this.serviceFAQ = serviceFAQ;
    }

    public ArrayList<CusContactWay> getServiceList() {
        return serviceList;
    }

    public void setServiceList(ArrayList<CusContactWay> serviceList) {
        this.serviceList = serviceList;
    }
}
