// Stand-in for the TikTok Business SDK (com.tiktok:tiktok-business-android-sdk): the standard
// event names this project tracks.
package com.tiktok.appevents.base;

public enum EventName {
    LAUNCH_APP,
    REGISTRATION,
    LOGIN
}
