package com.galroren.layout.constant;

/**
 *  comments：SDK 基本配置信息
 */
public class VersionConstants  {
    // SDK版本号
    public static final String SDK_VERSION = "2.3";
}
