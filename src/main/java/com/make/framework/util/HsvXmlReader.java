/*
 * Parses an assets XML file with a pull parser and turns each hsv start tag, wherever it sits,
 * into a three-float array of its h, s and v attributes, in document order. A read or parse
 * failure is logged and ends parsing early. The caller then gets the triples read so far, possibly
 * none.
 */
package com.make.framework.util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/** Reads an assets file {@code <hsvs><hsv h=".." s=".." v=".."/>...</hsvs>} into {h, s, v} triples. */
public class HsvXmlReader {

	public static ArrayList<float[]> getHsvFromXml(Context context, String assetName) {
		ArrayList<float[]> list = new ArrayList<float[]>();
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, "UTF-8");
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev == XmlPullParser.START_TAG && "hsv".equals(p.getName())) {
					list.add(new float[] { attr(p, "h"), attr(p, "s"), attr(p, "v") });
				}
			}
		} catch (Exception e) {
			Log.w("HsvXmlReader", "cannot read " + assetName, e);
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception ignored) {
			}
		}
		return list;
	}

	private static float attr(XmlPullParser p, String name) {
		String v = p.getAttributeValue(null, name);
		// A missing attribute counts as 0. A non-numeric one throws NumberFormatException, which
		// getHsvFromXml catches, so that tag's triple is not added.
		return v == null ? 0 : Float.parseFloat(v.trim());
	}
}
