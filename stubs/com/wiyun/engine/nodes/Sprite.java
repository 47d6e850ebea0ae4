// Engine stand-in (no drawing): a node showing a texture.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/** Its content size follows its texture. */
public class Sprite extends Node {
	private volatile Texture2D texture;

	public Sprite(Texture2D tex) { setTexture(tex); }

	public static Sprite make(Texture2D tex) { return new Sprite(tex); }

	public static Sprite from(int pointer) {
		Node n = Node.from(pointer);
		return n instanceof Sprite ? (Sprite) n : null;
	}

	public void setTexture(Texture2D tex) {
		synchronized (LOCK) {
			texture = tex;
			if (tex != null) setContentSize(tex.getWidth(), tex.getHeight());
		}
	}

	public Texture2D getTexture() { return texture; }
}
