/*
 * Receives the outcome of a permission request, as PermissionTool reports it.
 */
package com.ec.union.ecu.spg.tool;

public interface OnApplyPermissionListener {

	void onPermissionReqSuccess();

	void onPermissionReqFail();
}
