/*
 * Collapses the swiped-open row of a MyList, tracked in the shared static
 * CollectionAdapter.selectedPosition, each time the list's scroll state changes.
 */
package com.zalrorix.classcirle.student.module_views;

import android.widget.AbsListView;
import android.widget.HorizontalScrollView;

import com.zalrorix.classcirle.student.module_personalcenter.adapter.CollectionAdapter;

class MyListListener implements AbsListView.OnScrollListener {
	private MyList mylist;
	
	public  MyListListener(MyList mylist){
		this.mylist=mylist;
	}
	
	/**
	 * 判断是否收回删除功能
	 */
	public void closetheitem() {
		int start = mylist.getFirstVisiblePosition();
		if (CollectionAdapter.selectedPosition != -1) {
			// selectedPosition is an adapter position, and subtracting the first visible position
			// gives the child index. For example, position 7 with first visible 5 is child 2.
			HorizontalScrollView v = (HorizontalScrollView) mylist
					.getChildAt(CollectionAdapter.selectedPosition - start);
			// 当滑动时关闭选择项; a row no longer on screen has no view to close
			if (v != null) {
				v.smoothScrollTo(0, 0);
			}
			CollectionAdapter.selectedPosition = -1;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		closetheitem();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
