// Engine stand-in (no drawing): frames for Animate.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Animation {
	private final float delay;
	private final Texture2D[] frames;

	public Animation(int id, float delay, Texture2D... frames) {
		this.delay = delay;
		this.frames = frames.clone();
	}

	public float getDelay() { return delay; }

	public int getFrameCount() { return frames.length; }

	public Texture2D getFrame(int i) { return frames[i]; }
}
