package com.galroren.gamesdk.model.params;

/**
 * Screen orientation values of the "ScreenType" config key.
 */
public class YLOSScreenType {
    /** 横屏 */
    public static final int SCREEN_LAND = 1;
    /** 竖屏 */
    public static final int SCREEN_PORT = 2;
}
