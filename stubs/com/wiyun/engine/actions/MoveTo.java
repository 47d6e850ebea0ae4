// Engine stand-in (no drawing): moves from one point to another.
package com.wiyun.engine.actions;

public class MoveTo extends Action {
	protected MoveTo(float d, float... v) { super(d, v); }

	public static MoveTo make(float duration, float x1, float y1, float x2, float y2) { return new MoveTo(duration, x1, y1, x2, y2); }

	@Override
	protected void update(float t) { target.setPosition(v[0] + (v[2] - v[0]) * t, v[1] + (v[3] - v[1]) * t); }

	@Override
	public MoveTo reverse() { return new MoveTo(duration, v[2], v[3], v[0], v[1]); }
}
