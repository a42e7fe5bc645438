/*
 * Stand-in for the DkwGameSdk channel SDK (stubs/, see README): the answer of the exit dialog.
 */
package com.dkwsdk.dkw.sdk.callback;

public interface DkwExitCallback {

	void onExitResult(boolean isexit);
}
