// Stand-in for RxPermissions (RxJava 1 flavour, not served): the answer for one permission.
package com.tbruyelle.rxpermissions;

/**
 * The library's Permission also carries shouldShowRequestPermissionRationale.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
