/*
 * Stand-in for the DkwGameSdk channel SDK, a sign-in and billing service that can't be had here
 * (stubs/, see README). It answers through the callback given to initSdk: init succeeds; login
 * asks for an account name in a plain dialog and gives a UserInfo for it, signed from its fields;
 * the float view is a small button over the activity whose tap logs out; pay answers unpaid; exit
 * asks for confirmation. Every call is logged under the tag DkwGameSdk with what it was given.
 */
package com.dkwsdk.dkw.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dkwsdk.dkw.sdk.callback.DkwExitCallback;
import com.dkwsdk.dkw.sdk.callback.DkwSdkCallback;
import com.dkwsdk.dkw.sdk.info.PayInfo;
import com.dkwsdk.dkw.sdk.info.RoleInfo;
import com.dkwsdk.dkw.sdk.info.UserInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DkwGameSdk {

	public static final String TAG = "DkwGameSdk";
	private static final DkwGameSdk instance = new DkwGameSdk();

	private DkwSdkCallback callback;
	private UserInfo user;
	private Button floatView;

	public static DkwGameSdk getInstance() {
		return instance;
	}

	/**
	 * The sign of a login: the MD5, in hex, of its user id, nickname and login time in a row.
	 */
	public static String sign(String... fields) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.join("", fields).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public void initSdk(Activity activity, final DkwSdkCallback callback) {
		Log.i(TAG, "initSdk " + activity.getLocalClassName());
		this.callback = callback;
		post(new Runnable() {
			@Override
			public void run() {
				callback.onInit(true);
			}
		});
	}

	public void doLogin(Activity activity) {
		Log.i(TAG, "doLogin " + activity.getLocalClassName());
		final EditText account = new EditText(activity);
		account.setHint("账号");
		new AlertDialog.Builder(activity).setTitle("DKW 账号登录").setView(account).setCancelable(false)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = account.getText().toString().trim();
						long logintime = System.currentTimeMillis() / 1000;
						user = new UserInfo(name, name, logintime, sign(name, name, String.valueOf(logintime)));
						Log.i(TAG, "login " + user);
						callback.onLoginResult(user);
					}
				}).show();
	}

	public void doPay(Activity activity, PayInfo payInfo) {
		Log.i(TAG, "doPay amount=" + payInfo.getAmount() + " order=" + payInfo.getOrder() + " roleId=" + payInfo.getRoleId()
				+ " roleName=" + payInfo.getRoleName() + " serverId=" + payInfo.getServerId() + " decStr=" + payInfo.getDecStr());
		post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(false);
			}
		});
	}

	public void doSubmitRoleInfo(final RoleInfo roleInfo) {
		Log.i(TAG, "doSubmitRoleInfo " + roleInfo);
		post(new Runnable() {
			@Override
			public void run() {
				callback.onSubmitRoleInfoResult(0, "roleInfo " + roleInfo.getInfoType() + " ok");
			}
		});
	}

	public void doLogout() {
		Log.i(TAG, "doLogout " + user);
		user = null;
		removeFloatView();
		post(new Runnable() {
			@Override
			public void run() {
				callback.onLogoutResult(true);
			}
		});
	}

	public void doExit(Activity activity, final DkwExitCallback exitCallback) {
		Log.i(TAG, "doExit " + activity.getLocalClassName());
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitCallback.onExitResult(true);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitCallback.onExitResult(false);
					}
				}).show();
	}

	/**
	 * Shows the float button over the activity while a user is logged in.
	 */
	public void doShowFloatView(Activity activity) {
		Log.i(TAG, "doShowFloatView " + activity.getLocalClassName() + " user=" + user);
		if (user == null) {
			return;
		}
		if (floatView == null || floatView.getContext() != activity) {
			removeFloatView();
			floatView = new Button(activity);
			floatView.setText("注销");
			floatView.setTextColor(Color.WHITE);
			floatView.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
			floatView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "float view logout " + user);
					user = null;
					removeFloatView();
					callback.onFloatWindowLogoutResult(true);
				}
			});
			FrameLayout content = activity.findViewById(android.R.id.content);
			content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		}
		floatView.setVisibility(View.VISIBLE);
	}

	public void doHideFloatView(Activity activity) {
		Log.i(TAG, "doHideFloatView " + activity.getLocalClassName());
		if (floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}

	private void removeFloatView() {
		if (floatView != null && floatView.getParent() != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
		}
		floatView = null;
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart " + activity.getLocalClassName());
	}

	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart " + activity.getLocalClassName());
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity.getLocalClassName());
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity.getLocalClassName());
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop " + activity.getLocalClassName());
	}

	public void onNewIntent(Activity activity, Intent intent) {
		Log.i(TAG, "onNewIntent " + activity.getLocalClassName() + " " + intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + activity.getLocalClassName() + " requestCode=" + requestCode + " resultCode=" + resultCode + " " + data);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult " + activity.getLocalClassName() + " requestCode=" + requestCode
				+ " " + java.util.Arrays.toString(permissions) + " " + java.util.Arrays.toString(grantResults));
	}

	public void onDestorySdk() {
		Log.i(TAG, "onDestorySdk");
		removeFloatView();
	}
}
