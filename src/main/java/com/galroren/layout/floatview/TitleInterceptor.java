package com.galroren.layout.floatview;

/**
 * Receives the page title once the WebView reports it.
 */
public interface TitleInterceptor {

    /**
     * 获取到网页标题
     *
     * @param title 标题
     */
    void setTitle(String title);
}
