package com.make.framework.Ad;

import com.make.framework.app.base.BaseApplication;
import com.wiyun.engine.nodes.Node;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps registered nodes above the banner: each sits at its base y plus BaseApplication.AD_HEIGHT.
 */
public class AdSpritePositionManager {
	private static final AdSpritePositionManager INSTANCE = new AdSpritePositionManager();
	private final Map<Node, Float> baseY = new ConcurrentHashMap<Node, Float>();

	public static AdSpritePositionManager getInstance() {
		return INSTANCE;
	}

	/** Registers node with its y when no banner shows, and places it at once. */
	public void addAdSprite(Node node, float y) {
		baseY.put(node, y);
		node.setPosition(node.getPositionX(), y + BaseApplication.AD_HEIGHT);
	}

	/** Re-places every registered node after AD_HEIGHT changed. */
	public void updateAdSpritePosition() {
		for (Map.Entry<Node, Float> e : baseY.entrySet()) {
			Node n = e.getKey();
			n.setPosition(n.getPositionX(), e.getValue() + BaseApplication.AD_HEIGHT);
		}
	}
}
