/*
 * Provides an Action.Callback whose start, stop and update hooks do nothing, for use wherever a
 * callback is required.
 */
package com.zalranex.android_make_iceslushy_interface;

import com.wiyun.engine.actions.Action;

public class AnimationBack implements Action.Callback{

	@Override
	public void onStart(int target) {
	}

	@Override
	public void onStop(int target) {
	}

	@Override
	public void onUpdate(int target, float t) {
	}

}
