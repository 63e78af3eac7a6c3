/*
 * Holds one row of the permission list: a name, description, icon resource and guarantee flag, all
 * fixed at construction, plus a checked flag that can change.
 */
package com.oblefen.zhongtui.user.base;

/**
 * One row of the permission explanation list. A guaranteed permission is required and cannot be
 * unchecked.
 */
public class PermissionItem {

    private final String permissionName;
    private final String permissionDesc;
    private final int permissionIconRes;
    private final boolean guarantee;
    private boolean checked;

    public PermissionItem(String permissionName, String permissionDesc, int permissionIconRes, boolean guarantee) {
        this.permissionName = permissionName;
        this.permissionDesc = permissionDesc;
        this.permissionIconRes = permissionIconRes;
        this.guarantee = guarantee;
        // Guaranteed rows start checked and others unchecked. setChecked does not consult
        // guarantee, so keeping a guaranteed row checked is left to whoever calls it.
        this.checked = guarantee;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public int getPermissionIconRes() {
        return permissionIconRes;
    }

    public boolean isGuarantee() {
        return guarantee;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
