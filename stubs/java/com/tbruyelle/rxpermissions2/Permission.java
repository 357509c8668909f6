// Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions): only the members the app reads.
package com.tbruyelle.rxpermissions2;

/**
 * 一次权限申请的结果。
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
