/*
 * Adapts the AllMainRequest framework to DkwGameSdk by forwarding init, login, logout, exit, pay,
 * role and lifecycle calls to the SDK singleton. Most calls cast the stored context to Activity,
 * so the context given to getInstance must be an Activity. doThridInit registers the one
 * DkwSdkCallback, which routes SDK events back to the listener saved there. A successful SDK login
 * stores the user ID and sends its fields to checkTokenByServer, and loadData2 turns a
 * LoginResponse into login success or failure. The server ID saved in sdkRoleInfo is what
 * doThirdPay sends, so it stays null until role info is submitted.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dkwsdk.dkw.sdk.DkwGameSdk;
import com.dkwsdk.dkw.sdk.callback.DkwExitCallback;
import com.dkwsdk.dkw.sdk.callback.DkwSdkCallback;
import com.dkwsdk.dkw.sdk.info.PayInfo;
import com.dkwsdk.dkw.sdk.info.RealNameInfo;
import com.dkwsdk.dkw.sdk.info.RoleInfo;
import com.dkwsdk.dkw.sdk.info.UserInfo;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class QYRequest extends AllMainRequest {

	public static final String TAG = QYRequest.class.getSimpleName();
	private Context mContext; //上下文
	private static QYRequest instance; //实例
	private OnThirdSdkListener onThirdSdkListener; //接口


	private String loginUserIDString; //UserID
	private String serveridString; //服务器id
	private String orderId; //订单id

	/**
	 * Log printing and file logging are switched off, and the channel is read from the
	 * com_game_channel metadata key before any SDK call.
	 */
	private QYRequest(Context context) {
		super(context);
		this.mContext = context;
		Constants.getInstance().setDebug(false); //LOG打印开关
		Constants.getInstance().setLogFalg(false); //文件打印开关
		Constants.channel = Utils.getMeTaData(mContext, "com_game_channel");

	}

	/**
	 * 获取单例
	 *
	 * @param context
	 * @return
	 */
	public static QYRequest getInstance(Context context) {// 获取实例
		// Double-checked creation: only the first context passed is kept, and later calls return
		// the same instance whatever context they pass.
		LogUtil.log("==============getInstance1=============");
		if (instance == null) {
			LogUtil.log("==============getInstance2=============");
			synchronized (QYRequest.class) {
				if (instance == null) {
					LogUtil.log("==============getInstance3=============");
					instance = new QYRequest(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 获取游戏SDKVersion版本号
	 *
	 * @return
	 */
	@Override
	public String getSDKVersionName() {
		return QYConstantce.SDK_VERSION;
	}

	/**
	 * 获取游戏SDKTargetPlatgormId
	 *
	 * @return
	 */
	@Override
	public String getTargetPlatgormId() {
		return QYConstantce.PLATFORM_ID;
	}

	/**
	 * 游戏sdk的初始化
	 */
	@Override
	public void doThridInit(OnThirdSdkListener listener) {

		// Saved before initSdk because the callback's onInit and logout handlers call this
		// listener.
		this.onThirdSdkListener = listener;
		DkwGameSdk.getInstance().initSdk((Activity)mContext,getDkwSdkCallback());
	}

	/**
	 * 游戏sdk的登录
	 */
	@Override
	public void doThirdLogin(OnThirdSdkListener listener) {
		// The result arrives through onLoginResult of the callback registered in doThridInit, not
		// through the listener passed here, so init must come first.
		DkwGameSdk.getInstance().doLogin((Activity)mContext);
	}

	/**
	 * 游戏sdk的支付
	 */
	@Override
	public void doThirdPay(QYPayInfo payInfo, ChargeResult result, OnThirdSdkListener listener) {

		// The order number comes from the charge result and the server ID from the last
		// sdkRoleInfo call.
		PayInfo dkwPayInfo=new PayInfo();
		dkwPayInfo.setAmount(payInfo.getMoney());
		dkwPayInfo.setOrder(result.orderId);
		dkwPayInfo.setRoleId(payInfo.getRoleId());
		dkwPayInfo.setRoleName(payInfo.getRoleName());
		dkwPayInfo.setServerId(serveridString);
		dkwPayInfo.setDecStr(payInfo.getExStr());
		LogUtil.log(dkwPayInfo.getAmount()+" "+dkwPayInfo.getOrder()+" "+dkwPayInfo.getRoleId()+" "
				+dkwPayInfo.getRoleName()+" "+dkwPayInfo.getServerId()+" "+dkwPayInfo.getDecStr());
		DkwGameSdk.getInstance().doPay((Activity) mContext,dkwPayInfo);
	}

	@Override
	public void loadData2(int what, Response response) {

		hideDialog();
		LogUtil.log("----------- TargetRequest callback -----------");
		LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
		CallbackInfo info = new CallbackInfo();
		// The cast to LoginResponse is unchecked, so this path expects only login replies.
		UserInfos userMessage = ( (LoginResponse)response ).getData().getArgs();
		LogUtil.log("args-->>" + userMessage.toString());
		// Code 15 means the login center accepted the token: userId and platformUserId both become
		// the ID stored in onLoginResult, then the float view is shown. Any other code goes to
		// onLoginFail with its message.
		if (response.getCode() == 15) {
			//登录中心验证成功
			info.userId = loginUserIDString;
			info.platformUserId = loginUserIDString;

			LogUtil.log("check token back--->>>" + info.userId + " | " +info.platformUserId);
			getTargetsdkListener().onLoginSuccess(info);  //登录接口返回登陆信息

			DkwGameSdk.getInstance().doShowFloatView((Activity)mContext);

		} else {
			//登录中心登录失败
			getTargetsdkListener().onLoginFail(response.getMessage(), response.getCode());
		}
	}

	@Override
	public void loadEmptyData2(int what, Response response) {

		// Only closes the dialog and logs; no listener is told.
		hideDialog();
		LogUtil.log("loadEmptyData response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
	}

	/**
	 * 是否通过退出界面退出
	 */
	@Override
	public boolean isexitbyExitView() {
		return true;

	}


	/**
	 * 游戏sdk的注销实现
	 */
	@Override
	public void doThridLogout(OnThirdSdkListener listener) {
		DkwGameSdk.getInstance().doLogout();
	}

	/**
	 * 游戏sdk的退出实现
	 */
	@Override
	public void doThridExit(final OnThirdSdkListener listener) {
		DkwGameSdk.getInstance().doExit((Activity)mContext,new DkwExitCallback() {
			@Override
			public void onExitResult(boolean isexit) {
				// The listener hears only a confirmed exit; if the user cancels, nothing is
				// reported.
				if (isexit) {
					listener.onExitSuccess();
				}
			}
		});
	}

	/**
	 * 角色信息上传
	 */
	@Override
	public void sdkRoleInfo(RoleInfos info) {
		super.sdkRoleInfo(info);
		// Kept for doThirdPay, which has no server ID of its own.
		this.serveridString=info.getServerId();
		String infoType="";
		// Maps the game's info type to SDK strings: 0 gives createRole, 3 gives levelUp, and any
		// other value, such as 1 or 2, gives setRole.
		switch (info.getInfoType()){
			case 0:
				infoType="createRole";
				break;
			case 3:
				infoType="levelUp";
				break;
			default:
				infoType="setRole";
		}

		RoleInfo roleInfo=new  RoleInfo();
		roleInfo.setInfoType(infoType);
		roleInfo.setRoleId(info.getRoleId());
		roleInfo.setRoleLevel(info.getRoleLevel());
		roleInfo.setRoleName(info.getRoleName());
		roleInfo.setServerId(info.getServerId());
		roleInfo.setServerName(info.getServerName());
		// The SDK user ID comes from the last login and is null before any login.
		roleInfo.setsUserId(loginUserIDString);
		DkwGameSdk.getInstance().doSubmitRoleInfo(roleInfo);
	}

	/**
	 * 游戏sdk的Swich切换
	 */
	@Override
	public void sdkSwitchUser() {
		// Switching is handled as a plain SDK logout; a completed logout is reported through
		// onLogoutResult of the init callback.
		DkwGameSdk.getInstance().doLogout();
	}

	/**
	 * 游戏sdk声明周期管理
	 */
	@Override
	public void onPause(Activity mCxt) {
		DkwGameSdk.getInstance().onPause(mCxt);
		// The float view is hidden while paused and shown again in onResume.
		DkwGameSdk.getInstance().doHideFloatView(mCxt);

	}

	@Override
	public void onResume(Activity mCxt) {
		DkwGameSdk.getInstance().onResume(mCxt);
		DkwGameSdk.getInstance().doShowFloatView(mCxt);
	}


	@Override
	public void onStart(Activity mCxt) {

		DkwGameSdk.getInstance().onStart(mCxt);
	}

	@Override
	public void onReStart(Activity mCxt) {

		DkwGameSdk.getInstance().onRestart(mCxt);
	}

	@Override
	public void onStop(Activity mCxt) {
		DkwGameSdk.getInstance().onStop(mCxt);
	}

	@Override
	public void onNewIntent(Activity mCxt, Intent intent) {

		DkwGameSdk.getInstance().onNewIntent(mCxt,intent);
	}

	@Override
	public void onActivityResult(Activity ctx, int requestCode, int resultCode,
								 Intent data) {

		DkwGameSdk.getInstance().onActivityResult(ctx,requestCode,resultCode,data);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Uses the stored context because this callback carries no activity argument.
		DkwGameSdk.getInstance().onRequestPermissionsResult((Activity)mContext,requestCode,permissions,grantResults);
	}

	/**
	 * sdk的destroy
	 */
	@Override
	public void sdkDestroy() {

		DkwGameSdk.getInstance().onDestorySdk();


	}

	@Override
	public void setcurrentmCtx(Activity currentmCtx) {
	}

	@Override
	public void showFlaot(Activity mCxt) {
	}

	@Override
	public void hideFlaot(Activity mCxt) {
	}

	private DkwSdkCallback getDkwSdkCallback(){
		return new DkwSdkCallback(){

			@Override
			public void onInit(boolean success) {

				// A failed init is reported with a fixed message and code 1.
				if(success)
					onThirdSdkListener.onInitSucces();
				else
					onThirdSdkListener.onInitFail("初始化失败",1);

			}
			@Override
			public void onLoginResult(UserInfo userInfo) {

				// A null user info is ignored. Otherwise the user ID is stored before checkToken
				// so that loadData2 and sdkRoleInfo can use it, and logintime is sent as its
				// decimal string.
				if(userInfo!=null) {
					loginUserIDString=userInfo.getsUserId();
					LogUtil.log(userInfo.toString());
					checkToken(userInfo.getsUserId(), userInfo.getsNickName(), String.valueOf(userInfo.getLogintime()), userInfo.getSign());
				}
			}

			public void onPayResult(boolean isPay) {


			}

			@Override
			public void onLogoutResult(boolean isLogout) {
				// This handler and the float-window logout below both report onLogoutSuccess; a
				// false result is ignored.
				if(isLogout){

					onThirdSdkListener.onLogoutSuccess();
				}
			}

			@Override
			public void onSubmitRoleInfoResult(int code, String message) {

				LogUtil.log(message);
			}

			@Override
			public void onRealNameResult(RealNameInfo realNameInfo) {
				if(realNameInfo!=null)
					LogUtil.log(realNameInfo.toString());
			}

			@Override
			public void onFail(int code, String message) {

				LogUtil.log(message);
			}

			@Override
			public void onFloatWindowLogoutResult(boolean isLogout) {
				if(isLogout){

					onThirdSdkListener.onLogoutSuccess();

				}
			}
		};
	}



	private String getJsonStr(String mSUserId, String mNickName, String mLogintime, String mSign) {


		// Packs the four login fields for the server; on JSONException an empty string is
		// returned, and with Android's JSONObject a null value leaves its key out.
		JSONObject object = new JSONObject();
		try {
			object.put("sUserId", mSUserId);
			object.put("nickName", mNickName);
			object.put("logintime", mLogintime);
			object.put("sign", mSign);

			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";


	}

	private void checkToken(String mSUserId, String mNickName, String mLogintime, String mSign) {

		Args args = new Args();
		// The JSON string goes in the args field, which is handed to checkTokenByServer of the
		// base class.
		args.args = getJsonStr(mSUserId, mNickName, mLogintime, mSign);
		checkTokenByServer(args);
	}


}
