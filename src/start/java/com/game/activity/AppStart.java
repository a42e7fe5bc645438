/*
 * Starts the app under Robolectric, its Android host here, as Android starts it: the launcher
 * activity that the manifest names, with the login-center stand-in up. It prints what the screen
 * shows and the app's log, then takes commands from standard input: a number taps that item,
 * "type TEXT" fills the text field, "back" presses Back, "quit" or the end of input stops.
 * Not a test: the README's start command runs it.
 */
package com.game.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logincenter.LoginCenter;

/**
 * Runs under the Robolectric runner so the Android classes work on a plain JVM; the single method
 * holds the whole session until it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One action per number printed by show; the list is rebuilt for every screen, so a number
	 * always refers to the screen last shown.
	 */
	private final List<Runnable> taps = new ArrayList<>();
	/**
	 * The last EditText printed; it is null when the screen has none, and then "type …" falls
	 * through to the help line.
	 */
	private EditText field;

	@Test
	public void start() throws Exception {
		// Sends the app's Log output to standard output as it happens.
		ShadowLog.stream = System.out;
		// Started at the address in the manifest's meta-data, the same one checkTokenByServer
		// posts to, and stopped once the loop ends.
		LoginCenter center = LoginCenter.start(Utils.getMeTaData(app, AllMainRequest.LOGIN_CENTER));
		Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		while (activity != null) {
			// Settling first lets replies from background threads, and any activity they start,
			// appear before the screen is printed.
			settle();
			activity = follow(activity);
			if (activity == null) {
				break;
			}
			show(activity);
			String line = in.readLine();
			if (line == null || line.trim().equals("quit")) {
				break;
			} else if (line.trim().equals("back")) {
				activity.onBackPressed();
			} else if (line.startsWith("type ") && field != null) {
				field.setText(line.substring(5));
			} else if (line.trim().matches("\\d+") && Integer.parseInt(line.trim()) < taps.size()) {
				taps.get(Integer.parseInt(line.trim())).run();
			} else {
				System.out.println("? a number taps that item; type TEXT; back; quit");
			}
		}
		System.out.println(activity == null ? "== the app has no screen left ==" : "== stopped ==");
		center.stop();
	}

	private Activity launch(Intent intent) throws ClassNotFoundException {
		ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
		System.out.println("== start " + target.activityInfo.name + " for " + intent + " ==");
		// setup takes the activity through create, start and resume until it is visible, as a real
		// launch would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main thread for two seconds of the app's time while replies come in. */
	private static void settle() throws InterruptedException {
		// Each round moves the main looper's clock on by 100 ms and runs whatever is due; the real
		// 50 ms sleep lets the HTTP thread finish, so its posted reply runs in a later round.
		// Twenty rounds make two seconds of app time.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	/** The activity on top once what the app started is started, or null when none is left. */
	private Activity follow(Activity activity) throws ClassNotFoundException {
		// Every intent started since the last look is handled: ones resolving inside the package
		// are launched and the last becomes current, while the rest, such as a privacy link's
		// ACTION_VIEW, are only printed.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
			if (target != null && app.getPackageName().equals(target.activityInfo.packageName)) {
				activity = launch(next);
			} else {
				System.out.println("== opens outside the app: " + next.getAction() + " " + next.getDataString() + " ==");
			}
		}
		// Only the current activity is checked; once MainActivity finishes after the exit
		// confirmation, null ends the loop.
		return activity.isFinishing() ? null : activity;
	}

	private void show(Activity activity) {
		taps.clear();
		field = null;
		System.out.println("== screen: " + activity.getLocalClassName() + " ==");
		print(activity.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// getShownDialogs also keeps dismissed dialogs, so only those still showing are
			// printed.
			if (dialog.isShowing()) {
				System.out.println("-- dialog " + (shadowOf(dialog).getTitle() == null ? "" : shadowOf(dialog).getTitle()) + " --");
				print(dialog.getWindow().getDecorView());
			}
		}
		System.out.print("> ");
	}

	private void print(View root) {
		for (final View view : Screen.views(root)) {
			// EditText and Button are TextViews too, so they are checked first; otherwise they
			// would print as plain text with no action.
			if (view instanceof EditText) {
				field = (EditText) view;
				System.out.println("  [type ...] " + field.getText() + " (" + field.getHint() + ")");
			} else if (view instanceof Button) {
				System.out.println("  [" + taps.size() + "] " + ((Button) view).getText());
				taps.add(new Runnable() {
					@Override
					public void run() {
						view.performClick();
					}
				});
			} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				final TextView text = (TextView) view;
				System.out.println("  " + text.getText());
				if (text.getText() instanceof Spanned) {
					Spanned spanned = (Spanned) text.getText();
					// Each link gets its own number right after its text line, and tapping it
					// calls the span's onClick with the TextView, as a touch would.
					for (final ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
						System.out.println("  [" + taps.size() + "] link "
								+ spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)));
						taps.add(new Runnable() {
							@Override
							public void run() {
								link.onClick(text);
							}
						});
					}
				}
			}
		}
	}
}
