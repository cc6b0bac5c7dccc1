/*
 * Wraps one android.media.MediaPlayer, created with the object, and forwards calls to it. Each
 * setOn...Listener installs an adapter on the inner player that calls the app's listener with this
 * wrapper in place of the MediaPlayer. The error listener is also kept in a field so a failed
 * setDataSource is reported through the same callback. For that to happen, setOnErrorListener must
 * be called before setDataSource.
 */
package com.zalrorix.classcirle.student.player.media;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * The app's player, over android.media.MediaPlayer; its listeners get this player back.
 */
public class AbsMediaPlayer {
	private final MediaPlayer player = new MediaPlayer();
	/**
	 * Set only by setOnErrorListener; while it is null, setDataSource failures are only printed.
	 */
	private OnErrorListener errorListener;

	public static AbsMediaPlayer getDefMediaPlayer() {
		// Makes a new wrapper, and so a new MediaPlayer, on every call.
		return new AbsMediaPlayer();
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	/** A source that can't be opened is reported to the error listener. */
	public void setDataSource(String url) {
		try {
			player.setDataSource(url);
		} catch (Exception e) {
			e.printStackTrace();
			if (errorListener != null) {
				// Every exception is reported as MEDIA_ERROR_UNKNOWN with extra 0, whatever its
				// kind; the call is made directly because a thrown exception never reaches the
				// inner player's error listener.
				errorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void prepareAsync() {
		try {
			// An IllegalStateException, thrown when the player's state does not allow preparing,
			// is printed and goes neither to the caller nor to the error listener.
			player.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void reset() {
		player.reset();
	}

	public void release() {
		player.release();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public int getDuration() {
		return player.getDuration();
	}

	/**
	 * Each setter replaces the inner player's earlier listener of that kind, so only the last one
	 * set per kind is called.
	 */
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(AbsMediaPlayer.this, percent);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(AbsMediaPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		errorListener = listener;
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The return value goes back to MediaPlayer, where false means the error was not
				// handled and the completion listener is then called.
				return listener.onError(AbsMediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnInfoListener(final OnInfoListener listener) {
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return listener.onInfo(AbsMediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				listener.onPrepared(AbsMediaPlayer.this);
			}
		});
	}

	/** The position is reported each time a seek has completed. */
	public void setOnProgressUpdateListener(final OnProgressUpdateListener listener) {
		// This takes the inner player's seek-complete slot; position and duration are in
		// milliseconds, read at the moment the seek ends.
		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {
				listener.onProgressUpdate(AbsMediaPlayer.this, mp.getCurrentPosition(), mp.getDuration());
			}
		});
	}

	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				listener.onVideoSizeChangedListener(AbsMediaPlayer.this, width, height);
			}
		});
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(AbsMediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(AbsMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(AbsMediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(AbsMediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(AbsMediaPlayer mp);
	}

	public interface OnProgressUpdateListener {
		void onProgressUpdate(AbsMediaPlayer mp, int time, int length);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChangedListener(AbsMediaPlayer mp, int width, int height);
	}
}
