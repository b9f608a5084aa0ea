/*
 * Pairs an int type with a class name through getters only; unless the fields are set directly,
 * type reads 0 and plugnName null.
 */
package com.galroren.gamesdk.model;

/**
 * One entry of assets/galroren_module.info: a component type (YLOSConstants.TYPE_*) and the class
 * that implements it.
 */
public class PlugnConfig {

    private int type;
    private String plugnName;

    public int getType() {
        return type;
    }

    public String getPlugnName() {
        return plugnName;
    }
}
