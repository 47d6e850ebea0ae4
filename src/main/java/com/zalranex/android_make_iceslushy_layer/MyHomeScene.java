/*
 * Home scene that hands its layer to HomeScene and only forwards btnOkClick to the base.
 */
package com.zalranex.android_make_iceslushy_layer;

import com.make.framework.layers.BaseLayer;
import com.make.framework.scene.HomeScene;

public class MyHomeScene extends HomeScene {

	public MyHomeScene(BaseLayer l) {
		super(l);
	}

	@Override
	public void btnOkClick(Object object) {
		super.btnOkClick(object);
	}
	
	
}
