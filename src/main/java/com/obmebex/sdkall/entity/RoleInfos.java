/*
 * The game's role information; infoType 0 is a new role, 3 a level-up, others entering a server.
 */
package com.obmebex.sdkall.entity;

public class RoleInfos {

	/**
	 * The tests see 0 logged by the SDK as createRole, 3 as levelUp and 2 as setRole; an unset
	 * infoType is 0, so a RoleInfos sent without one counts as a new role.
	 */
	private int infoType;
	private String roleId;
	/**
	 * Kept as a string, so it is passed on as given with no range check.
	 */
	private String roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Used by the sdkRoleInfo log line; unset fields print as null, for example roleId=null.
	 */
	@Override
	public String toString() {
		return "RoleInfos{infoType=" + infoType + ", roleId=" + roleId + ", roleLevel=" + roleLevel
				+ ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName + "}";
	}
}
