package com.make.framework.Ad;

/**
 * Keeps the framework's ad-aware sprites above the banner when BaseApplication.AD_HEIGHT changes.
 */
public class AdSpritePositionManager {
	private static final AdSpritePositionManager INSTANCE = new AdSpritePositionManager();

	public static AdSpritePositionManager getInstance() {
		return INSTANCE;
	}

	/** Called after AD_HEIGHT changed; this game registers no ad-aware sprite, so nothing moves. */
	public void updateAdSpritePosition() {
	}
}
