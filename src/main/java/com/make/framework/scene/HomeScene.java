package com.make.framework.scene;

import android.app.Activity;

import com.make.framework.R;
import com.make.framework.layers.BaseLayer;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.utils.TargetSelector;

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
		MKDialogFactory f = MKDialogFactory.getInstance();
		Dialog d = f.createDialog(null,
				Director.getInstance().getContext().getString(R.string.exit_message));
		d.addTwoColumnsButton(MKDialogFactory.makeButton(f.btnPath), Label.make(" "),
				new TargetSelector(this, "btnOkClick(Object)", new Object[] { d }),
				MKDialogFactory.makeButton(f.getCanclePath()), Label.make(" "), null);
		d.show(true);
	}

	/** OK on the exit dialog: close it and finish the activity. */
	public void btnOkClick(Object dialog) {
		if (dialog instanceof Dialog) ((Dialog) dialog).dismiss(true);
		((Activity) Director.getInstance().getContext()).finish();
	}

}
