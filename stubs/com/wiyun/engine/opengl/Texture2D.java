// Engine stand-in (no drawing): an image, sized from its real file.
package com.wiyun.engine.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Director;

import java.io.FileInputStream;
import java.io.InputStream;

/** Sized from the image's decode bounds; a missing image throws, naming the path. Pixels decode on demand. */
public class Texture2D extends BaseWYObject {
	private final String path;
	private final boolean isFile;
	private volatile float width, height;
	private Bitmap bitmap;

	protected Texture2D(String path, boolean isFile, Bitmap bitmap) {
		this.path = path;
		this.isFile = isFile;
		if (bitmap != null) setBitmap(bitmap);
		else {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			decode(o);
			width = o.outWidth;
			height = o.outHeight;
			if (width <= 0 || height <= 0) throw new RuntimeException("Texture2D: cannot decode image " + path);
		}
	}

	public static Texture2D make(String assetPath) { return new Texture2D(assetPath, false, null); }

	public static Texture2D makeFile(String absolutePath) { return new Texture2D(absolutePath, true, null); }

	private Bitmap decode(BitmapFactory.Options o) {
		try (InputStream in = isFile ? new FileInputStream(path) : Director.getInstance().getContext().getAssets().open(path)) {
			return BitmapFactory.decodeStream(in, null, o);
		} catch (Exception e) {
			throw new RuntimeException("Texture2D: cannot open image " + path, e);
		}
	}

	/** Nothing to upload; idempotent. */
	public void loadTexture() {
	}

	/**
	 * In this stub the texture name is just the object's pointer, since no OpenGL texture is ever
	 * created; in the engine, getName gives the OpenGL texture name that the texture was uploaded
	 * to.
	 */
	public int getName() { return getPointer(); }

	public float getWidth() { return width; }

	public float getHeight() { return height; }

	public String getPath() { return path; }

	/** The pixels (mutable ARGB_8888), decoded on first use. */
	public synchronized Bitmap getBitmap() {
		if (bitmap == null && path != null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inMutable = true;
			bitmap = decode(o);
			if (bitmap == null) throw new RuntimeException("Texture2D: cannot decode image " + path);
		}
		return bitmap;
	}

	public synchronized void setBitmap(Bitmap b) {
		bitmap = b;
		if (b != null) {
			width = b.getWidth();
			height = b.getHeight();
		}
	}

	public synchronized void release() {
		bitmap = null;
	}

}
