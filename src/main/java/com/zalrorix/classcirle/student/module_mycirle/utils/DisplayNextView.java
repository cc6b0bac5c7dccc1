/*
 * Animation listener that switches views when an animation ends. Order 1 treats the activity as a
 * StoresOrCircleActivity and posts jumpToSecond to its layout_first. Order 4 treats it as a
 * MyClassRingActivity and posts jumpToFirst to its layout_second. Any other order does nothing.
 */
package com.zalrorix.classcirle.student.module_mycirle.utils;

import android.app.Activity;
import android.view.animation.Animation;

import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.StoresOrCircleActivity;

/**
 * 动画监听事件处理
 */

public class DisplayNextView implements Animation.AnimationListener {
	Activity ac;
	Object obj;
	int order;

	/**
	 * The activity's class must match order (1 or 4), or the casts below throw ClassCastException.
	 */
	public DisplayNextView(Activity ac, int order) {
		this.ac = ac;
		this.order = order;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		doSomethingOnEnd(order);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * The layout is chosen by the argument, while SwapViews switches on the field order; the two
	 * agree when this is called from onAnimationEnd.
	 */
	public void doSomethingOnEnd(int _order) {
		switch (_order) {

		case 1:
			((StoresOrCircleActivity) ac).layout_first.post(new SwapViews());
			break;

		case 4:
			((MyClassRingActivity) ac).layout_second.post(new SwapViews());
			break;
		default:
			break;
		}
	}
	private final class SwapViews implements Runnable {

		public void run() {
			switch (order) {
			case 1:
				((StoresOrCircleActivity) ac).jumpToSecond();
				break;
			case 4:
				((MyClassRingActivity) ac).jumpToFirst();
				break;
			default:
				break;
			}
		}
	}

}
