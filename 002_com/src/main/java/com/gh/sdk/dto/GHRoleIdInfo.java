/*
 * Record that links a user id to one game role: role id, name and level, all kept as strings.
 */
package com.gh.sdk.dto;

/**
 * The game role of one user, stored in role_info.db (GHRoleIdDb).
 */
public class GHRoleIdInfo {
	private String userId;
	private String roleId;
	private String roleName;
	/**
	 * Level is a String, so sorting by it compares text ("10" before "9") unless it is parsed
	 * first.
	 */
	private String level;

	public GHRoleIdInfo() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public String toString() {
		return "GHRoleIdInfo [userId=" + userId + ", roleId=" + roleId + ", roleName=" + roleName + ", level=" + level
				+ "]";
	}
}
