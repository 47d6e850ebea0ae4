/*
 * Callback receiving the int id of a chosen home-menu option.
 */
package com.zalranex.android_make_iceslushy_layer;

public interface OnMenuClickListener {
	/**
	 * 选择主页面菜单选项的回调
	 * @param id
	 */
	public void onMenuClick(int id);
}
