/*
 * Pairs a long id with a text value for one item of top content.
 */
package com.galroren.layout.bean;

public class TopContentInfo {
  private long id;
  private String topContent;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getTopContent() {
    return topContent;
  }

  public void setTopContent(String topContent) {
    this.topContent = topContent;
  }
}
