// Engine stand-in (no drawing): a rectangle; origin is its bottom-left corner.
package com.wiyun.engine.types;

public class WYRect {
	public WYPoint origin;
	public WYSize size;

	public WYRect(float x, float y, float w, float h) {
		origin = new WYPoint(x, y);
		size = new WYSize(w, h);
	}

	public static WYRect make(float x, float y, float w, float h) { return new WYRect(x, y, w, h); }

	public boolean containsPoint(WYPoint p) {
		return p.x >= origin.x && p.x <= origin.x + size.width && p.y >= origin.y && p.y <= origin.y + size.height;
	}
}
