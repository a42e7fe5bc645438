/*
 * A reply of the login center: its code and message.
 */
package com.obmebex.sdkall.response;

public class Response {

	private final int code;
	private final String message;

	public Response(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
