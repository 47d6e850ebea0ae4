// Engine stand-in (no drawing): timed action base.
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Node;

/**
 * Timing for all actions (t = elapsed / duration, 0..1) on the Director's tick. onStop fires once
 * per run, when it ends or is stopped, after the node dropped it; running it again restarts it.
 */
public abstract class Action extends BaseWYObject {
	public interface Callback {
		void onStart(int target);

		void onStop(int target);

		void onUpdate(int target, float t);
	}

	protected final float duration;
	protected final float[] v;
	protected float elapsed;
	protected Node target;
	private volatile Callback callback;
	private boolean started, done, running;

	protected Action(float duration, float... v) {
		this.duration = Math.max(0, duration);
		this.v = v;
	}

	public void setCallback(Callback callback) { this.callback = callback; }

	public boolean isDone() { return done; }

	public boolean isRunning() { return running; }

	public Node getTarget() { return target; }

	public abstract Action reverse();

	/** Engine use: (re)starts on a node. */
	public void start(Node node) {
		target = node;
		elapsed = 0;
		started = done = false;
		running = true;
		onStart();
	}

	/** Engine use: advances dt seconds (onStart on the first step, then onUpdate). */
	public void step(float dt) {
		if (!running || done) return;
		Callback c = callback;
		if (!started && c != null) c.onStart(pointer());
		started = true;
		elapsed += dt;
		float t = duration <= 0 ? 1f : Math.min(1f, elapsed / duration);
		boolean end = tick(dt, t);
		if (!running) return;
		done = end;
		c = callback;
		if (c != null) c.onUpdate(pointer(), end ? 1f : t);
	}

	/** Engine use: ends the run, stops running sub-actions, fires onStop once. */
	public void stop() {
		if (!running) return;
		running = false;
		stopChildren();
		Callback c = callback;
		if (c != null) c.onStop(pointer());
	}

	protected void onStart() {
	}

	protected boolean tick(float dt, float t) {
		update(t);
		return t >= 1f;
	}

	protected void update(float t) {
	}

	protected void stopChildren() {
	}

	float overflow() { return Math.max(0, elapsed - duration); }

	private int pointer() { return target == null ? 0 : target.getPointer(); }

	protected float lerp(float t) { return v[0] + (v[1] - v[0]) * t; }
}
