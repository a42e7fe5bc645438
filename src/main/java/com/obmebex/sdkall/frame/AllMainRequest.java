/*
 * The game's SDK framework: the base of each channel adapter. The game calls an adapter through
 * these methods and hears back through the listener it hands on. checkTokenByServer sends an
 * adapter's login token to the login center, whose address is the com_game_login_center
 * meta-data, and hands the reply to loadData2, or to loadEmptyData2 when it carries no data, on the
 * main thread.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Subclasses supply the platform id and SDK version sent with each token check, and decide in
 * loadData2 and loadEmptyData2 what a reply means for the listener.
 */
public abstract class AllMainRequest {

	/**
	 * 登录中心地址的meta-data
	 */
	public static final String LOGIN_CENTER = "com_game_login_center";
	/**
	 * The what handed to loadData2 and loadEmptyData2 for a token-check reply, so an adapter can
	 * tell it apart from its other calls.
	 */
	private static final int CHECK_TOKEN = 1;

	/**
	 * Used both to show the progress dialog and to read the login-center address from the
	 * manifest.
	 */
	private final Context mContext;
	private OnThirdSdkListener targetsdkListener;
	/**
	 * Set by checkTokenByServer and cleared only by hideDialog; this class never dismisses it on
	 * its own, so the adapter's reply handlers have to call hideDialog.
	 */
	private ProgressDialog dialog;

	public AllMainRequest(Context context) {
		this.mContext = context;
	}

	public void setTargetsdkListener(OnThirdSdkListener listener) {
		this.targetsdkListener = listener;
	}

	public OnThirdSdkListener getTargetsdkListener() {
		return targetsdkListener;
	}

	public abstract String getSDKVersionName();

	public abstract String getTargetPlatgormId();

	public abstract void doThridInit(OnThirdSdkListener listener);

	public abstract void doThirdLogin(OnThirdSdkListener listener);

	public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult result, OnThirdSdkListener listener);

	public abstract void loadData2(int what, Response response);

	public abstract void loadEmptyData2(int what, Response response);

	public abstract boolean isexitbyExitView();

	public abstract void doThridLogout(OnThirdSdkListener listener);

	public abstract void doThridExit(OnThirdSdkListener listener);

	public abstract void sdkSwitchUser();

	public abstract void onPause(Activity mCxt);

	public abstract void onResume(Activity mCxt);

	public abstract void onStart(Activity mCxt);

	public abstract void onReStart(Activity mCxt);

	public abstract void onStop(Activity mCxt);

	public abstract void onNewIntent(Activity mCxt, Intent intent);

	public abstract void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data);

	public abstract void sdkDestroy();

	public abstract void setcurrentmCtx(Activity currentmCtx);

	public abstract void showFlaot(Activity mCxt);

	public abstract void hideFlaot(Activity mCxt);

	/**
	 * 角色信息上传
	 */
	public void sdkRoleInfo(RoleInfos info) {
		// The base only logs the role and passes nothing on.
		LogUtil.log("sdkRoleInfo: " + info);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogUtil.log("onRequestPermissionsResult: " + requestCode);
	}

	public void hideDialog() {
		// The null check and the reset make a second call, or a call with no check running, do
		// nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 登录中心验证token: posts the args with the platform id, SDK version and channel.
	 */
	public void checkTokenByServer(Args args) {
		// ProgressDialog.show needs a thread with a Looper, so this runs on the main thread, and
		// the dialog is up before the request leaves.
		dialog = ProgressDialog.show(mContext, null, "登录验证中…");
		final String address = Utils.getMeTaData(mContext, LOGIN_CENTER);
		final JSONObject body = new JSONObject();
		// org.json drops a key whose value is null, so with no channel or no args the body simply
		// lacks that field.
		try {
			body.put("args", args.args);
			body.put("platformId", getTargetPlatgormId());
			body.put("sdkVersion", getSDKVersionName());
			body.put("channel", Constants.channel);
		} catch (JSONException e) {
			LogUtil.log(e.toString());
		}
		// Bound to the main looper, so loadData2 and loadEmptyData2 run on the main thread, where
		// they may touch views.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs on its own thread because Android refuses network calls on the
				// main thread.
				final Response response = post(address, body.toString());
				main.post(new Runnable() {
					@Override
					public void run() {
						// Only a LoginResponse with data counts as a login:
						// {"code":0,"data":{"args":{"userId":"alice"}}} goes to loadData2, while
						// {"code":11,"message":"账号为空"} or a failed request's Response(-1, …) goes
						// to loadEmptyData2.
						if (response instanceof LoginResponse && ((LoginResponse) response).getData() != null) {
							loadData2(CHECK_TOKEN, response);
						} else {
							loadEmptyData2(CHECK_TOKEN, response);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Network and JSON errors never escape: each becomes a plain Response with code -1 and the
	 * exception text.
	 */
	private static Response post(String address, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Ten-second limits make an unreachable center fail instead of holding the thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// For codes of 400 and up the error body is read, so the center's own code and message
			// still reach the adapter.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The bytes are gathered whole before decoding, so a UTF-8 character split across two
			// reads stays intact.
			for (int n; (n = in.read(buffer)) > 0; ) {
				reply.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(reply.toString("UTF-8"));
			JSONObject data = json.optJSONObject("data");
			// optJSONObject gives null when the key is missing or not an object, and loginData
			// then stays null.
			JSONObject user = data == null ? null : data.optJSONObject("args");
			LoginResponse.Data loginData = null;
			if (user != null) {
				UserInfos userInfos = new UserInfos();
				userInfos.userId = user.optString("userId");
				userInfos.nickName = user.optString("nickName");
				loginData = new LoginResponse.Data(userInfos);
			}
			// code is required: a reply without it throws JSONException and becomes Response(-1,
			// …), while a missing message becomes an empty string.
			return new LoginResponse(json.getInt("code"), json.optString("message"), loginData);
		} catch (IOException | JSONException e) {
			return new Response(-1, e.toString());
		}
	}
}
