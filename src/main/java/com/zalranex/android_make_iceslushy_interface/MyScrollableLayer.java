/*
 * Gives a scrollable layer that accepts sprite touch callbacks for down, move and up events but
 * does nothing with them, so it can be registered as a listener without handling touches.
 */
package com.zalranex.android_make_iceslushy_interface;

import android.view.MotionEvent;

import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.nodes.ScrollableLayer;

/**
 * @describe 可滚动图层,实现精灵触摸监听(空实现)
 */
public class MyScrollableLayer extends ScrollableLayer implements
		OnMKSpriteTouchListener {

	public void onClickDownSprite(MKSprite sprite, int eventId, MotionEvent e) {
	}

	public void onMoveSprite(MKSprite sprite, int eventId, int type,
			MotionEvent e) {
	}

	public void onClickUpSprite(MKSprite sprite, int eventId, MotionEvent e) {
	}

}
