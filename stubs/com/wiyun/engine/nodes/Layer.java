// Engine stand-in (no drawing): a full-screen layer.
package com.wiyun.engine.nodes;

/** 480x800, positioned by its bottom-left corner; touch disabled by default. */
public class Layer extends Node {
	public Layer() {
		setContentSize(480, 800);
		setRelativeAnchorPoint(false);
	}
}
