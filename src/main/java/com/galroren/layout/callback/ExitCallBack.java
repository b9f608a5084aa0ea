/*
 * A single no-argument notification that an exit has happened.
 */
package com.galroren.layout.callback;

public interface ExitCallBack {
    void onExit();
}
