// Stand-in for the TikTok Business SDK (com.tiktok:tiktok-business-android-sdk): the constants of
// content events, here the currencies this project uses.
package com.tiktok.appevents.contents;

public class TTContentsEventConstants {

    public enum Currency {
        JPY
    }
}
