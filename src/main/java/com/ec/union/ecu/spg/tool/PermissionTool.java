/*
 * Requests Android runtime permissions for one activity and reports the outcome through an
 * OnApplyPermissionListener. The owner calls applyPermissions, which asks only for permissions not
 * yet granted, and then forwards the activity's onRequestPermissionsResult and onActivityResult so
 * the outcome is rechecked against the full list. Below API 23 everything counts as granted, and
 * from API 29 READ_PHONE_STATE is skipped in both the request and the check.
 * setOnApplyPermissionListener must come before applyPermissions, or the immediate success path
 * returns without telling anyone.
 */
package com.ec.union.ecu.spg.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionTool {

	/**
	 * Results carrying any other request code are ignored, so the host may forward callbacks that
	 * belong to its own requests.
	 */
	private final static int ACTIVITY_REQUEST_CODE = 54321;
	private final static int PERMISSION_REQUEST_CODE = 45540;

	private Activity activity;
	private String[] permissions;

	/**
	 * Rebuilt on every applyPermissions call, so it holds only the permissions still missing at
	 * that moment.
	 */
	private List<String> pendingPermissions;
	
	private OnApplyPermissionListener listener;
	
	public PermissionTool(Activity activity, String[] permissions) {
		this.activity = activity;
		this.permissions = permissions;
	}
	
	public void applyPermissions() {
		try {
			//检查权限(NEED_PERMISSION)是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//授权状况
				pendingPermissions = new ArrayList<>();
				
				// A null permissions array makes this loop throw; the catch prints it and no
				// listener method runs.
				for(String permission : permissions){
					// Example: on API 30 with CAMERA and READ_PHONE_STATE both denied only CAMERA
					// is queued, while on API 28 both are.
					if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !Manifest.permission.READ_PHONE_STATE.equals(permission))) {
						//拒绝授权
						pendingPermissions.add(permission);
					}
				}
				
				// With nothing missing no dialog is shown and success is reported at once.
				if (pendingPermissions.size() == 0) {
					//全部授权
					if (null == listener) {
						return;
					}
					
					listener.onPermissionReqSuccess();
				} else {
	                //缺少权限时，请求权限
					String[] permissions = new String[pendingPermissions.size()];
					pendingPermissions.toArray(permissions);
					
					//请求权限方法
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						//第1个参数是需要授权的数组，第2个参数是请求码
						activity.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
						//回调结果的实现在onRequestPermissionsResult中
					}
				}
			} else {
				if (null == listener) {
					return;
				}
				
				listener.onPermissionReqSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the full list passed to the constructor, not the pending list; a null list counts as
	 * all granted, and a null activity gives false from API 23.
	 */
	public boolean isAllRequestedPermissionGranted() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		if (null == activity) {
			return false;
		}

		if (permissions != null) {
			for (String permission : permissions) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Manifest.permission.READ_PHONE_STATE.equals(permission)) {
					continue;
				}
				if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * 调用方法onActivityResult(int requestCode, int resultCode, Intent data)
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ACTIVITY_REQUEST_CODE) {
			// The result data is not read; the outcome comes from re-querying every permission.
			if (isAllRequestedPermissionGranted()) {
				if (null != listener) {
					listener.onPermissionReqSuccess();
				}
			} else {
				if (null != listener) {
					listener.onPermissionReqFail();
				}
			}
		}
	}

	/** 用户响应于权限弹框的回调
	 * 调用方法onRequestPermissionsResult(int requestCode, String[] permissions,
	 int[] grantResults)
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		//requestCode即所声明的权限请求码，permissions所请求的权限，grantResults授权结果
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// The grantResults array is ignored and every permission is re-queried, so a partial
			// grant reports failure.
			if(isAllRequestedPermissionGranted()) {
				//再次判定所有权限均已授权
				if (null != listener) {
					//这里有权限获取的回调
					listener.onPermissionReqSuccess();
				}
			} else {
				if (null != listener) {
					//申请权限失败回调
					listener.onPermissionReqFail();
				}
			}
		}
	}
	
	public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
		this.listener = listener;
	}

}
