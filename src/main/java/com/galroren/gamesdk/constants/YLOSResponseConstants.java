package com.galroren.gamesdk.constants;

/**
 * 网络请求异步任务返回值
 */
public class YLOSResponseConstants {
    /**
     * 请求成功
     */
    public static final int REQUEST_SUCCESS = 1;
    /**
     * 请求失败
     */
    public static final int REQUEST_FAIL = 2;
    /**
     * 请求取消
     */
    public static final int REQUEST_CANCEL = 3;
    /**
     * 刷新下载进度
     */
    public static final int STATUS_REFRESH_PROGRESS = 1;
    /**
     * 下载完成
     */
    public static final int STATUS_DOWNLOAD_COMPOLETE = 2;
    /**
     * 拦截后续操作
     */
    public static final int STATUS_INTERCEPT = 4;
    /**
     * 程序异常终止
     */
    public static final int STATUS_EXCEPTION = 5;

}
