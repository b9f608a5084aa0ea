/*
 * A mutable holder whose six string fields are filled one setter at a time and read back through
 * getters. Nothing is checked, converted or derived here, so each field stays null until something
 * sets it, and the same object can be updated step by step as the patch moves from reply to
 * download to unpacked directory.
 */
package com.galroren.gamesdk.model.bean;

/**
 * A hot-fix patch being fetched: its state and versions from the server, where it comes from and
 * the directory it is unpacked into.
 */
public class BundleInfo {

    private String updataState;
    private String superVersion;
    private String sdkVersion;
    private String downLoadUrl;
    private String md5;
    private String path;

    public String getUpdataState() {
        return updataState;
    }

    public void setUpdataState(String updataState) {
        this.updataState = updataState;
    }

    public String getSuperVersion() {
        return superVersion;
    }

    public void setSuperVersion(String superVersion) {
        this.superVersion = superVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
