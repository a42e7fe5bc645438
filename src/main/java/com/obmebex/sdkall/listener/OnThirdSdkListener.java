/*
 * How the game hears the results of the channel SDK's calls.
 */
package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

public interface OnThirdSdkListener {

	void onInitSucces();

	void onInitFail(String message, int code);

	void onLoginSuccess(CallbackInfo info);

	void onLoginFail(String message, int code);

	void onLogoutSuccess();

	void onExitSuccess();
}
