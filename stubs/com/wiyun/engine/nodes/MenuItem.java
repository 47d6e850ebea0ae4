// Engine stand-in (no drawing): a menu entry (a button).
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class MenuItem extends Button {
	protected MenuItem(Node normal, Node selected, Node disabled, TargetSelector sel) { super(normal, selected, disabled, null, sel); }
}
