// Engine stand-in (no drawing): the GL view; it draws nothing, it feeds touches and keys to the Director.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * Focusable; touches go to Director.dispatchTouch, keys to the running scene. Back: its down goes on
 * to the activity's onKeyDown; its up is consumed here (so the activity does not finish).
 */
public class WYGLSurfaceView extends View {
	public WYGLSurfaceView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		Director.getInstance().attachInView(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) { return Director.getInstance().dispatchTouch(e); }

	@Override
	public boolean onKeyUp(int code, KeyEvent e) {
		Scene s = Director.getInstance().getRunningScene();
		return s != null && s.wyKeyUp(e) || code == KeyEvent.KEYCODE_BACK || super.onKeyUp(code, e);
	}
}
