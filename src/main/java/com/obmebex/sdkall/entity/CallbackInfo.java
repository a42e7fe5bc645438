/*
 * What the game is told on a successful login.
 */
package com.obmebex.sdkall.entity;

public class CallbackInfo {
	public String userId;
	public String platformUserId;
}
