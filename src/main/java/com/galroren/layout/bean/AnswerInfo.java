/*
 * Plain data holder for one reply to a feedback entry: the reply id, the feedback id it answers,
 * created and updated time strings, the reply text, and the staff member's id and username. All
 * values are strings stored as given, with no parsing or checks, and toString renders every field.
 */
package com.galroren.layout.bean;

/**
 * 反馈回复
 */
public class AnswerInfo {

    /**
     * The three-argument constructor does not set this id, so it stays null until
     * setFeedback_answer_id is called.
     */
    private String  feedback_answer_id;
    //反馈id
    private String  feedback_id ;
    //回复时间
    private String feedback_answer_created_at ;
    //更新时间
    private String  feedback_answer_updated_at;
    //回复内容
    private String  feedback_answer;
    //客服id
    private String feedback_answer_admin_id;
    //客服username
    private String feedback_answer_admin_username;

    /**
     * Fills only the reply text and the staff id and username; both ids and both time strings stay
     * null until they are set.
     */
    public AnswerInfo(String feedback_answer, String feedback_answer_admin_id, String feedback_answer_admin_username) {
        this.feedback_answer = feedback_answer;
        this.feedback_answer_admin_id = feedback_answer_admin_id;
        this.feedback_answer_admin_username = feedback_answer_admin_username;
    }

    /**
     * Leaves every field null, for callers that fill the object field by field through the
     * setters.
     */
    public AnswerInfo() {
    }

    public String getFeedback_answer() {
        return feedback_answer;
    }

    public void setFeedback_answer(String feedback_answer) {
        this.feedback_answer = feedback_answer;
    }

    public String getFeedback_answer_admin_id() {
        return feedback_answer_admin_id;
    }

    public void setFeedback_answer_admin_id(String feedback_answer_admin_id) {
        this.feedback_answer_admin_id = feedback_answer_admin_id;
    }

    public String getFeedback_answer_admin_username() {
        return feedback_answer_admin_username;
    }

    public void setFeedback_answer_admin_username(String feedback_answer_admin_username) {
        this.feedback_answer_admin_username = feedback_answer_admin_username;
    }

    public String getFeedback_answer_id() {
        return feedback_answer_id;
    }

    public void setFeedback_answer_id(String feedback_answer_id) {
        this.feedback_answer_id = feedback_answer_id;
    }

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public String getFeedback_answer_created_at() {
        return feedback_answer_created_at;
    }

    public void setFeedback_answer_created_at(String feedback_answer_created_at) {
        this.feedback_answer_created_at = feedback_answer_created_at;
    }

    public String getFeedback_answer_updated_at() {
        return feedback_answer_updated_at;
    }

    public void setFeedback_answer_updated_at(String feedback_answer_updated_at) {
        this.feedback_answer_updated_at = feedback_answer_updated_at;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes; a null field prints as 'null', for example
        // feedback_id='null', so an unset value and the text "null" look the same.
        return "AnswerInfo{" +
                "feedback_answer_id='" + feedback_answer_id + '\'' +
                ", feedback_id='" + feedback_id + '\'' +
                ", feedback_answer_created_at='" + feedback_answer_created_at + '\'' +
                ", feedback_answer_updated_at='" + feedback_answer_updated_at + '\'' +
                ", feedback_answer='" + feedback_answer + '\'' +
                ", feedback_answer_admin_id='" + feedback_answer_admin_id + '\'' +
                ", feedback_answer_admin_username='" + feedback_answer_admin_username + '\'' +
                '}';
    }
}
