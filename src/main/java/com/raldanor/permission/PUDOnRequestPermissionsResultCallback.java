package com.raldanor.permission;

/**
 * Result of a Permissioner run.
 */
public interface PUDOnRequestPermissionsResultCallback {
    void onSuccess();

    void onFail();
}
