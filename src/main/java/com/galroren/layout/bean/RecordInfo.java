/*
 * Represents one feedback record. It holds the feedback's id, type, content, creation and update
 * times, and partner and game. It also holds the submitting user's email, zone, name and role,
 * plus the answers and a pics value. Values are held as set: times stay as text and the answer
 * list is kept by reference. The answer count is stored separately from the list. Nothing here
 * keeps the two in step, so a caller that changes one must update the other.
 */
package com.galroren.layout.bean;

import java.util.ArrayList;

/**
 * Unlike the pay classes in this package, it does not implement Serializable, so Java
 * serialization of an object that holds a RecordInfo fails.
 */
public class RecordInfo {
  private String feedback_id;
  private String feedback_type;
  private String feedback_content;
  /**
   * Creation and update times are Strings; no date parsing or ordering check happens here.
   */
  private String feedback_created_at;
  private String feedback_updated_at;
  /**
   * A String count held apart from feedback_answers; setting either one leaves the other
   * unchanged.
   */
  private String feedback_answer_count;
  private String feedback_partner_id;
  private String feedback_partner_game;
  private String feedback_user_email;
  private String feedback_user_zone;
  private String feedback_user_name;
  private String feedback_user_role;
  /**
   * The getter returns this same list, so adding answers through it changes this record directly.
   */
  private ArrayList<AnswerInfo> feedback_answers;
  /**
   * A single String, not a list, even though more than one picture may be meant; any splitting is
   * left to callers.
   */
  private String feedback_pics;

  public String getFeedback_id() {
    return feedback_id;
  }

  public void setFeedback_id(String feedback_id) {
    this.feedback_id = feedback_id;
  }

  public String getFeedback_type() {
    return feedback_type;
  }

  public void setFeedback_type(String feedback_type) {
    this.feedback_type = feedback_type;
  }

  public String getFeedback_content() {
    return feedback_content;
  }

  public void setFeedback_content(String feedback_content) {
    this.feedback_content = feedback_content;
  }

  public String getFeedback_created_at() {
    return feedback_created_at;
  }

  public void setFeedback_created_at(String feedback_created_at) {
    this.feedback_created_at = feedback_created_at;
  }

  public String getFeedback_answer_count() {
    return feedback_answer_count;
  }

  public void setFeedback_answer_count(String feedback_answer_count) {
    this.feedback_answer_count = feedback_answer_count;
  }

  public ArrayList<AnswerInfo> getFeedback_answers() {
    return feedback_answers;
  }

  public void setFeedback_answers(ArrayList<AnswerInfo> feedback_answers) {
    this.feedback_answers = feedback_answers;
  }

  public String getFeedback_updated_at() {
    return feedback_updated_at;
  }

  public void setFeedback_updated_at(String feedback_updated_at) {
    this.feedback_updated_at = feedback_updated_at;
  }

  public String getFeedback_partner_id() {
    return feedback_partner_id;
  }

  public void setFeedback_partner_id(String feedback_partner_id) {
    this.feedback_partner_id = feedback_partner_id;
  }

  public String getFeedback_partner_game() {
    return feedback_partner_game;
  }

  public void setFeedback_partner_game(String feedback_partner_game) {
    this.feedback_partner_game = feedback_partner_game;
  }

  public String getFeedback_user_email() {
    return feedback_user_email;
  }

  public void setFeedback_user_email(String feedback_user_email) {
    this.feedback_user_email = feedback_user_email;
  }

  public String getFeedback_user_zone() {
    return feedback_user_zone;
  }

  public void setFeedback_user_zone(String feedback_user_zone) {
    this.feedback_user_zone = feedback_user_zone;
  }

  public String getFeedback_user_name() {
    return feedback_user_name;
  }

  public void setFeedback_user_name(String feedback_user_name) {
    this.feedback_user_name = feedback_user_name;
  }

  public String getFeedback_user_role() {
    return feedback_user_role;
  }

  public void setFeedback_user_role(String feedback_user_role) {
    this.feedback_user_role = feedback_user_role;
  }

  public String getFeedback_pics() {
    return feedback_pics;
  }

  public void setFeedback_pics(String feedback_pics) {
    this.feedback_pics = feedback_pics;
  }

  /**
   * Prints all fourteen fields, with the answers printed through ArrayList's toString and each
   * AnswerInfo's own toString.
   */
  @Override
  public String toString() {
    return "RecordInfo{" +
            "feedback_id='" + feedback_id + '\'' +
            ", feedback_type='" + feedback_type + '\'' +
            ", feedback_content='" + feedback_content + '\'' +
            ", feedback_created_at='" + feedback_created_at + '\'' +
            ", feedback_updated_at='" + feedback_updated_at + '\'' +
            ", feedback_answer_count='" + feedback_answer_count + '\'' +
            ", feedback_partner_id='" + feedback_partner_id + '\'' +
            ", feedback_partner_game='" + feedback_partner_game + '\'' +
            ", feedback_user_email='" + feedback_user_email + '\'' +
            ", feedback_user_zone='" + feedback_user_zone + '\'' +
            ", feedback_user_name='" + feedback_user_name + '\'' +
            ", feedback_user_role='" + feedback_user_role + '\'' +
            ", feedback_answers=" + feedback_answers +
            ", feedback_pics='" + feedback_pics + '\'' +
            '}';
  }
}
