/*
 * Declares one no-argument goBack() method for implementers to supply.
 */
package com.zalranex.android_make_iceslushy_interface;

public interface GoBack {
	
	public void goBack();

}
