/*
 * Delivers a selected address as province and city code strings.
 */
package com.galroren.layout.callback.function;

public interface SelectAddressCallBack {
    void onSelectAddressResult(String provinceCode, String cityCode);
}
