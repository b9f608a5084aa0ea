package com.galroren.gamesdk.constants;

/**
 * 服务器配置类
 */
public class ServerConfig {
    /**
     * 服务器切换参数
     */
    public static int configType = 4;
    /**
     * 正式服务器配置类型
     */
    public static final int OUT_CONFIG_TYPE = 1;
}
