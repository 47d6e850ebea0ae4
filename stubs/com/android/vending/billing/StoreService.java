// Stands in for the Google Play Store billing service: there is no store, so every purchase comes back unpaid.
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Billing store stand-in (singleton). Answers arrive on the main looper. Only a test's own call to
 * {@link #markPurchased} makes a product owned; {@link #setAvailable}(false) makes restore fail.
 */
public class StoreService {
	public static final int OK = 0;
	public static final int NOT_PURCHASED = 1;
	public static final int UNAVAILABLE = 3;

	/** Store answer: code (OK, NOT_PURCHASED, UNAVAILABLE), a readable result and the skus concerned. */
	public interface Listener {
		void onResult(int code, String result, List<String> skus);
	}

	private static StoreService instance;
	private final Set<String> owned = new LinkedHashSet<String>();
	private final Set<String> marked = new LinkedHashSet<String>();
	private boolean available = true;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized StoreService getInstance() {
		if (instance == null) instance = new StoreService();
		return instance;
	}

	/** Buys sku: unpaid ("not purchased") unless a test marked it bought. */
	public void purchase(final String sku, final Listener l) {
		main.post(new Runnable() {
			public void run() {
				List<String> none = Collections.emptyList();
				if (!available) l.onResult(UNAVAILABLE, "store unavailable", none);
				else if (takeMark(sku)) l.onResult(OK, "purchased", Collections.singletonList(sku));
				else l.onResult(NOT_PURCHASED, "not purchased", none);
			}
		});
	}

	public synchronized List<String> getOwned() {
		return new ArrayList<String>(owned);
	}

	/** Answers the owned list (empty unless marked), or a failure while unavailable. */
	public void restore(final Listener l) {
		main.post(new Runnable() {
			public void run() {
				if (available) l.onResult(OK, "restored", getOwned());
				else l.onResult(UNAVAILABLE, "store unavailable", null);
			}
		});
	}

	/** One marked purchase pays once; restore keeps reporting it. */
	private synchronized boolean takeMark(String sku) {
		return marked.remove(sku);
	}

	/** For a test's own call only. */
	public synchronized void markPurchased(String sku) {
		owned.add(sku);
		marked.add(sku);
	}

	/** For a test's own call only. */
	public synchronized void setAvailable(boolean available) {
		this.available = available;
	}
}
