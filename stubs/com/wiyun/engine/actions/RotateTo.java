// Engine stand-in (no drawing): rotates from one angle (degrees) to another.
package com.wiyun.engine.actions;

public class RotateTo extends Action {
	protected RotateTo(float d, float... v) { super(d, v); }

	public static RotateTo make(float duration, float from, float to) { return new RotateTo(duration, from, to); }

	@Override
	protected void update(float t) { target.setRotation(lerp(t)); }

	@Override
	public RotateTo reverse() { return new RotateTo(duration, v[1], v[0]); }
}
