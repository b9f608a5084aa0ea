/*
 * The outcome of a welfare submission. Only msg can be changed, so the server's text can be
 * replaced after parsing.
 */
package com.galroren.layout.bean.welfare;

/**
 * 福利提交的结果：code "1"、"2" 为服务端的提示类型，msg 为提示内容
 */
public class FailPublicBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
