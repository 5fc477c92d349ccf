/*
 * Stand-in for the SwipeMenuListView library (no registry serves it): a ListView whose rows
 * show the creator's menu buttons at their end after a swipe to the left; a tap on a button
 * calls the OnMenuItemClickListener with the row's position and the button's index. A swipe to
 * the right, or a listener that returns false, closes the menu. Called members only.
 */
package com.obmelin.setmore.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private float mDownX, mDownY;
	private int mDownPosition = INVALID_POSITION, mOpenPosition = INVALID_POSITION;

	public SwipeMenuListView(Context context) { super(context); }
	public SwipeMenuListView(Context context, AttributeSet attrs) { super(context, attrs); }
	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	public void setMenuCreator(SwipeMenuCreator creator) { mMenuCreator = creator; }
	public void setOnMenuItemClickListener(OnMenuItemClickListener l) { mOnMenuItemClickListener = l; }

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenPosition = INVALID_POSITION;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
			break;
		// The menu opens or closes only when the finger lifts, and it appears at once; the row
		// does not slide under the finger as the library's rows do.
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
			if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - mDownY) && mDownPosition != INVALID_POSITION) {
				setOpen(dx < 0 ? mDownPosition : INVALID_POSITION);
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setOpen(int position) {
		mOpenPosition = position;
		invalidateViews();
	}

	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) { mAdapter = adapter; }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == MenuAdapter.class
					? (LinearLayout) convertView : null;
			// The wrapped adapter always gets a null convertView, so it builds a new content view
			// for each row shown, where a ListView would hand it a recycled one.
			View content = mAdapter.getView(position, null, parent);
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setTag(MenuAdapter.class);
			}
			row.removeAllViews();
			if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
			row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			if (mMenuCreator != null && position == mOpenPosition) {
				final SwipeMenu menu = new SwipeMenu(getContext());
				mMenuCreator.create(menu);
				for (int i = 0; i < menu.getMenuItems().size(); i++) {
					SwipeMenuItem item = menu.getMenuItems().get(i);
					TextView button = new TextView(getContext());
					button.setText(item.title);
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
					button.setTextColor(item.titleColor);
					button.setBackground(item.background);
					button.setGravity(Gravity.CENTER);
					final int index = i;
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnMenuItemClickListener == null || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
								setOpen(INVALID_POSITION);
							}
						}
					});
					row.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
			return row;
		}

		@Override public ListAdapter getWrappedAdapter() { return mAdapter; }
		@Override public boolean areAllItemsEnabled() { return mAdapter.areAllItemsEnabled(); }
		@Override public boolean isEnabled(int position) { return mAdapter.isEnabled(position); }
		@Override public void registerDataSetObserver(DataSetObserver o) { mAdapter.registerDataSetObserver(o); }
		@Override public void unregisterDataSetObserver(DataSetObserver o) { mAdapter.unregisterDataSetObserver(o); }
		@Override public int getCount() { return mAdapter.getCount(); }
		@Override public Object getItem(int position) { return mAdapter.getItem(position); }
		@Override public long getItemId(int position) { return mAdapter.getItemId(position); }
		@Override public boolean hasStableIds() { return mAdapter.hasStableIds(); }
		/**
		 * One view type is reported whatever the wrapped adapter declares, unlike a wrapper that
		 * passes the wrapped adapter's types through to the ListView.
		 */
		@Override public int getItemViewType(int position) { return 0; }
		@Override public int getViewTypeCount() { return 1; }
		@Override public boolean isEmpty() { return mAdapter.isEmpty(); }
	}
}
