/*
 * Paired show and hide hooks, both without arguments.
 */
package com.galroren.layout.callback.function;

public interface OfflineRewardCallBack {
    void show();

    void hide();
}
