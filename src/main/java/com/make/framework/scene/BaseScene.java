package com.make.framework.scene;

import android.view.KeyEvent;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.layers.BaseLayer;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * A scene holding a stack of BaseLayers; the top one gets the lifecycle calls and the Back key.
 */
public class BaseScene extends Scene {
	protected final ArrayList<BaseLayer> layers = new ArrayList<BaseLayer>();
	private final Set<BaseLayer> shown = Collections.newSetFromMap(new IdentityHashMap<BaseLayer, Boolean>());

	public BaseScene(BaseLayer layer) {
		layers.add(layer);
		addChild(layer, 0);
	}

	public synchronized BaseLayer getTopLayer() {
		return layers.isEmpty() ? null : layers.get(layers.size() - 1);
	}

	/** The scene became the running one: its top layer shows. */
	@Override
	protected void onEnter() {
		super.onEnter();
		showTop();
	}

	/** Calls resume on the top layer: true the first time it shows, false afterwards. */
	public void showTop() {
		BaseLayer top = getTopLayer();
		if (top != null) {
			boolean first;
			synchronized (this) {
				first = shown.add(top);
			}
			top.resume(first);
		}
	}

	/** Activity pause: the top layer pauses. */
	public void pauseTop() {
		BaseLayer top = getTopLayer();
		if (top != null) top.pause();
	}

	/** The scene left for good: every layer, top first, gets destory() and onRemoved(). */
	public void dropLayers() {
		ArrayList<BaseLayer> copy;
		synchronized (this) {
			copy = new ArrayList<BaseLayer>(layers);
		}
		for (int i = copy.size() - 1; i >= 0; i--) {
			BaseLayer.destroyLayer(copy.get(i));
			copy.get(i).onRemoved();
		}
	}

	@Override
	public boolean wyKeyUp(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.wyKeyUp(event);
		if (Dialog.dismissTop()) return true;
		BaseLayer top = getTopLayer();
		if (top == null || !top.onBack()) onBackDefault();
		return true;
	}

	/** Back that the top layer did not handle: back to the previous scene. */
	protected void onBackDefault() {
		BaseActivity.popScene();
	}
}
