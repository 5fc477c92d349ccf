/*
 * Stand-in for a horizontal list view library (no registry serves one with these members): a
 * HorizontalScrollView that shows an adapter's views in one row, reports taps to an
 * AdapterView.OnItemClickListener and scrolling to an OnScrollListener (state 0 idle, 1 scroll),
 * as a ListView does. Called members only.
 */
package com.obmelin.setmore.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalListView extends HorizontalScrollView {

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;

		void onScrollStateChanged(HorizontalListView view, int scrollState);

		void onScroll(HorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private OnScrollListener mOnScrollListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};
	private final Runnable mIdleCheck = new Runnable() {
		private int mLastX = -1;

		@Override
		public void run() {
			if (getScrollX() != mLastX) {
				mLastX = getScrollX();
				postDelayed(this, 100);
			} else if (mScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
				mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
				mLastX = -1;
				if (mOnScrollListener != null) mOnScrollListener.onScrollStateChanged(HorizontalListView.this, mScrollState);
			}
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (adapter != null) adapter.registerDataSetObserver(mObserver);
		fill();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	private void fill() {
		mRow.removeAllViews();
		if (mAdapter == null) return;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// Every item's view is built at once and none is ever reused, unlike a ListView, which
			// makes views only for rows on screen and recycles them.
			final View child = mAdapter.getView(i, null, mRow);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null && isEnabled()) {
						// The listener gets null for its AdapterView argument, where an
						// AdapterView passes itself.
						mOnItemClickListener.onItemClick(null, child, position, mAdapter.getItemId(position));
					}
				}
			});
			mRow.addView(child);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/** Scrolls so that the item at the position is the first one shown. */
	public void setSelection(final int position) {
		post(new Runnable() {
			@Override
			public void run() {
				if (position >= 0 && position < mRow.getChildCount()) scrollTo(mRow.getChildAt(position).getLeft(), 0);
			}
		});
	}

	public int getFirstVisiblePosition() {
		for (int i = 0; i < mRow.getChildCount(); i++) {
			if (mRow.getChildAt(i).getRight() > getScrollX()) return i;
		}
		return 0;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener == null) return;
		int first = getFirstVisiblePosition(), count = 0;
		while (first + count < mRow.getChildCount() && mRow.getChildAt(first + count).getLeft() < l + getWidth()) count++;
		if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Only the idle and touch-scroll states are reported; unlike AbsListView, no fling
			// state follows a lifted finger.
			mScrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			mOnScrollListener.onScrollStateChanged(this, mScrollState);
			removeCallbacks(mIdleCheck);
			postDelayed(mIdleCheck, 100);
		}
		mOnScrollListener.onScroll(this, first, count, mRow.getChildCount());
	}
}
