// Engine stand-in (no drawing): waits.
package com.wiyun.engine.actions;

public class DelayTime extends Action {
	protected DelayTime(float d) { super(d); }

	public static DelayTime make(float duration) { return new DelayTime(duration); }

	@Override
	public DelayTime reverse() { return new DelayTime(duration); }
}
