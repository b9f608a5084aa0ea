/*
 * A hook that hands a web view's console messages to custom handling.
 */
package com.galroren.layout.floatview;

import android.webkit.ConsoleMessage;

/**
 * Receives the page's console output. Returning true means the message was handled.
 */
public interface ConsoleLogInterceptor {

    boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
