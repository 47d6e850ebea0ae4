// Engine stand-in (no drawing): a menu entry made of nodes; a tap fires its selector.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class MenuItemSprite extends MenuItem {
	protected MenuItemSprite(Node normal, Node selected, Node disabled, TargetSelector sel) { super(normal, selected, disabled, sel); }

	public static MenuItemSprite make(Node normal, Node selected, Node disabled, TargetSelector sel) {
		return new MenuItemSprite(normal, selected, disabled, sel);
	}
}
