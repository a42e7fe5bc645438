/*
 * Stand-in for the DkwGameSdk channel SDK (stubs/, see README): the callback given to initSdk.
 */
package com.dkwsdk.dkw.sdk.callback;

import com.dkwsdk.dkw.sdk.info.RealNameInfo;
import com.dkwsdk.dkw.sdk.info.UserInfo;

public interface DkwSdkCallback {

	void onInit(boolean success);

	void onLoginResult(UserInfo userInfo);

	void onPayResult(boolean isPay);

	void onLogoutResult(boolean isLogout);

	void onSubmitRoleInfoResult(int code, String message);

	void onRealNameResult(RealNameInfo realNameInfo);

	void onFail(int code, String message);

	void onFloatWindowLogoutResult(boolean isLogout);
}
