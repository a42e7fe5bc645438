/*
 * The game's main screen, started through the com.game.lwdj action once the privacy terms are
 * agreed. It sets the channel adapter going: init, then login, showing the result; a logout asks
 * for a new login, and Back leaves through the SDK's exit confirmation. Its lifecycle is handed on
 * to the adapter.
 */
package com.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.sdk.request.QYRequest;

/**
 * Implements the SDK listener itself, so each init, login, logout and exit result lands in one of
 * the callbacks below and is shown in the single status line.
 */
public class MainActivity extends Activity implements OnThirdSdkListener {

	/**
	 * The singleton adapter from QYRequest.getInstance; every SDK call and every forwarded
	 * lifecycle event goes through this one object.
	 */
	private QYRequest request;
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout mLayout = new LinearLayout(this);
		mLayout.setBackgroundColor(Color.BLACK);
		status = new TextView(this);
		status.setTextColor(Color.WHITE);
		status.setText("初始化中…");
		mLayout.addView(status);
		setContentView(mLayout);

		request = QYRequest.getInstance(this);
		// The listener has to be set before doThridInit, or the init result has nowhere to go and
		// login never starts.
		request.setTargetsdkListener(this);
		request.doThridInit(this);
	}

	@Override
	public void onInitSucces() {
		status.setText("初始化成功，登录中…");
		// Login starts only here, after a successful init; on onInitFail the screen just shows the
		// message and code, for example "timeout (3)", and nothing retries.
		request.doThirdLogin(this);
	}

	@Override
	public void onInitFail(String message, int code) {
		status.setText(message + " (" + code + ")");
	}

	@Override
	public void onLoginSuccess(CallbackInfo info) {
		status.setText("登录成功 userId=" + info.userId);
	}

	@Override
	public void onLoginFail(String message, int code) {
		status.setText("登录失败: " + message + " (" + code + ")");
	}

	@Override
	public void onLogoutSuccess() {
		status.setText("已注销，请重新登录");
		// A logout goes straight back into the login flow instead of leaving the user on a
		// logged-out screen.
		request.doThirdLogin(this);
	}

	@Override
	public void onExitSuccess() {
		// Reached once the SDK's exit confirmation is accepted; when isexitbyExitView is true this
		// is the only way the activity finishes.
		finish();
	}

	@Override
	public void onBackPressed() {
		// When the SDK handles exiting, Back only opens its confirmation and the activity stays
		// until onExitSuccess; otherwise Back finishes as usual.
		if (request.isexitbyExitView()) {
			request.doThridExit(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		request.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		request.onReStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		request.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		request.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		request.onStop(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		request.onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		request.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		request.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is released after the activity's own teardown, and this class does not use
		// request again afterwards.
		request.sdkDestroy();
	}
}
