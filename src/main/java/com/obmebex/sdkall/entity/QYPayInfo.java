/*
 * A payment as the game describes it.
 */
package com.obmebex.sdkall.entity;

/**
 * Passed on as given: in the pay test, money 600, roleId r1, roleName Hero and exStr ex show up in
 * the SDK's doPay log as amount=600, roleId=r1, roleName=Hero and decStr=ex.
 */
public class QYPayInfo {

	private int money; //金额
	private String roleId;
	private String roleName;
	private String exStr; //透传参数

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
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

	public String getExStr() {
		return exStr;
	}

	public void setExStr(String exStr) {
		this.exStr = exStr;
	}
}
