/*
 * Serializable pair of per-platform strings, one for iOS and one for Android; toString prints both
 * quoted and shows 'null' for any value not set.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

public class AppUrlInfo implements Serializable {
    private String IOS;
    private String Android;

    public String getIOS() {
        return IOS;
    }

    public void setIOS(String IOS) {
        this.IOS = IOS;
    }

    public String getAndroid() {
        return Android;
    }

    public void setAndroid(String android) {
        Android = android;
    }

    @Override
    public String toString() {
        return "AppUrlInfo{" +
                "IOS='" + IOS + '\'' +
                ", Android='" + Android + '\'' +
                '}';
    }
}
