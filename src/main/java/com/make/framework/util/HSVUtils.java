package com.make.framework.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.wiyun.engine.opengl.Texture2D;

/** Recolours textures: a hue / saturation / brightness shift of every pixel. */
public class HSVUtils {

	/**
	 * Shifts the texture's pixels by hsv = {hue degrees, saturation, brightness} (s and v added,
	 * clamped to 0..1), keeping alpha. Works whether the texture is loaded or not; returns it.
	 */
	public static Texture2D applyHSB(Texture2D tex, float[] hsv) {
		if (tex == null || hsv == null || hsv.length < 3) return tex;
		Bitmap src = tex.getBitmap();
		if (src == null) return tex;
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		float[] c = new float[3];
		for (int i = 0; i < px.length; i++) {
			int a = Color.alpha(px[i]);
			if (a == 0) continue;
			Color.colorToHSV(px[i], c);
			c[0] = ((c[0] + hsv[0]) % 360 + 360) % 360;
			c[1] = clamp(c[1] + hsv[1]);
			c[2] = clamp(c[2] + hsv[2]);
			px[i] = Color.HSVToColor(a, c);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(px, 0, w, 0, 0, w, h);
		tex.setBitmap(out);
		return tex;
	}

	private static float clamp(float v) {
		return v < 0 ? 0 : (v > 1 ? 1 : v);
	}
}
