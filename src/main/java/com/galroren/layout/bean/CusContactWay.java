/*
 * type is a String, so compare it with "1" or "2" through equals, not as a number.
 */
package com.galroren.layout.bean;

/**
 * 在线客服的联系方式：type "1" QQ，"2" 其它（内容可复制）
 */
public class CusContactWay {

    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
