/*
 * Holds one FAQ entry as strings: id, type, order, created and updated times, and the question,
 * answer and type text for one language. Nothing is parsed, and every field stays null until it is
 * set.
 */
package com.galroren.layout.bean;

public class FaqInfo {
    //问题id
    private String faq_id;
    //问题类型
    private String faq_type;
    /**
     * The order is kept as a string, so any numeric ordering needs a parse first; compared as
     * text, "10" sorts before "9".
     */
    private String faq_order;
    //添加时间
    private String faq_created_at;
    //更新时间
    private String faq_updated_at ;
    //某种语言的问题
    private String faq_lan_question ;
    //某种语言的回复
    private String faq_lan_answer;
    //某种语言的类型
    private String faq_lan_type;

    public String getFaq_id() {
        return faq_id;
    }

    public void setFaq_id(String faq_id) {
        this.faq_id = faq_id;
    }

    public String getFaq_type() {
        return faq_type;
    }

    public void setFaq_type(String faq_type) {
        this.faq_type = faq_type;
    }

    public String getFaq_order() {
        return faq_order;
    }

    public void setFaq_order(String faq_order) {
        this.faq_order = faq_order;
    }

    public String getFaq_created_at() {
        return faq_created_at;
    }

    public void setFaq_created_at(String faq_created_at) {
        this.faq_created_at = faq_created_at;
    }

    public String getFaq_updated_at() {
        return faq_updated_at;
    }

    public void setFaq_updated_at(String faq_updated_at) {
        this.faq_updated_at = faq_updated_at;
    }

    public String getFaq_lan_question() {
        return faq_lan_question;
    }

    public void setFaq_lan_question(String faq_lan_question) {
        this.faq_lan_question = faq_lan_question;
    }

    public String getFaq_lan_answer() {
        return faq_lan_answer;
    }

    public void setFaq_lan_answer(String faq_lan_answer) {
        this.faq_lan_answer = faq_lan_answer;
    }

    public String getFaq_lan_type() {
        return faq_lan_type;
    }

    public void setFaq_lan_type(String faq_lan_type) {
        this.faq_lan_type = faq_lan_type;
    }

    @Override
    public String toString() {
        // Lists all eight fields with each value in single quotes; an unset field prints as
        // 'null'.
        return "FaqInfo{" +
                "faq_id='" + faq_id + '\'' +
                ", faq_type='" + faq_type + '\'' +
                ", faq_order='" + faq_order + '\'' +
                ", faq_created_at='" + faq_created_at + '\'' +
                ", faq_updated_at='" + faq_updated_at + '\'' +
                ", faq_lan_question='" + faq_lan_question + '\'' +
                ", faq_lan_answer='" + faq_lan_answer + '\'' +
                ", faq_lan_type='" + faq_lan_type + '\'' +
                '}';
    }
}
