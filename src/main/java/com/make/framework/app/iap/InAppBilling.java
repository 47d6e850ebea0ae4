package com.make.framework.app.iap;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.vending.billing.StoreService;
import com.common.android.PurchaseBean;
import com.wiyun.engine.nodes.Director;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * In-app packages (R.array.showPacakgeNames): 0 unlocks every item, 1 and 2 add 500 / 1000 coins,
 * 3 removes ads. Owned one-time packages are kept in the "iap" preferences; the store is
 * {@link StoreService}.
 */
public class InAppBilling {
	/** Restore results. */
	public interface IABQueryListener {
		void Query_Succeeded(List<PurchaseBean> list);

		void Query_Failed(int error);
	}

	static final int PKG_UNLOCK_ALL = 0, PKG_REMOVE_ADS = 3;
	private static final String PREFS = "iap", GOLD_KEY = "GOLD_KEY", OWNED = "owned_";
	private static final int[] COINS = { 0, 500, 1000, 0 };
	private static InAppBilling instance;

	private Context context;
	private String[] packages;
	private Class<?> stringArrayClass;
	private String publicKey;
	private IABQueryListener mQueryListener;
	private Runnable purchaseListener;
	private final HashMap<String, Category> categories = new HashMap<String, Category>();

	public static synchronized InAppBilling getInstance() {
		if (instance == null) instance = new InAppBilling();
		return instance;
	}

	public void setup(Context ctx, String[] showPackageNames, Class<?> stringArrayClass) {
		Context app = ctx.getApplicationContext();
		context = app != null ? app : ctx;
		packages = showPackageNames;
		this.stringArrayClass = stringArrayClass;
		categories.clear();
	}

	public void setPublicKey(String key) {
		publicKey = key;
	}

	public void setmQueryListener(IABQueryListener l) {
		mQueryListener = l;
	}

	/** The shop's IAB_Succeeded: run after a purchase or restore that changed ownership. */
	public void setPurchaseListener(Runnable onSucceeded) {
		purchaseListener = onSucceeded;
	}

	public static boolean isShowADs() {
		return !getInstance().isOwned(PKG_REMOVE_ADS);
	}

	public static Category getCategory(String name) {
		return getInstance().category(name);
	}

	/** One-time packages (unlock all, remove ads) are unavailable once owned. */
	public boolean isPackageAvailable(int index) {
		return !((index == PKG_UNLOCK_ALL || index == PKG_REMOVE_ADS) && isOwned(index));
	}

	/** Asks the store for package index; an unpaid answer changes nothing. */
	public void purchase(final int index) {
		if (packages == null || index < 0 || index >= packages.length || !isPackageAvailable(index)) return;
		StoreService.getInstance().purchase(packages[index], new StoreService.Listener() {
			public void onResult(int code, String result, List<String> skus) {
				Log.i("InAppBilling", packages[index] + ": " + result);
				if (code == StoreService.OK) {
					apply(index);
					succeeded();
				}
			}
		});
	}

	/** Restore: owned one-time packages in the store's list are applied, then the query listener hears. */
	public void restore(boolean debug) {
		StoreService.getInstance().restore(new StoreService.Listener() {
			public void onResult(int code, String result, List<String> skus) {
				if (code != StoreService.OK) {
					if (mQueryListener != null) mQueryListener.Query_Failed(code);
					return;
				}
				List<PurchaseBean> beans = new ArrayList<PurchaseBean>();
				boolean changed = false;
				for (String sku : skus) {
					beans.add(new PurchaseBean(sku));
					int i = indexOf(sku);
					// coin packs are consumables: a real store does not restore them
					if ((i == PKG_UNLOCK_ALL || i == PKG_REMOVE_ADS) && !isOwned(i)) {
						apply(i);
						changed = true;
					}
				}
				if (changed) succeeded();
				if (mQueryListener != null) mQueryListener.Query_Succeeded(beans);
			}
		});
	}

	boolean isOwned(int index) {
		SharedPreferences p = prefs();
		return p != null && p.getBoolean(OWNED + index, false);
	}

	private void apply(int index) {
		SharedPreferences p = prefs();
		if (p == null || index < 0 || index >= COINS.length) return;
		if (COINS[index] > 0) p.edit().putInt(GOLD_KEY, p.getInt(GOLD_KEY, 0) + COINS[index]).apply();
		else p.edit().putBoolean(OWNED + index, true).apply();
	}

	private void succeeded() {
		if (purchaseListener != null) purchaseListener.run();
	}

	private int indexOf(String sku) {
		for (int i = 0; packages != null && i < packages.length; i++)
			if (packages[i].equals(sku)) return i;
		return -1;
	}

	private Context ctx() {
		return context != null ? context : Director.getInstance().getContext();
	}

	private SharedPreferences prefs() {
		Context c = ctx();
		return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The string-array named after the category, found on stringArrayClass (R.array) by reflection. */
	private synchronized Category category(String name) {
		Category c = categories.get(name);
		if (c != null) return c;
		String[] values = null;
		Context ctx = ctx();
		try {
			int id = stringArrayClass != null ? stringArrayClass.getField(name).getInt(null)
					: ctx.getResources().getIdentifier(name, "array", ctx.getPackageName());
			values = ctx.getResources().getStringArray(id);
		} catch (Exception e) {
			Log.w("InAppBilling", "no string-array for category " + name);
		}
		c = new Category(values);
		categories.put(name, c);
		return c;
	}
}
