/*
 * question and answer are read-only. Only expand has a setter, and it starts false, so every
 * question shows collapsed until set.
 */
package com.galroren.layout.bean;

/**
 * 在线客服的常见问题；expand 只在本地记录展开状态
 */
public class CusQaInfo {

    private String question;
    private String answer;
    private boolean expand;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
