// Engine stand-in (no drawing): a full-screen layer holding menu items.
package com.wiyun.engine.nodes;

import java.util.List;

public class Menu extends Layer {
	protected Menu(MenuItem[] items) {
		for (MenuItem i : items) addChild(i);
	}

	public static Menu make(MenuItem... items) { return new Menu(items); }

	/** A column centred on the menu, top to bottom, spacing apart. */
	public void alignItemsVertically(float spacing) {
		List<Node> items = getChildren();
		float y = getHeight() / 2 + spacing * (items.size() - 1) / 2;
		for (Node n : items) y += n.getHeight() * n.getScale() / 2;
		for (Node n : items) {
			float h = n.getHeight() * n.getScale();
			n.setPosition(getWidth() / 2, y - h / 2);
			y -= h + spacing;
		}
	}
}
