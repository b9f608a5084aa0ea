/*
 * Holds one custom-title application as the server returns it. It has the title, its template name
 * and picture, the review status as an int, the apply time and a remark. All fields are read-only
 * here.
 */
package com.galroren.layout.bean.welfare;

/**
 * 一条定制称号申请；status 0-3 为审核状态
 */
public class CustomizeTitleItemInfo {

    private String titleName;
    private String titleTempName;
    private String titlePicture;
    private int status;
    private String applyTime;
    private String remark;

    public String getTitleName() {
        return titleName;
    }

    public String getTitleTempName() {
        return titleTempName;
    }

    public String getTitlePicture() {
        return titlePicture;
    }

    public int getStatus() {
        return status;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getRemark() {
        return remark;
    }
}
