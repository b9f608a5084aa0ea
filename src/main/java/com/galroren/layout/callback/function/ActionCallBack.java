/*
 * Generic result channel: an int type tag plus an untyped Object payload that the implementer must
 * cast.
 */
package com.galroren.layout.callback.function;

public interface ActionCallBack {
    void onActionResult(int type, Object obj);
}
