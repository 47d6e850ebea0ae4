package com.make.framework.sprtite.extend;

/**
 * The framework's animated promo sprites follow the activity's pause and resume; this game makes
 * none, so there is nothing to pause.
 */
public class DynamicSpriteFactory {
	private static final DynamicSpriteFactory INSTANCE = new DynamicSpriteFactory();

	public static DynamicSpriteFactory getInstance() {
		return INSTANCE;
	}

	public void resume() {
	}

	/** Pause (the name's spelling is the callers'). */
	public void pasue() {
	}
}
