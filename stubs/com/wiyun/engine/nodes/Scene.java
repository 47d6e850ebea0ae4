// Engine stand-in (no drawing): the root of a tree that the Director runs.
package com.wiyun.engine.nodes;

/** 480x800, positioned by its bottom-left corner. */
public class Scene extends Node {
	public Scene() {
		setContentSize(480, 800);
		setRelativeAnchorPoint(false);
	}
}
