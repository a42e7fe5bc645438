/*
 * The first-launch privacy dialog: the user agreement and privacy policy as two links, each
 * opening its address, and the Agree and Decline buttons. Agreeing stores isagree in the
 * preferences named by the package name, where PrivacyActivity looks for it.
 */
package com.game.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrivacyDialog extends Dialog {

	public interface PrivacyCallback {
		void Agree();

		void ExitGame();
	}

	/**
	 * The whole layout is built here; agreement and privacy are the addresses the two links open,
	 * and callback hears Agree or ExitGame only after the dialog is dismissed.
	 */
	public PrivacyDialog(final Activity activity, String agreement, String privacy, final PrivacyCallback callback) {
		super(activity);
		// With cancelling off, Back and outside taps do nothing, so the two buttons are the only
		// way out and one of the callbacks is always reached.
		setCancelable(false);
		setTitle("用户协议与隐私政策");

		LinearLayout mLayout = new LinearLayout(activity);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(Color.WHITE);
		mLayout.setPadding(40, 40, 40, 40);

		SpannableStringBuilder text = new SpannableStringBuilder("欢迎来到本游戏！请您仔细阅读");
		appendLink(text, "《用户协议》", activity, agreement);
		text.append("和");
		appendLink(text, "《隐私政策》", activity, privacy);
		text.append("，点击“同意”即表示您已阅读并同意上述条款。");
		TextView message = new TextView(activity);
		message.setTextColor(Color.BLACK);
		message.setText(text);
		// Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
		message.setMovementMethod(LinkMovementMethod.getInstance());
		mLayout.addView(message);

		LinearLayout buttons = new LinearLayout(activity);
		Button decline = new Button(activity);
		decline.setText("不同意");
		decline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining writes nothing, so isagree stays absent from the preferences.
				dismiss();
				callback.ExitGame();
			}
		});
		Button agree = new Button(activity);
		agree.setText("同意");
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// apply updates the in-memory preferences at once and writes the file later, so
				// the key is already visible when Agree runs.
				activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
						.edit().putBoolean("isagree", true).apply();
				dismiss();
				callback.Agree();
			}
		});
		buttons.addView(decline);
		buttons.addView(agree);
		mLayout.addView(buttons);
		setContentView(mLayout);
	}

	/**
	 * start is taken before appending, so the span covers exactly the label: the opening sentence
	 * is 14 characters, so 《用户协议》 spans 14 to 20, and EXCLUSIVE_EXCLUSIVE keeps the following 和
	 * out of the link.
	 */
	private static void appendLink(SpannableStringBuilder text, String label, final Activity activity, final String url) {
		int start = text.length();
		text.append(label);
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
