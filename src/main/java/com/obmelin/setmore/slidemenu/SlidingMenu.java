/*
 * Three full-size frames share one RelativeLayout: the left menu, the right menu, and the content
 * on top. A menu is shown by shifting the content frame sideways with setTranslationX, not by
 * scrolling. Every change of state ends in place(), which derives visibility, offsets and fade
 * from mShowing and the current width. onSizeChanged calls place() again because the shift depends
 * on getWidth(). A touch on the shifted content closes the open menu, and dispatchDraw paints the
 * matching shadow drawable along the content's edge.
 */
package com.obmelin.setmore.slidemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The sliding menu that a SlidingActivityBase screen shows behind its content.
 */
public class SlidingMenu extends RelativeLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout mBehind, mSecondary, mAbove;
	/**
	 * mBehindOffset is the width in pixels of content that stays visible beside an open menu.
	 */
	private int mMode = LEFT, mTouchModeAbove = TOUCHMODE_MARGIN, mBehindOffset, mShadowWidth;
	private float mFadeDegree, mBehindScrollScale;
	private Drawable mShadow, mSecondaryShadow;
	/** 0 content, 1 left menu, 2 right menu. */
	private int mShowing;

	public SlidingMenu(Context context) {
		super(context);
		// The frames are added in this order, so mAbove is drawn last and covers both menus.
		mBehind = addFrame();
		mSecondary = addFrame();
		mAbove = addFrame();
		setWillNotDraw(false);
		// The menu starts with the content shown and both menus invisible.
		showContent();
	}

	private FrameLayout addFrame() {
		FrameLayout f = new FrameLayout(getContext());
		addView(f, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return f;
	}

	private static void put(FrameLayout frame, View v) {
		frame.removeAllViews();
		// v is detached from any former parent first, because addView throws for a view that
		// already has one.
		if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
		frame.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setContent(View v) { put(mAbove, v); }
	public void setMenu(View v) { put(mBehind, v); }
	public void setMenu(int res) { setMenu(LayoutInflater.from(getContext()).inflate(res, mBehind, false)); }
	public void setSecondaryMenu(View v) { put(mSecondary, v); }
	public void setSecondaryMenu(int res) { setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, mSecondary, false)); }

	/**
	 * Changing the mode always closes any open menu.
	 */
	public void setMode(int mode) { mMode = mode; showContent(); }
	public void setTouchModeAbove(int mode) { mTouchModeAbove = mode; }
	public void setBehindOffset(int px) { mBehindOffset = px; place(); }
	public void setBehindOffsetRes(int res) { setBehindOffset(getResources().getDimensionPixelSize(res)); }
	public void setShadowWidth(int px) { mShadowWidth = px; invalidate(); }
	public void setShadowWidthRes(int res) { setShadowWidth(getResources().getDimensionPixelSize(res)); }
	public void setShadowDrawable(int res) { mShadow = getResources().getDrawable(res); invalidate(); }
	public void setSecondaryShadowDrawable(int res) { mSecondaryShadow = getResources().getDrawable(res); invalidate(); }
	public void setFadeDegree(float f) { mFadeDegree = f; place(); }
	/** How far the menu moves for each pixel that the content moves (0 keeps the menu still). */
	public void setBehindScrollScale(float f) { mBehindScrollScale = f; place(); }

	public boolean isMenuShowing() { return mShowing == 1; }
	public boolean isSecondaryMenuShowing() { return mShowing == 2; }

	/**
	 * In RIGHT mode showMenu does nothing, so the left menu opens only in LEFT or LEFT_RIGHT mode.
	 */
	public void showMenu() { if (mMode != RIGHT) { mShowing = 1; place(); } }
	/**
	 * In LEFT mode a secondary request opens the left menu (1). Every other mode opens the right
	 * menu (2).
	 */
	public void showSecondaryMenu() { mShowing = mMode == LEFT ? 1 : 2; place(); }
	public void showContent() { mShowing = 0; place(); }
	public void toggle() { if (mShowing != 0) showContent(); else showMenu(); }

	/** Moves the content aside by the width less the behind offset and shows the chosen menu under it. */
	private void place() {
		// For example, a width of 1080 and an offset of 200 give a shift of 880, and an offset
		// wider than the view clamps to 0. Before layout getWidth() is 0, so the shift stays 0
		// until onSizeChanged runs place() again.
		int shift = Math.max(0, getWidth() - mBehindOffset);
		mBehind.setVisibility(mShowing == 1 ? VISIBLE : INVISIBLE);
		mSecondary.setVisibility(mShowing == 2 ? VISIBLE : INVISIBLE);
		mAbove.setTranslationX(mShowing == 1 ? shift : mShowing == 2 ? -shift : 0);
		// With a menu open, the content fades to 1 − degree/2. A degree of 0.35 gives alpha 0.825,
		// and a degree of 0 keeps the content opaque.
		mAbove.setAlpha(mShowing == 0 ? 1f : 1f - mFadeDegree / 2);
		// The left menu sits at 0 while open. Otherwise it is moved left by shift × scale: 880 ×
		// 0.25 = 220 px.
		mBehind.setTranslationX(mShowing == 1 ? 0 : -shift * mBehindScrollScale);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	/** With a menu open, a touch on the content closes it; with TOUCHMODE_NONE the content keeps it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mShowing != 0 && mTouchModeAbove != TOUCHMODE_NONE && ev.getAction() == MotionEvent.ACTION_DOWN) {
			// x is the touch in the content frame's own coordinates. With a shift of 880, a touch
			// at 1000 gives 120, which falls inside the width, so the menu closes and the event is
			// consumed. A touch on the menu at 100 gives −780 and passes on.
			float x = ev.getX() - mAbove.getTranslationX();
			if (x >= 0 && x <= getWidth()) { showContent(); return true; }
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Drawable d = mShowing == 1 ? mShadow : mShowing == 2 ? mSecondaryShadow : null;
		if (d == null || mShadowWidth <= 0) return;
		// For the left menu the shadow lies just left of the content's left edge. For the right
		// menu it lies just right of the content's right edge, which is the translation plus the
		// width.
		int edge = (int) mAbove.getTranslationX() + (mShowing == 2 ? getWidth() : 0);
		d.setBounds(mShowing == 1 ? edge - mShadowWidth : edge, 0, mShowing == 1 ? edge : edge + mShadowWidth, getHeight());
		d.draw(canvas);
	}
}
