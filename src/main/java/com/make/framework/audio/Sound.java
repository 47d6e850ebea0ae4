package com.make.framework.audio;

/**
 * A short effect; play it through BaseActivity.playSound.
 */
public interface Sound {
	void play(float volume);

	void dispose();
}
