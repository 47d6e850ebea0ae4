package com.common.android;

/**
 * One owned store package, as reported by a restore query.
 */
public class PurchaseBean {
	private final String productId;

	public PurchaseBean(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
