/*
 * Plays a 3D turn of a view about its vertical centre line over half a second. When the animation
 * ends, control passes to a DisplayNextView built from the activity and order given to the
 * constructor, so the caller chooses what happens next through that order.
 */
package com.zalrorix.classcirle.student.module_mycirle.utils;

import android.app.Activity;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a layout about its vertical axis; when the turn ends, DisplayNextView acts on the order
 * (Constants) given here.
 */
public class RotationHelper {
	private Activity activity;
	private int order;

	public RotationHelper(Activity activity, int order) {
		this.activity = activity;
		this.order = order;
	}

	public void applyLastRotation(final View view, final float fromDegrees, final float toDegrees) {
		Animation rotation = new Animation() {
			// Each animation gets its own Camera. Saving and restoring it around every frame keeps
			// one frame's rotation from adding to the next.
			private final Camera camera = new Camera();

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				float centerX = view.getWidth() / 2f, centerY = view.getHeight() / 2f;
				Matrix matrix = t.getMatrix();
				camera.save();
				// The angle is linear in interpolatedTime: turning from 0 to 90 degrees gives 45
				// degrees at time 0.5.
				camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
				camera.getMatrix(matrix);
				camera.restore();
				// Camera rotates about the origin. Moving the view's centre to the origin first
				// and back afterwards makes it turn about its own middle rather than its left
				// edge.
				matrix.preTranslate(-centerX, -centerY);
				matrix.postTranslate(centerX, centerY);
			}
		};
		// The listener is set before startAnimation, so its end callback is always in place when
		// the animation finishes.
		rotation.setDuration(500);
		rotation.setAnimationListener(new DisplayNextView(activity, order));
		view.startAnimation(rotation);
	}
}
