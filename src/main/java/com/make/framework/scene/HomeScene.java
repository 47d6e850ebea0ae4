package com.make.framework.scene;

import android.app.Activity;

import com.make.framework.R;
import com.make.framework.layers.BaseLayer;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;

/**
 * The home scene. Back that the home layer does not handle asks whether to exit; OK finishes the
 * activity.
 */
public class HomeScene extends BaseScene {

	public HomeScene(BaseLayer layer) {
		super(layer);
	}

	@Override
	protected void onBackDefault() {
		MKDialogFactory.getInstance().createYesNoDialog(null,
				Director.getInstance().getContext().getString(R.string.exit_message), this, "btnOkClick").show(true);
	}

	/** OK on the exit dialog: close it and finish the activity. */
	public void btnOkClick(Object dialog) {
		if (dialog instanceof Dialog) ((Dialog) dialog).dismiss(true);
		((Activity) Director.getInstance().getContext()).finish();
	}

}
