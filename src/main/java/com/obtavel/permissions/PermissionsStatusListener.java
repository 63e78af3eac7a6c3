package com.obtavel.permissions;

/**
 * Result of a runtime permission check, reported once per permission.
 */
public interface PermissionsStatusListener {

    void permissionSuccessful(String permission);

    void permissionFail(String permission);
}
