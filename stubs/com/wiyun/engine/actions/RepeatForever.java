// Engine stand-in (no drawing): repeats its inner action until stopped.
package com.wiyun.engine.actions;

public class RepeatForever extends Action {
	private final Action inner;

	protected RepeatForever(Action inner) {
		super(Float.POSITIVE_INFINITY);
		this.inner = inner;
	}

	public static RepeatForever make(Action inner) { return new RepeatForever(inner); }

	@Override
	protected void onStart() {
		inner.start(target);
	}

	@Override
	protected boolean tick(float dt, float t) {
		if (!inner.isRunning()) inner.start(target);
		inner.step(dt);
		if (inner.isDone()) {
			float left = inner.overflow();
			inner.stop();
			if (!isRunning()) return true;
			inner.start(target);
			if (left > 0 && inner.duration > 0) inner.step(Math.min(left, inner.duration));
		}
		return false;
	}

	@Override
	protected void stopChildren() {
		inner.stop();
	}

	@Override
	public RepeatForever reverse() {
		return new RepeatForever(inner.reverse());
	}
}
