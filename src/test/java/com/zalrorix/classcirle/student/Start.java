/*
 * Renders the launcher screen once so it can be looked at. After setup the decor view is laid out,
 * its shown texts are printed in tree order, and the same view is drawn into a bitmap saved as a
 * PNG.
 */
package com.zalrorix.classcirle.student;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.classcirle.student.module_login.activitys.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: launches the launcher activity under Robolectric, prints the text on the
 * screen and saves a screenshot to target/start.png. Run: stubs/start && mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void launch() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// NATIVE graphics mode makes draw produce real pixels; the bitmap takes the decor view's
		// laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target folder must exist there.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void print(View view) {
		// isShown also checks every ancestor, so texts inside hidden containers are skipped,
		// though the walk still visits them.
		if (view instanceof TextView && view.isShown()) {
			CharSequence text = ((TextView) view).getText();
			// An empty field prints its hint in brackets, so a blank input box still shows up in
			// the output.
			System.out.println(text.length() > 0 ? text : "[" + ((TextView) view).getHint() + "]");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
