package com.make.framework.scene;

import com.make.framework.layers.BaseLayer;

/**
 * The game's scene: layers stack up (decoration replaces the operate layer, eat goes over
 * decoration) and leave from the top.
 */
public class GameScene extends BaseScene {

	public GameScene(BaseLayer layer) {
		super(layer);
		layer.setGameScene(this);
	}

	/**
	 * Shows layer on top. With replace the current top leaves first (destory(), onRemoved());
	 * otherwise it stays below. The new layer gets resume(true).
	 */
	public void addLayer(BaseLayer layer, boolean replace) {
		BaseLayer old = getTopLayer();
		if (replace && old != null) {
			synchronized (this) {
				layers.remove(old);
			}
			BaseLayer.destroyLayer(old);
			removeChild(old, false);
			old.onRemoved();
		}
		layer.setGameScene(this);
		int z;
		synchronized (this) {
			layers.add(layer);
			z = layers.size() * 10;
		}
		addChild(layer, z);
		showTop();
	}

	/** Removes the top layer (destory(), onRemoved()); the one below then gets onReAdd(). */
	public void removeLayer(BaseLayer layer) {
		synchronized (this) {
			if (layers.size() < 2 || !layers.contains(layer)) return;
			layers.remove(layer);
		}
		BaseLayer.destroyLayer(layer);
		removeChild(layer, false);
		layer.onRemoved();
		BaseLayer top = getTopLayer();
		if (top != null) top.onReAdd();
	}
}
