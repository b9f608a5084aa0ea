/*
 * Immutable pair: both values come only from the constructor, have no setters and are kept as
 * passed.
 */
package com.galroren.layout.bean;

/**
 * 反馈类型选项（本地列表）
 */
public class FeedbackInfo {

    private String type;
    private String content;

    public FeedbackInfo(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
