/*
 * The game's order for a payment.
 */
package com.obmebex.sdkall.entity;

public class ChargeResult {
	public String orderId;
}
