/*
 * Show and hide hooks, each taking an untyped Object argument.
 */
package com.galroren.layout.callback.function;

public interface PointCallBack {
    void show(Object obj);

    void hide(Object obj);
}
