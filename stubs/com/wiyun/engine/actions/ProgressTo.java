// Engine stand-in (no drawing): drives a ProgressTimer's percentage.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.ProgressTimer;

public class ProgressTo extends Action {
	protected ProgressTo(float d, float... v) { super(d, v); }

	public static ProgressTo make(float duration, float fromPercent, float toPercent) { return new ProgressTo(duration, fromPercent, toPercent); }

	@Override
	protected void update(float t) { if (target instanceof ProgressTimer) ((ProgressTimer) target).setPercentage(lerp(t)); }

	@Override
	public ProgressTo reverse() { return new ProgressTo(duration, v[1], v[0]); }
}
