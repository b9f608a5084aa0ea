package com.galroren.layout.constant;

/**
 * Switches of the layout layer. MERGE_SWITCH and JUHE_SWITCH are set by YLGame.auth from the
 * channel key.
 */
public class SwitchConstants {

    /** 日志输出开关 */
    public static boolean LOG_CAT_SWITCH = false;

    /** 聚合开关 */
    public static boolean JUHE_SWITCH = false;

    /** 聚合渠道编号，未知渠道为 10 */
    public static int MERGE_SWITCH = 10;

    /** 支付路线：100 强制非谷歌支付，200 强制谷歌支付，其它值按服务器的 otherShow */
    public static int MYPAY = 0;
}
