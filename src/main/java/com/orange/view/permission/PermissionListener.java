/*
 * Single callback reporting whether the requested permission was granted.
 */
package com.orange.view.permission;

/**
 * 权限申请结果
 */
public interface PermissionListener {
    void requestPermissionResult(boolean granted);
}
