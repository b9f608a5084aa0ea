/*
 * Carries one activity entry: its picture, title, publish time and the page it opens. It has no
 * setters, so its fields are filled by reflection, as a JSON parser does, and are only read here.
 */
package com.galroren.layout.bean;

/**
 * 活动
 */
public class HDInfo {

    /** 图片 */
    private String article_img_src;
    /** 标题 */
    private String article_title;
    /** 发布时间 */
    private String publish_time;
    /** 活动页面 */
    private String h5link;

    public String getArticle_img_src() {
        return article_img_src;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getH5link() {
        return h5link;
    }
}
