package com.make.framework.layers;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.opengl.Texture2D;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Favourites: the PNGs saved in EXTERNAL_FOLDER_FAVORITE_PATH (sorted by name) as texs, with their
 * file names; deletePicture removes the one at currentPicIndex after a confirmation.
 */
public abstract class BaseFavoriteLayer extends BaseLayer {
	protected List<Texture2D> texs = new ArrayList<Texture2D>();
	protected List<String> mFavoirteFileNames = new ArrayList<String>();
	protected int currentPicIndex;
	/** Optional edit button and extra buttons (not built when null). */
	protected String editPath;
	protected String[] btnPaths;
	protected float[] pointX, pointY, editPoint;
	/** Mail subject, mail body, delete title, delete prompt, save ok, save failed. */
	protected String[] texts;

	public BaseFavoriteLayer() {
		super();
		initNecessaryInfo();
		File[] files = BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH == null ? null
				: new File(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (!f.isFile() || !f.getName().toLowerCase().endsWith(".png")) continue;
				texs.add(Texture2D.makeFile(f.getAbsolutePath()));
				mFavoirteFileNames.add(f.getName());
			}
		}
	}

	public abstract void initNecessaryInfo();

	/** Asks texts[3] under title texts[2]; yes deletes the current picture, no dismisses. */
	public void showDeleteDialog() {
		MKDialogFactory.getInstance().createYesNoDialog(texts[2], texts[3], this, "onDeleteYes").show(true);
	}

	public void onDeleteYes(Object dialog) {
		((Dialog) dialog).dismiss(true);
		deletePicture();
	}

	/** Deletes picture currentPicIndex: its file, its thumbnail and its entries. */
	public boolean deletePicture() {
		int i = currentPicIndex;
		if (i < 0 || i >= mFavoirteFileNames.size()) return false;
		String name = mFavoirteFileNames.remove(i);
		texs.remove(i);
		new File(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH, name).delete();
		if (BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH != null)
			new File(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH, name).delete();
		if (currentPicIndex >= texs.size()) currentPicIndex = Math.max(0, texs.size() - 1);
		return true;
	}

	@Override
	protected void destory() {
		super.destory();
		for (Texture2D t : texs)
			t.release();
	}
}
