/*
 * Holds one shared instance that forwards rating-dialog requests to a HomeActivity. The first
 * getSingleton(home) call fixes the activity, and later calls return that same instance and ignore
 * their argument. The no-argument form returns null until then.
 */
package com.zalranex.android_make_iceslushy_interface;

import com.zalranex.android_make_iceslushy.HomeActivity;

/**
 * @describe 通过HomeActivity显示评分对话框的中间层。
 */
public class RateUsMiddleware {

	private HomeActivity home;

	private static RateUsMiddleware rateus;

	private RateUsMiddleware(HomeActivity home) {
		this.home = home;
	}

	public synchronized static RateUsMiddleware getSingleton(HomeActivity home) {
		if (rateus == null) {
			rateus = new RateUsMiddleware(home);
		}
		return rateus;
	}

	public synchronized static RateUsMiddleware getSingleton() {
		return rateus;
	}

	public void showRateUs() {
		if (home != null) {
			home.showRateUsDialog();
		}
	}
}
