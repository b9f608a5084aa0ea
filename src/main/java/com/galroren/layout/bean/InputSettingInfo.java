/*
 * Wraps one int input-setting value, which is set through the constructor or the setter and
 * printed by toString.
 */
package com.galroren.layout.bean;

public class InputSettingInfo {
    private int currentInputSetting = 0;

    /**
     * The only constructor overwrites the 0 initializer, so every instance starts with the value
     * passed in.
     */
    public InputSettingInfo(int currentInputSetting) {
        this.currentInputSetting = currentInputSetting;
    }

    public int getCurrentInputSetting() {
        return currentInputSetting;
    }

    public void setCurrentInputSetting(int currentInputSetting) {
        this.currentInputSetting = currentInputSetting;
    }

    @Override
    public String toString() {
        return "InputSettingInfo{" + "currentInputSetting=" + currentInputSetting + '}';
    }
}
