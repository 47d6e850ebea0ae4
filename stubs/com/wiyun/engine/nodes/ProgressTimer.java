// Engine stand-in (no drawing): a sprite shown up to a percentage (ProgressTo drives it).
package com.wiyun.engine.nodes;

public class ProgressTimer extends Node {
	private int style;
	private volatile float percentage;

	/** The sprite it shows is its child (so the drawn image can be found in the node tree). */
	protected ProgressTimer(Sprite s) {
		setContentSize(s.getWidth(), s.getHeight());
		addChild(s);
	}

	public static ProgressTimer make(Sprite s) { return new ProgressTimer(s); }

	public void setStyle(int style) { this.style = style; }

	public void setPercentage(float p) { percentage = Math.max(0, Math.min(100, p)); }

	public float getPercentage() { return percentage; }
}
