/*
 * Stand-in for the DkwGameSdk channel SDK (stubs/, see README): the user a login gives.
 */
package com.dkwsdk.dkw.sdk.info;

public class UserInfo {

	private final String sUserId;
	private final String sNickName;
	private final long logintime;
	private final String sign;

	public UserInfo(String sUserId, String sNickName, long logintime, String sign) {
		this.sUserId = sUserId;
		this.sNickName = sNickName;
		this.logintime = logintime;
		this.sign = sign;
	}

	public String getsUserId() {
		return sUserId;
	}

	public String getsNickName() {
		return sNickName;
	}

	public long getLogintime() {
		return logintime;
	}

	public String getSign() {
		return sign;
	}

	@Override
	public String toString() {
		return "UserInfo{sUserId=" + sUserId + ", sNickName=" + sNickName + ", logintime=" + logintime + ", sign=" + sign + "}";
	}
}
