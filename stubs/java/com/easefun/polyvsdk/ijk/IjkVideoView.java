package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Polyv SDK's video view (a vendor renderer, not rebuilt): it plays nothing,
 * shows which Polyv video it was given, and hosts the app's controller on top.
 */
public class IjkVideoView extends FrameLayout {
	private final TextView label;

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		label = new TextView(context);
		addView(label);
	}

	/** The indicator stays hidden: the stand-in never buffers. */
	public void setMediaBufferingIndicator(View indicator) {
		indicator.setVisibility(View.GONE);
	}

	public void setVid(String vid, int bitrate) {
		// Only labels the view with the vid and ignores the bitrate, whereas the Polyv SDK loads
		// that video for playback.
		label.setText("Polyv " + vid);
	}

	public void setMediaController(View controller) {
		addView(controller);
	}

	/** Never called back: the stand-in prepares no player. */
	public void setOnPreparedListener(OnPreparedListener listener) {
	}
}
