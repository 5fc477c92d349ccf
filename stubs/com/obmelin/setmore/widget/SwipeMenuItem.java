/*
 * Stand-in for the SwipeMenuListView library (no registry serves it): one button of a row's
 * swipe menu. Called members only.
 */
package com.obmelin.setmore.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	final Context context;
	Drawable background;
	String title;
	int titleSize = 14, titleColor, width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) { this.background = background; }
	public void setTitle(String title) { this.title = title; }
	public void setTitleSize(int sp) { this.titleSize = sp; }
	public void setTitleColor(int color) { this.titleColor = color; }
	public void setWidth(int px) { this.width = px; }
}
