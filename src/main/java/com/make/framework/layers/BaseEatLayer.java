package com.make.framework.layers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.make.framework.app.base.BaseApplication;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Eating screen over the decoration layer. It borrows the decorated sprite (given back when the
 * layer leaves) and has up to five buttons from texturePaths/btnsX/btnsY: 0 previous, 1 share,
 * 2 none, 3 save to favourites, 4 home. A touch on a decoration bites it.
 */
public abstract class BaseEatLayer extends BaseLayer {
	private static final String[] HANDLERS = { "preLayer", "onShareClick", null, "saveFavorite", "startNewOne" };
	/** Bites that finish a decoration. */
	private static final int BITES = 3;
	protected String[] texturePaths;
	protected float[] btnsX, btnsY;
	protected Button startNew, preLayer;
	protected Sprite eatSprite;
	private Node eatParent;
	private int eatZ;
	private boolean eatEnabled, parentEnabled;

	public BaseEatLayer(Sprite eatSprite, Texture2D eatShape) {
		super();
		initNecessaryInfo();
		Button[] buttons = new Button[HANDLERS.length];
		for (int i = 0; texturePaths != null && i < texturePaths.length && i < HANDLERS.length; i++) {
			if (texturePaths[i] == null) continue;
			Sprite s = Sprite.make(mTextureManagerUtil.createTexture(texturePaths[i], null));
			buttons[i] = HANDLERS[i] == null ? Button.make(s, null, null, null)
					: Button.make(s, null, null, null, this, HANDLERS[i]);
			buttons[i].setAnchor(0, 0);
			buttons[i].setPosition(btnsX[i], btnsY[i]);
			addChild(buttons[i], 20);
		}
		preLayer = buttons[0];
		startNew = buttons[4];
		// take the decorated sprite over; decorations are not dragged while eating
		this.eatSprite = eatSprite;
		eatParent = eatSprite.getParent();
		eatZ = eatSprite.getZOrder();
		eatEnabled = eatSprite.isEnabled();
		if (eatParent != null) {
			// the lending layer stays below this one: it gets no touches meanwhile
			parentEnabled = eatParent.isEnabled();
			eatParent.setEnabled(false);
			eatParent.removeChild(eatSprite, false);
		}
		eatSprite.setEnabled(false);
		addChild(eatSprite, eatZ);
	}

	public abstract void initNecessaryInfo();

	public abstract void onShareClick();

	public abstract void startNewOne();

	/** operateType 1 = share, 3 = save to favourites. */
	public abstract void completeOperate(int operateType, boolean isSuccess);

	/** Previous: back to the layer below (destory, onRemoved, then its onReAdd). */
	public void preLayer() {
		if (gameScene != null) gameScene.removeLayer(this);
	}

	/** A touch on a visible decoration bites it: it shrinks, and disappears after BITES bites. */
	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		List<Node> children = eatSprite.getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			Node n = children.get(i);
			if (!n.isVisible() || !n.hitTest(p.x, p.y)) continue;
			float s = n.getScale() - 1f / BITES;
			if (s < 0.01f) n.setVisible(false);
			else n.setScale(s);
			break;
		}
		return false;
	}

	/** Screenshot as PNG in the share folder, then an ACTION_SEND chooser; completeOperate(1, ok). */
	public void sharePicture(String subject, String body) {
		boolean ok = false;
		try {
			File f = writePng(Director.getInstance().makeScreenshot(), BaseApplication.EXTERNAL_FOLDER_SHARE_PATH,
					System.currentTimeMillis() + ".png");
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/png");
			send.putExtra(Intent.EXTRA_SUBJECT, subject);
			send.putExtra(Intent.EXTRA_TEXT, body);
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			Intent chooser = Intent.createChooser(send, subject);
			if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
			ok = true;
		} catch (Exception ex) {
			Log.w("BaseEatLayer", "share failed", ex);
		}
		completeOperate(1, ok);
	}

	/** Save button: screenshot and thumbnail as PNG in the favourite folders; completeOperate(3, ok). */
	public void saveFavorite() {
		boolean ok = false;
		File saved = null;
		try {
			Bitmap shot = Director.getInstance().makeScreenshot();
			String name = System.currentTimeMillis() + ".png";
			saved = writePng(shot, BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH, name);
			Bitmap thumb = Bitmap.createScaledBitmap(shot, Math.max(1, shot.getWidth() / 4), Math.max(1, shot.getHeight() / 4), true);
			writePng(thumb, BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH, name);
			ok = true;
		} catch (Exception ex) {
			Log.w("BaseEatLayer", "save failed", ex);
			if (saved != null) saved.delete(); // no half-saved favourite
		}
		completeOperate(3, ok);
	}

	@Override
	protected void destory() {
		super.destory();
		giveBack();
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		giveBack();
	}

	/** The borrowed sprite goes back to its parent (before the layer below gets onReAdd). */
	private void giveBack() {
		if (eatSprite == null || eatSprite.getParent() != this) return;
		removeChild(eatSprite, false);
		eatSprite.setEnabled(eatEnabled);
		if (eatParent != null) {
			eatParent.addChild(eatSprite, eatZ);
			eatParent.setEnabled(parentEnabled);
		}
	}

	private static File writePng(Bitmap bmp, String folder, String name) throws Exception {
		File dir = new File(folder);
		if (!dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		try {
			if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new java.io.IOException("cannot write " + f);
		} finally {
			out.close();
		}
		return f;
	}
}
