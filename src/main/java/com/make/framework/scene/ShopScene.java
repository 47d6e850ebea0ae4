package com.make.framework.scene;

import com.make.framework.layers.BaseLayer;

/**
 * The shop's scene; Back that the shop does not handle returns to the previous scene.
 */
public class ShopScene extends BaseScene {

	public ShopScene(BaseLayer layer) {
		super(layer);
	}
}
