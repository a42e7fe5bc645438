/*
 * Drives MainActivity under Robolectric against a LoginCenter started at the manifest's
 * login-center address, and checks what the screen shows and what the SDK logs under
 * DkwGameSdk.TAG. Before each test the adapter and SDK singletons are cleared, the center is
 * started and the activity is set up, which runs init and opens the SDK's login dialog. login
 * fills that dialog, then waitUntil idles the main looper while the token check's HTTP reply
 * arrives from its own thread. The other checks then call the adapter through request and read the
 * log.
 */
package com.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dkwsdk.dkw.sdk.DkwGameSdk;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.sdk.request.QYRequest;
import com.obmebex.sdkall.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import logincenter.LoginCenter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private LoginCenter center;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private QYRequest request;

	/**
	 * Sets a declared field to null by reflection, private ones included; owner is null for a
	 * static field.
	 */
	private static void clear(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, null);
	}

	@Before
	public void startMainScreen() throws Exception {
		// The adapter and SDK singletons outlive a test in Robolectric's sandbox: each test starts
		// as a fresh process would.
		clear(null, QYRequest.class, "instance");
		clear(DkwGameSdk.getInstance(), DkwGameSdk.class, "user");
		clear(DkwGameSdk.getInstance(), DkwGameSdk.class, "floatView");
		// Started before the activity so the first token check has a server to reach.
		center = LoginCenter.start(Utils.getMeTaData(app, AllMainRequest.LOGIN_CENTER));
		controller = Robolectric.buildActivity(MainActivity.class, new Intent("com.game.lwdj")).setup();
		activity = controller.get();
		request = QYRequest.getInstance(activity);
		// Runs the main-thread work posted during setup, such as the SDK's init result, so the
		// login dialog is up when a test begins.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopLoginCenter() {
		center.stop();
	}

	private String screen() {
		return Screen.text(activity.getWindow().getDecorView());
	}

	private String sdkLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DkwGameSdk.TAG)) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	/**
	 * Tries at most 400 rounds of 25 ms, about ten seconds; each round idles the main looper so a
	 * reply posted from the HTTP thread can run. On timeout the failure message is the screen
	 * text.
	 */
	private void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(screen(), done.getAsBoolean());
	}

	/** Answers the SDK's login dialog with account and waits for the screen to show result. */
	private void login(String account, final String result) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Every EditText in the dialog gets the account; an empty account is how the center's
		// refusal is reached.
		for (View view : Screen.views(dialog.getWindow().getDecorView())) {
			if (view instanceof EditText) {
				((EditText) view).setText(account);
			}
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> screen().contains(result));
	}

	private void tapFloatView() {
		for (View view : Screen.views(activity.getWindow().getDecorView())) {
			// Taps every Button labelled 注销 in the activity's window, which is where the float
			// view's button appears once it is shown.
			if (view instanceof Button && ((Button) view).getText().toString().equals("注销")) {
				view.performClick();
			}
		}
	}

	@Test
	public void loginAcceptedGivesTheSdkUserIdAndShowsTheFloatView() throws Exception {
		// Constants.channel is already set once the activity has been set up.
		assertEquals("dkw", Constants.channel);
		login("alice", "登录成功 userId=alice");
		// The latest dialog is the token check's progress dialog, which must be gone once the
		// reply is handled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(screen().contains("注销"));
	}

	@Test
	public void loginRefusedForAnEmptyAccountGivesTheCentersMessageAndCode() throws Exception {
		login("", "登录失败: 账号为空 (11)");
	}

	@Test
	public void unreachableLoginCenterOnlyClosesTheProgressDialog() throws Exception {
		center.stop();
		// 登录中 is already on screen from init, so this wait returns at once; the real check is that
		// the progress dialog closes and the status line stays at the init text, because a failed
		// request shows neither success nor failure.
		login("alice", "登录中");
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("初始化成功，登录中…\n", screen());
	}

	@Test
	public void roleInfoTypesMapToSdkStringsWithTheUserId() throws Exception {
		login("alice", "登录成功");
		// 2 stands for any type other than 0 and 3; the user id in each log line comes from the
		// login.
		for (int type : new int[] {0, 3, 2}) {
			RoleInfos role = new RoleInfos();
			role.setInfoType(type);
			role.setServerId("s7");
			request.sdkRoleInfo(role);
		}
		String log = sdkLog();
		assertTrue(log, log.contains("infoType=createRole, roleId=null, roleLevel=null, roleName=null, serverId=s7, serverName=null, sUserId=alice"));
		assertTrue(log, log.contains("infoType=levelUp"));
		assertTrue(log, log.contains("infoType=setRole"));
	}

	@Test
	public void payCarriesTheServerOfTheLastRoleInfo() throws Exception {
		login("alice", "登录成功");
		RoleInfos role = new RoleInfos();
		role.setServerId("s7");
		// infoType is left at 0; only the serverId s7 matters here, since the pay info has no
		// server of its own.
		request.sdkRoleInfo(role);
		QYPayInfo pay = new QYPayInfo();
		pay.setMoney(600);
		pay.setRoleId("r1");
		pay.setRoleName("Hero");
		pay.setExStr("ex");
		ChargeResult charge = new ChargeResult();
		charge.orderId = "O-1";
		request.doThirdPay(pay, charge, activity);
		assertTrue(sdkLog().contains("doPay amount=600 order=O-1 roleId=r1 roleName=Hero serverId=s7 decStr=ex"));
	}

	@Test
	public void logoutSwitchUserAndTheFloatViewEachAskForANewLogin() throws Exception {
		login("alice", "登录成功 userId=alice");
		request.doThridLogout(activity);
		login("bob", "登录成功 userId=bob");
		request.sdkSwitchUser();
		login("carol", "登录成功 userId=carol");
		tapFloatView();
		login("dave", "登录成功 userId=dave");
		// With limit -1 every occurrence splits, so n occurrences give n+1 pieces: four logins
		// give five pieces, and 5 - 2 = 3 means one new doLogin each for logout, switch user and
		// the float view.
		assertEquals(3, sdkLog().split("doLogin", -1).length - 2);
	}

	@Test
	public void backExitsOnlyWhenConfirmed() {
		activity.onBackPressed();
		// The negative button keeps the activity open; only the positive one leads to
		// onExitSuccess and finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleIsForwardedAndPauseHidesTheFloatView() throws Exception {
		login("alice", "登录成功");
		// Pausing hides the float view and resuming shows it again, so its 注销 button disappears
		// from the window in between.
		controller.pause().stop();
		assertFalse(screen().contains("注销"));
		controller.restart().start().resume().newIntent(new Intent("com.game.lwdj"));
		assertTrue(screen().contains("注销"));
		// A null data intent is passed through as well.
		activity.onActivityResult(5, 0, null);
		activity.onRequestPermissionsResult(7, new String[] {"p"}, new int[] {0});
		controller.pause().stop().destroy();
		String log = sdkLog();
		// Each name has to appear in the SDK log; "requestCode=7 [p] [0]" checks that the
		// permission arrays arrive intact.
		for (String call : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
				"onActivityResult", "requestCode=7 [p] [0]", "onDestorySdk"}) {
			assertTrue(call, log.contains(call));
		}
	}
}
