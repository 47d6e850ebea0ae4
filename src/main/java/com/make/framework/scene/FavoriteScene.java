package com.make.framework.scene;

import com.make.framework.layers.BaseLayer;

/**
 * The favourites' scene; Back that the layer does not handle returns to the previous scene.
 */
public class FavoriteScene extends BaseScene {

	public FavoriteScene(BaseLayer layer) {
		super(layer);
	}
}
