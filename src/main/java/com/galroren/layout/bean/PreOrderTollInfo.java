/*
 * Carries four display settings as strings: a toll status plus a compensation status, title and
 * link. Nothing is parsed or checked here, and toString prints all four for logging.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

public class PreOrderTollInfo implements Serializable {
    /**
     * Status values are Strings rather than booleans, so callers compare them as text.
     */
    private String  showTollStatus;
    private String  showCompensationStatus;
    private String showCompensationTitle;
    private String showCompensationUrl;

    public String getShowTollStatus() {
        return showTollStatus;
    }

    public void setShowTollStatus(String showTollStatus) {
        this.showTollStatus = showTollStatus;
    }

    public String getShowCompensationStatus() {
        return showCompensationStatus;
    }

    public void setShowCompensationStatus(String showCompensationStatus) {
        this.showCompensationStatus = showCompensationStatus;
    }

    public String getShowCompensationTitle() {
        return showCompensationTitle;
    }

    public void setShowCompensationTitle(String showCompensationTitle) {
        this.showCompensationTitle = showCompensationTitle;
    }

    public String getShowCompensationUrl() {
        return showCompensationUrl;
    }

    public void setShowCompensationUrl(String showCompensationUrl) {
        this.showCompensationUrl = showCompensationUrl;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "PreOrderTollInfo{" +
                "showTollStatus='" + showTollStatus + '\'' +
                ", showCompensationStatus='" + showCompensationStatus + '\'' +
                ", showCompensationTitle='" + showCompensationTitle + '\'' +
                ", showCompensationUrl='" + showCompensationUrl + '\'' +
                '}';
    }
}
