/*
 * Holds one message: its id, text and unread flag. It is Serializable, so it can be put in an
 * Intent or Bundle extra. Besides id, only is_no_view can be changed, which is how a message is
 * marked read.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

/**
 * 消息；is_no_view 1 为未读（未查看），0 为已读（全部已读时置 0）
 */
public class MessageInfoBean implements Serializable {

    private int id;
    private String content;
    private int is_no_view;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public int getIs_no_view() {
        return is_no_view;
    }

    public void setIs_no_view(int is_no_view) {
        this.is_no_view = is_no_view;
    }
}
