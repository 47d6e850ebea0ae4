package com.make.framework.layers;

import android.content.Context;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.audio.AndroidAudio;
import com.make.framework.audio.Audio;
import com.make.framework.scene.GameScene;
import com.make.framework.util.TextureManagerUtil;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.types.WYColor4B;

/**
 * Base of every screen layer. The constructor sets the context, audio, texture manager and the
 * dialog buttons before the subclass runs. Scenes call the lifecycle hooks: resume(true) the first
 * time the layer shows and resume(false) later, pause() on activity pause, destory() and
 * onRemoved() when it leaves, onReAdd() when the layer above it leaves.
 */
public class BaseLayer extends ColorLayer {
	protected Context context;
	protected Audio mAudio;
	protected TextureManagerUtil mTextureManagerUtil;
	protected Label labelOk, labelCancel;
	protected Button btnYes, btnOk, btnCancel;
	protected GameScene gameScene;

	/** A transparent layer. */
	public BaseLayer() {
		this(new WYColor4B(0, 0, 0, 0));
	}

	/** A layer filled with color (e.g. a translucent black backdrop). */
	public BaseLayer(WYColor4B color) {
		super(color);
		context = Director.getInstance().getContext();
		mAudio = new AndroidAudio(context);
		mTextureManagerUtil = TextureManagerUtil.getInstance();
		MKDialogFactory f = MKDialogFactory.getInstance();
		btnYes = MKDialogFactory.makeButton(f.btnPath);
		btnOk = MKDialogFactory.makeButton(f.btnOkPath);
		btnCancel = MKDialogFactory.makeButton(f.getCanclePath());
		labelOk = Label.make(" ");
		labelCancel = Label.make(" ");
	}

	/** Back key on the top layer; true when handled. */
	public boolean onBack() {
		return false;
	}

	public void resume(boolean isFirst) {
	}

	public void pause() {
	}

	protected void destory() {
	}

	/** Lets the scenes (another package) call the protected destory() of a leaving layer. */
	public static void destroyLayer(BaseLayer layer) {
		layer.destory();
	}

	public void onReAdd() {
	}

	public void onRemoved() {
	}

	public void setGameScene(GameScene scene) {
		gameScene = scene;
	}

	/** Called when the reset dialog (getDialog type 2) is confirmed. */
	public void reset() {
	}

	/**
	 * A yes/no dialog. Yes on type 1 (restart) goes back to the home scene, yes on type 2 (reset)
	 * calls reset(); no only closes it.
	 */
	public Dialog getDialog(String title, String msg, int type) {
		return MKDialogFactory.getInstance().createYesNoDialog(title, msg, new DialogYes(type), "onYes");
	}

	/** dp to pixels with the screen density. */
	public float DP(float dp) {
		return context == null ? dp : dp * context.getResources().getDisplayMetrics().density;
	}



	/** Target of a getDialog yes button. */
	public class DialogYes {
		private final int type;

		DialogYes(int type) {
			this.type = type;
		}

		public void onYes(Object dialog) {
			((Dialog) dialog).dismiss(true);
			if (type == 1) {
				BaseActivity.goHome();
			} else if (type == 2) {
				reset();
			}
		}
	}
}
