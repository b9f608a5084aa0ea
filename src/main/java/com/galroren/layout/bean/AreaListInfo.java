/*
 * Read-only holder; with no setters, all three fields stay null unless filled by reflection-based
 * parsing.
 */
package com.galroren.layout.bean;

/**
 * 手机区号
 */
public class AreaListInfo {

    private String areanum;
    /** 中文名 */
    private String cname;
    /** 英文名 */
    private String ename;

    public String getAreanum() {
        return areanum;
    }

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }
}
