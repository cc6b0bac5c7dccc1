package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the Polyv SDK's prepared callback.
 */
public interface OnPreparedListener {
	void onPrepared(IMediaPlayer mp);
}
