/*
 * Reads what a window shows: its visible views in drawing order, and their text.
 */
package com.game.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Screen {

	/**
	 * Walks depth-first, parent before children; a view that is not VISIBLE is dropped along with
	 * its whole subtree, since nothing inside it shows.
	 */
	public static List<View> views(View root) {
		List<View> views = new ArrayList<>();
		if (root.getVisibility() == View.VISIBLE) {
			views.add(root);
			if (root instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) root;
				for (int i = 0; i < group.getChildCount(); i++) {
					views.addAll(views(group.getChildAt(i)));
				}
			}
		}
		return views;
	}

	/**
	 * One line per non-empty TextView, Buttons and EditTexts included, each ending in a newline;
	 * for example "初始化成功，登录中…\n" for the main screen after init.
	 */
	public static String text(View root) {
		StringBuilder text = new StringBuilder();
		for (View view : views(root)) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				text.append(((TextView) view).getText()).append('\n');
			}
		}
		return text.toString();
	}
}
