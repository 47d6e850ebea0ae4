package com.make.framework.sprtite.extend;

/**
 * Pause state of the framework's animated promo sprites, following the activity's pause and
 * resume.
 */
public class DynamicSpriteFactory {
	private static final DynamicSpriteFactory INSTANCE = new DynamicSpriteFactory();
	private volatile boolean paused;

	public static DynamicSpriteFactory getInstance() {
		return INSTANCE;
	}

	public void resume() {
		paused = false;
	}

	/** Pause (the name's spelling is the callers'). */
	public void pasue() {
		paused = true;
	}

	public boolean isPaused() {
		return paused;
	}
}
