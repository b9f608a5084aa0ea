/*
 * Cuts a URL down to its scheme and host.
 */
package com.galroren.layout.util;

import java.net.URL;

/**
 * 链接内容处理
 */
public class ContentUtil {

    /**
     * Scheme and host of a URL ("https://host"), used as the Referer of later loads. A URL that
     * cannot be parsed is returned unchanged.
     */
    public static String getHostName(String url) {
        String hostName = url;
        try {
            URL tempUrl = new URL(url);
            String host = tempUrl.getHost();
            String scheme = null;
            int index = url.indexOf("://");
            if (index != -1) {
                // The scheme is kept with its "://", and the port, path and query are all dropped.
                scheme = url.substring(0, index + 3);
            }
            hostName = scheme + host;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostName;
    }
}
