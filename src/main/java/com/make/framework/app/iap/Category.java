package com.make.framework.app.iap;

/**
 * Lock state of one item category: entry i of the string-array named after the category, "1" =
 * free. Every item is free once the unlock-all package is owned.
 */
public class Category {
	private final String[] values;

	Category(String[] values) {
		this.values = values;
	}

	public boolean isFree(int position) {
		if (InAppBilling.getInstance().isOwned(InAppBilling.PKG_UNLOCK_ALL)) return true;
		// no array or an index past its end: nothing says the item is free
		if (values == null || position < 0 || position >= values.length) return false;
		return "1".equals(values[position].trim());
	}
}
