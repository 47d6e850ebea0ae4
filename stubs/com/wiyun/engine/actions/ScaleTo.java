// Engine stand-in (no drawing): scales from one value to another.
package com.wiyun.engine.actions;

public class ScaleTo extends Action {
	protected ScaleTo(float d, float... v) { super(d, v); }

	public static ScaleTo make(float duration, float from, float to) { return new ScaleTo(duration, from, to); }

	@Override
	protected void update(float t) { target.setScale(lerp(t)); }

	@Override
	public ScaleTo reverse() { return new ScaleTo(duration, v[1], v[0]); }
}
