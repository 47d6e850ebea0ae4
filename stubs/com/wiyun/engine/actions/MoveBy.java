// Engine stand-in (no drawing): moves by an offset from where the node is at the start.
package com.wiyun.engine.actions;

public class MoveBy extends Action {
	private float sx, sy;

	protected MoveBy(float d, float... v) { super(d, v); }

	public static MoveBy make(float duration, float dx, float dy) { return new MoveBy(duration, dx, dy); }

	@Override
	protected void onStart() {
		sx = target.getPositionX();
		sy = target.getPositionY();
	}

	@Override
	protected void update(float t) { target.setPosition(sx + v[0] * t, sy + v[1] * t); }

	@Override
	public MoveBy reverse() { return new MoveBy(duration, -v[0], -v[1]); }
}
