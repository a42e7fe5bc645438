/*
 * The arguments of a login-center request: the SDK's login fields as a JSON string.
 */
package com.obmebex.sdkall.entity;

public class Args {
	public String args;
}
