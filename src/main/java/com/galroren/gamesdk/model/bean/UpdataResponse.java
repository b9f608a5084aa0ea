/*
 * Extends the raw ResultWrapper, like HotUpdataResponse, and adds read-only fields beside the
 * envelope's state and error fields. The readme and md5 travel with the release URL.
 */
package com.galroren.gamesdk.model.bean;

/**
 * Reply of Api/checkUpdata. updataStatus "1" means a forced update to the APK at releaseUrl.
 */
public class UpdataResponse extends ResultWrapper {

    private String updataStatus;
    private String releaseVersionReadme;
    private String releaseUrl;
    private String releaseMd5;

    public String getUpdataStatus() {
        return updataStatus;
    }

    public String getReleaseVersionReadme() {
        return releaseVersionReadme;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public String getReleaseMd5() {
        return releaseMd5;
    }
}
