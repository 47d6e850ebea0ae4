// Engine stand-in (no drawing): runs actions one after another.
package com.wiyun.engine.actions;

/** Sub-actions start when reached and fire their own callbacks. */
public class Sequence extends Action {
	private final Action[] actions;
	private int index;

	protected Sequence(Action[] actions) {
		super(sum(actions));
		this.actions = actions;
	}

	public static Sequence make(Action... actions) { return new Sequence(actions.clone()); }

	private static float sum(Action[] a) {
		float s = 0;
		for (Action x : a) s += x.duration;
		return s;
	}

	@Override
	protected void onStart() {
		index = 0;
	}

	@Override
	protected boolean tick(float dt, float t) {
		float left = dt;
		while (index < actions.length) {
			Action a = actions[index];
			if (!a.isRunning()) a.start(target);
			a.step(left);
			if (!a.isDone()) return false;
			left = a.overflow();
			index++;
			a.stop();
			if (!isRunning()) return true;
		}
		return true;
	}

	@Override
	protected void stopChildren() {
		if (index < actions.length) actions[index].stop();
	}

	@Override
	public Sequence reverse() {
		Action[] r = new Action[actions.length];
		for (int i = 0; i < r.length; i++) r[i] = actions[r.length - 1 - i].reverse();
		return new Sequence(r);
	}
}
