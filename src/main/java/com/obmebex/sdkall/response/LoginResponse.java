/*
 * The login center's reply to a token check, with the user it read from the token.
 */
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.UserInfos;

public class LoginResponse extends Response {

	private final Data data;

	public LoginResponse(int code, String message, Data data) {
		super(code, message);
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		private final UserInfos args;

		public Data(UserInfos args) {
			this.args = args;
		}

		public UserInfos getArgs() {
			return args;
		}
	}
}
