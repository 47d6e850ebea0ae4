// Engine stand-in (no drawing): a layer with a fill colour.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;

public class ColorLayer extends Layer {
	private WYColor4B color;

	public ColorLayer() { this(new WYColor4B(0, 0, 0, 0)); }

	public ColorLayer(WYColor4B color) { this.color = color; }

	public void setColor(WYColor4B color) { this.color = color; }

	public WYColor4B getColor() { return color; }
}
