// Engine stand-in (no drawing): runs actions at the same time.
package com.wiyun.engine.actions;

public class Spawn extends Action {
	private final Action[] actions;

	protected Spawn(Action[] actions) {
		super(max(actions));
		this.actions = actions;
	}

	public static Spawn make(Action... actions) { return new Spawn(actions.clone()); }

	private static float max(Action[] a) {
		float m = 0;
		for (Action x : a) m = Math.max(m, x.duration);
		return m;
	}

	@Override
	protected void onStart() {
		for (Action a : actions) a.start(target);
	}

	@Override
	protected boolean tick(float dt, float t) {
		boolean all = true;
		for (Action a : actions) {
			if (!a.isRunning()) continue;
			a.step(dt);
			if (a.isDone()) a.stop();
			else all = false;
			if (!isRunning()) return true;
		}
		return all;
	}

	@Override
	protected void stopChildren() {
		for (Action a : actions) a.stop();
	}

	@Override
	public Spawn reverse() {
		Action[] r = new Action[actions.length];
		for (int i = 0; i < r.length; i++) r[i] = actions[i].reverse();
		return new Spawn(r);
	}
}
