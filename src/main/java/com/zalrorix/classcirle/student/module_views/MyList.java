/*
 * Manages a list of swipeable HorizontalScrollView rows. A touch-down notes the row it hit and
 * closes the open row when that differs from CollectionAdapter.selectedPosition. The row then
 * scrolls during the gesture, and on release it snaps fully open or shut. layoutChildren widens
 * each row's content to the list's width.
 */
package com.zalrorix.classcirle.student.module_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_personalcenter.adapter.CollectionAdapter;

/**
 * A list whose rows are HorizontalScrollViews: a row swiped left past half its delete button
 * stays open (CollectionAdapter.selectedPosition), and touching another row closes it.
 */
public class MyList extends ListView {
	private final MyListListener listener = new MyListListener(this);
	private int downPosition = INVALID_POSITION;

	public MyList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(listener);
	}

	/** Scrolls the open row shut. */
	public void closetheitem() {
		listener.closetheitem();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Adapter position under the finger, or INVALID_POSITION when the touch misses every
			// row.
			downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (downPosition != CollectionAdapter.selectedPosition) {
				closetheitem();
			}
		}
		boolean handled = super.dispatchTouchEvent(ev);
		// Turns the adapter position into a child index; for INVALID_POSITION or a row scrolled
		// off screen the index is out of range, getChildAt gives null and no snapping happens.
		View row = getChildAt(downPosition - getFirstVisiblePosition());
		if (ev.getAction() == MotionEvent.ACTION_UP && row instanceof HorizontalScrollView) {
			int open = row.findViewById(R.id.address_btn_delete).getWidth();
			// With a delete button 160 px wide, a row released at scrollX 90 opens to 160 and
			// becomes the selected row, while one released at 70 scrolls back to 0.
			if (row.getScrollX() > open / 2) {
				((HorizontalScrollView) row).smoothScrollTo(open, 0);
				CollectionAdapter.setSelectedPosition(downPosition);
			} else {
				((HorizontalScrollView) row).smoothScrollTo(0, 0);
			}
		}
		return handled;
	}

	/** Each row's content is as wide as the list, so the delete button starts off screen. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		for (int i = 0; i < getChildCount(); i++) {
			View content = getChildAt(i).findViewById(R.id.address_item_rl);
			// The width check stops requestLayout from being called on every pass once the rows
			// already match.
			if (content != null && content.getLayoutParams().width != getWidth()) {
				content.getLayoutParams().width = getWidth();
				content.requestLayout();
			}
		}
	}
}
