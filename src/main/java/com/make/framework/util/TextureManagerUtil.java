package com.make.framework.util;

import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

/**
 * Creates textures from assets and keeps them in the caller's list, so a layer can release its
 * textures together when it leaves.
 */
public class TextureManagerUtil {
	private static final TextureManagerUtil INSTANCE = new TextureManagerUtil();

	public static TextureManagerUtil getInstance() {
		return INSTANCE;
	}

	/** A new texture of the asset, added to cache unless cache is null. */
	public Texture2D createTexture(String assetPath, ArrayList<Texture2D> cache) {
		Texture2D t = Texture2D.make(assetPath);
		if (cache != null) {
			synchronized (cache) {
				cache.add(t);
			}
		}
		return t;
	}

	/**
	 * Empties the list. With release the textures are freed too; without it they stay usable,
	 * because sprites still on screen may show them.
	 */
	public void recycle(ArrayList<Texture2D> list, boolean release) {
		if (list == null) return;
		synchronized (list) {
			if (release) {
				for (Texture2D t : list) {
					if (t != null) t.release();
				}
			}
			list.clear();
		}
	}
}
