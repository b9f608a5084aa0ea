/*
 * Returns the chosen photo source as an int; the interface defines none of its values.
 */
package com.galroren.layout.callback.function;

public interface ChoosePhotoFromCallBack {
    void onChooseResult(int result);
}
