package com.gh.platform.permission;

public interface GHPermissionCallback {

	/**
	 * 权限回调
	 * 
	 * @param requestCode
	 *            请求码
	 * @param result
	 *            权限结果
	 */
	public void onPermissionCallback(int requestCode, int result);
}
