/*
 * Extends the raw ResultWrapper, so data is untyped, and these reply fields sit beside state,
 * errcMsg and error_code at the top level of the same object. All fields are read-only here.
 */
package com.galroren.gamesdk.model.bean;

/**
 * Reply of Api/hotUpdata. updataState "0" means no patch; otherwise the patch zip is at
 * downloadUrl, and mandatoryUpdate 1 makes the fix mandatory.
 */
public class HotUpdataResponse extends ResultWrapper {

    private String updataState;
    private String superver;
    private String sdkver;
    private String downloadUrl;
    private String md5;
    /**
     * An int, so an absent value reads as 0, which is not 1.
     */
    private int mandatoryUpdate;

    public String getUpdataState() {
        return updataState;
    }

    public String getSuperver() {
        return superver;
    }

    public String getSdkver() {
        return sdkver;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getMandatoryUpdate() {
        return mandatoryUpdate;
    }
}
