/*
 * Stand-in for the DkwGameSdk channel SDK (stubs/, see README): role information handed to
 * doSubmitRoleInfo.
 */
package com.dkwsdk.dkw.sdk.info;

public class RoleInfo {

	private String infoType;
	private String roleId;
	private String roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;
	private String sUserId;

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setsUserId(String sUserId) {
		this.sUserId = sUserId;
	}

	public String getInfoType() {
		return infoType;
	}

	@Override
	public String toString() {
		return "RoleInfo{infoType=" + infoType + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName="
				+ roleName + ", serverId=" + serverId + ", serverName=" + serverName + ", sUserId=" + sUserId + "}";
	}
}
