package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijkplayer player interface that the Polyv SDK hands to its listeners.
 */
public interface IMediaPlayer {
}
