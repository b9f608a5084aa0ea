package com.galroren.gamesdk.constants;

/**
 * 版本号常量类
 */
public class YLOSVersionConstants {
    /**
     * sdk版本
     */
    public static final String SDK_VERSION = "1.2";
}
