package com.make.framework.audio;

/**
 * Creates sounds and music from asset paths.
 */
public interface Audio {
	Sound newSound(String assetPath);

	Music newMusic(String assetPath);
}
