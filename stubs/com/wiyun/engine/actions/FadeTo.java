// Engine stand-in (no drawing): node alpha (0..255) from one value to another.
package com.wiyun.engine.actions;

public class FadeTo extends Action {
	protected FadeTo(float d, float... v) { super(d, v); }

	public static FadeTo make(float duration, int from, int to) { return new FadeTo(duration, from, to); }

	@Override
	protected void update(float t) { target.setAlpha(Math.round(lerp(t))); }

	@Override
	public FadeTo reverse() { return new FadeTo(duration, v[1], v[0]); }
}
