/*
 * Robolectric tests of PrivacyActivity, started through the manifest's launcher intent. On a first
 * launch a PrivacyDialog shows two links that open the agreement and privacy addresses. Tapping
 * agree stores "isagree" in the package-named preferences, closes the dialog, and starts the main
 * screen one second later. A stored flag skips the dialog. Declining ends the process. The helpers
 * find views in the latest dialog's decor view through Screen.views and match buttons by their
 * exact label.
 */
package com.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** PrivacyActivity as the launcher intent of the manifest starts it. */
	private Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails when the manifest's launcher is some other activity.
		assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the dialog is already showing on return.
		return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
	}

	private boolean agreed() {
		// Only checks that the key is present, not what value it holds.
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).contains("isagree");
	}

	private static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static void tap(String label) {
		// Clicks the first Button whose text equals the label exactly.
		for (View view : Screen.views(dialogView())) {
			if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
				view.performClick();
				return;
			}
		}
		fail("no button " + label);
	}

	/** One second after since, the com.game.lwdj action is started and resolves to the main screen. */
	private void assertMainStartsAfterOneSecond(Activity activity, long since) {
		// Idles until 1 ms before since + 1000. For example, with since = 100 and a clock at 150,
		// it idles 949 ms to reach 1099, where nothing may have started yet; the next 1 ms reaches
		// 1100, where the intent must be there. The delay must therefore be exactly one second.
		shadowOf(Looper.getMainLooper()).idleFor(since + 999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.game.lwdj", started.getAction());
		// Resolves the action through the manifest's intent filters, so MainActivity must declare
		// it.
		ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
		assertEquals(MainActivity.class.getName(), target.activityInfo.name);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstLaunchShowsTheTermsWhoseLinksOpenTheirAddresses() {
		launch();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		String[] opened = new String[2];
		for (View view : Screen.views(dialogView())) {
			// Each spanned TextView must hold exactly two clickable spans. If none is found,
			// opened stays null and the final checks fail.
			if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
				Spanned text = (Spanned) ((TextView) view).getText();
				ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
				assertEquals(2, links.length);
				for (int i = 0; i < 2; i++) {
					links[i].onClick(view);
					Intent intent = shadowOf(app).getNextStartedActivity();
					assertEquals(Intent.ACTION_VIEW, intent.getAction());
					opened[i] = intent.getDataString();
				}
			}
		}
		// The first span in getSpans order must open the agreement and the second the privacy
		// address.
		assertEquals(PrivacyActivity.agreement, opened[0]);
		assertEquals(PrivacyActivity.privacy, opened[1]);
	}

	@Test
	public void agreeIsRememberedAndStartsTheMainScreenAfterOneSecond() {
		Activity activity = launch();
		// Taken before the tap, so the second is counted from agreeing.
		long since = SystemClock.uptimeMillis();
		tap("同意");
		assertTrue(agreed());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertMainStartsAfterOneSecond(activity, since);
	}

	@Test
	public void laterLaunchSkipsTheDialog() {
		// commit() writes synchronously, so the activity reads the flag when it starts.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("isagree", true).commit();
		// Taken before launch, so here the second is counted from the launch itself.
		long since = SystemClock.uptimeMillis();
		Activity activity = launch();
		assertNull(ShadowDialog.getLatestDialog());
		assertMainStartsAfterOneSecond(activity, since);
	}

	@Test
	public void declineEndsTheProcess() {
		Activity activity = launch();
		// The value -1 marks that checkExit never ran.
		final int[] exitStatus = {-1};
		// checkExit throws, which turns System.exit into a catchable exception. The empty
		// checkPermission lets other checks pass, including the later call that removes this
		// manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tap("不同意");
			// Reached only if the tap returns without calling exit; the AssertionError is not
			// caught below.
			fail("System.exit was not called");
		} catch (SecurityException expected) {
			assertEquals(0, exitStatus[0]);
		} finally {
			// Removes the manager even on failure, so later tests can exit normally.
			System.setSecurityManager(null);
		}
		// The exception stops the click handler at System.exit. These checks pass only if
		// killProcess and finish run before that call.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(activity.isFinishing());
		assertFalse(agreed());
	}
}
