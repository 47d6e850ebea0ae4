// Engine stand-in (no drawing): an RGB colour, 0..255.
package com.wiyun.engine.types;

public class WYColor3B {
	public int r, g, b;

	public WYColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

}
