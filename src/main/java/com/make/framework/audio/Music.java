package com.make.framework.audio;

/**
 * A longer track that can loop, pause and change volume while it plays.
 */
public interface Music {
	void play();

	void stop();

	void pause();

	void setLooping(boolean looping);

	void setVolume(float volume);

	boolean isPlaying();

	void dispose();
}
