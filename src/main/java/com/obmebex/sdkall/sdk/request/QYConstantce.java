/*
 * Fixed values the SDK adapter reports: host package, SDK version and platform ID.
 */
package com.obmebex.sdkall.sdk.request;

public class QYConstantce {
	/**
	 * host包名
	 */
	public static final String PACK = "com.dkw.qy.zhanguzh";
	/**
	 * sdk版本号
	 */
	public static final String SDK_VERSION = "1.0.0";
	/**
	 * 平台对应的ID
	 */
	public static  String PLATFORM_ID = "500028";

}
