/*
 * Holds a single permission name with a getter only; it stays null unless the field is set
 * directly.
 */
package com.galroren.gamesdk.model;

/**
 * One entry of assets/galroren_permission.info: a runtime permission the init screen asks for.
 */
public class PermissionInfo {

    private String permission;

    public String getPermission() {
        return permission;
    }
}
