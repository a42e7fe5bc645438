/*
 * The user as the login center reports it back.
 */
package com.obmebex.sdkall.entity;

public class UserInfos {

	public String userId;
	public String nickName;

	@Override
	public String toString() {
		return "UserInfos{userId=" + userId + ", nickName=" + nickName + "}";
	}
}
