/*
 * Delivers one selected value as a String.
 */
package com.galroren.layout.callback.function;

public interface SelectDataCallBack {
    void onSelectDataResult(String data);
}
