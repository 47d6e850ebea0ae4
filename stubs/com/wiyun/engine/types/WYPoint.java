// Engine stand-in (no drawing): a point.
package com.wiyun.engine.types;

public class WYPoint {
	public float x, y;

	public WYPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static WYPoint make(float x, float y) { return new WYPoint(x, y); }
}
