/*
 * Pairs a feedback picture's local file path with its address after upload. Only url has a setter,
 * so localPath stays as it was given to the constructor, while url can be filled in later.
 */
package com.galroren.layout.bean;

/**
 * 反馈图片：本地路径与上传后的地址；两者都为空时是"添加"格子
 */
public class PictrueInfo {

    private String localPath;
    private String url;

    public PictrueInfo() {
    }

    public PictrueInfo(String localPath, String url) {
        this.localPath = localPath;
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
