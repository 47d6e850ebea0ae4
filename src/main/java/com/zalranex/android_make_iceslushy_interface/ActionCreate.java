/*
 * Builds reusable engine actions: a looping pulse scale, and a one-shot pass that slides a node in
 * from the right edge, pauses at the centre, and slides it out to the left.
 */
package com.zalranex.android_make_iceslushy_interface;

import com.make.framework.app.base.BaseApplication;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;

/**
 * 创建各种Action
 * @describe
 */
public class ActionCreate {

	public ActionCreate() {
		super();
	}

	/**
	 * 循环执行的缩放动作
	 * 
	 * @return  Action
	 */
	@SuppressWarnings({ "deprecation"})
	public static Action createScale() {
		// Each cycle scales from 1 to 1.1 in 0.4s, then to 0.9 in 0.8s, then back to 1 in 0.4s, so
		// each 1.6s loop ends where it began.
		ScaleTo scaleTo1 = ScaleTo.make(0.4f, 1f, 1.1f);
		ScaleTo scaleTo2 = ScaleTo.make(0.8f, 1.1f, 0.9f);
		ScaleTo scaleTo3 = ScaleTo.make(0.4f, 0.9f, 1f);
		
		Sequence seq = Sequence.make(scaleTo1, scaleTo2, scaleTo3);
		return RepeatForever.make(seq);
		
	}
	
	/**
	 * Takes 1.8s in total: 0.5s in, a 0.8s hold, then 0.5s out, all at height BASE_HEIGHT - 130,
	 * starting and ending 178 units past either edge.
	 */
	public static Action EateAction() {
		// 从屏幕右侧移动到中间
		MoveTo action1 = (MoveTo) MoveTo.make(0.5f,
				BaseApplication.BASE_WIDTH + 178,
				BaseApplication.BASE_HEIGHT - 130,
				BaseApplication.BASE_WIDTH / 2.0f,
				BaseApplication.BASE_HEIGHT - 130).autoRelease();

		// 延时
		DelayTime action2 = (DelayTime) DelayTime.make(0.8f).autoRelease();

		// 从中间移出屏幕左侧
		MoveTo action3 = (MoveTo) MoveTo.make(0.5f,
				BaseApplication.BASE_WIDTH / 2.0f,
				BaseApplication.BASE_HEIGHT - 130, -178,
				BaseApplication.BASE_HEIGHT - 130).autoRelease();

		// 组合到一起
		return (Action) Sequence.make(action1, action2, action3).autoRelease();

	}
}
