package com.make.framework.widget;

/** Shop page adapter; the shop's pages are fixed, so a refresh has nothing to rebuild. */
public class MKShopAdapter {
	public void notifyDataSetChanged() {
	}
}
