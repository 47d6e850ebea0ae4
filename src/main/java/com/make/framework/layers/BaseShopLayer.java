package com.make.framework.layers;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.widget.MKScrollView;
import com.wiyun.engine.nodes.Button;

/** Shop: an item tap buys that package; IAB_Succeeded follows a purchase or restore that changed what is owned. */
public abstract class BaseShopLayer extends BaseLayer implements MKScrollView.MKOnViewItemClick {
	protected String[] packagePurchaseInfo, showPackageNames;

	public BaseShopLayer() {
		super();
		initNecessaryInfo();
		InAppBilling.getInstance().setPurchaseListener(new Runnable() {
			public void run() {
				IAB_Succeeded();
			}
		});
	}

	public abstract void initNecessaryInfo();

	public abstract void IAB_Succeeded();

	/** Buys package position (btn may be null). */
	public void onItemClick(int position, Button btn) {
		InAppBilling.getInstance().purchase(position);
	}

	/** The shop left: billing answers no longer reach it. */
	@Override
	public void onRemoved() {
		super.onRemoved();
		InAppBilling.getInstance().setPurchaseListener(null);
		InAppBilling.getInstance().setmQueryListener(null);
	}

	@Override
	public boolean onBack() {
		BaseActivity.popScene();
		return true;
	}
}
