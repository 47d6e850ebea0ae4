// Engine stand-in (no drawing): a text node, sized with android.graphics.Paint.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.wiyun.engine.types.WYColor3B;

/** Content size: measured width (0.5 x size per char when Paint gives 0) by size per line. */
public class Label extends Node {
	private final float size;
	private final Typeface typeface;
	private volatile String text;
	private float lineWidth;
	private WYColor3B color = new WYColor3B(255, 255, 255);

	protected Label(String text, float size, Typeface typeface) {
		this.size = size;
		this.typeface = typeface;
		setText(text);
	}

	public static Label make(String text) { return make(text, 24); }

	public static Label make(String text, float size) { return new Label(text, size, null); }

	/** With a font from assets (logged and replaced by the default one if it cannot be loaded). */
	public static Label make(String text, float size, String fontAssetPath) {
		Typeface tf = null;
		Context c = Director.getInstance().getContext();
		try {
			tf = Typeface.createFromAsset(c.getAssets(), fontAssetPath);
		} catch (RuntimeException e) {
			Log.e("Label", "cannot load font asset " + fontAssetPath, e);
		}
		return new Label(text, size, tf);
	}

	public void setText(String t) {
		synchronized (LOCK) {
			text = t == null ? "" : t;
			measure();
		}
	}

	public String getText() { return text; }

	public void setColor(WYColor3B c) { color = c; }

	public WYColor3B getColor() { return color; }

	public void setLineWidth(float w) {
		synchronized (LOCK) {
			lineWidth = w;
			measure();
		}
	}

	private void measure() {
		Paint p = new Paint();
		p.setTextSize(size);
		if (typeface != null) p.setTypeface(typeface);
		float w = p.measureText(text);
		if (w <= 0) w = 0.5f * size * text.length();
		int lines = lineWidth > 0 && w > lineWidth ? (int) Math.ceil(w / lineWidth) : 1;
		setContentSize(lines > 1 ? lineWidth : w, size * lines);
	}
}
