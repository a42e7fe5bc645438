/*
 * Shows a blank white screen, then either a privacy dialog or, if the isagree check passes, the
 * game's main screen after a one-second delay. Agreeing leads to the same delayed launch, and
 * declining ends the process.
 */
package com.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

public class PrivacyActivity extends Activity {

	/**
	 * Agreement and privacy page addresses handed to PrivacyDialog; both are static but not final.
	 */
	static String agreement = "http://www.game-site.example/pages/2159";
	static String privacy = "http://www.game-site.example/pages/2089";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout mLayout = new LinearLayout(this);
		LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayout.setBackgroundColor(Color.WHITE);
		mLayout.setLayoutParams(mParam);
		setContentView(mLayout);
		showDialog();
	}

	private void showDialog() {
		// Whether isagree is present under this app's package name decides if the dialog is
		// skipped.
		boolean isagree = Utils.contains(this, getPackageName(), "isagree");
		Log.i("LWC", "isagree = " + isagree);
		//是否弹隐私政策窗口
		if (!isagree) {
			new PrivacyDialog(this, agreement, privacy, new PrivacyDialog.PrivacyCallback() {
				@Override
				public void Agree() {
					Log.i("LWC", "Agree");
					goMain(false);
				}

				@Override
				public void ExitGame() {
					Log.i("LWC", "ExitGame");
					android.os.Process.killProcess(android.os.Process.myPid());    //退出游戏
					finish();
					System.exit(0);
				}
			}).show();
		} else {
			goMain(false);
		}
	}

	private void goMain(boolean wait) {
		// The launch always runs 1000 ms later through a Handler on the calling thread's looper,
		// and finish() then drops this screen from the back stack.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent startMain = new Intent();
				// An implicit Intent with only an action: some activity must declare com.game.lwdj
				// in its intent filter, or startActivity throws ActivityNotFoundException.
				startMain.setAction("com.game.lwdj");
				startActivity(startMain);
				finish();
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// A fresh Configuration reset to defaults is applied on every call, so settings such as
		// the system font scale are not reflected in this activity's resources.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
}
