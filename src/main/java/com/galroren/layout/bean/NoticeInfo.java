/*
 * A read-only pair of page addresses. Neither field has a setter, so both come straight from the
 * parsed response.
 */
package com.galroren.layout.bean;

/**
 * 登录后的公告：url 为公告页面，download_notice_url 非空时须先同意下载须知才能继续登录
 */
public class NoticeInfo {

    private String url;
    private String download_notice_url;

    public String getUrl() {
        return url;
    }

    public String getDownload_notice_url() {
        return download_notice_url;
    }
}
