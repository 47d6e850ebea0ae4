// Engine stand-in (no drawing): shows an Animation's frames on a Sprite once, frame delay each.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;

public class Animate extends Action {
	private final Animation anim;

	protected Animate(Animation anim) {
		super(anim.getDelay() * anim.getFrameCount());
		this.anim = anim;
	}

	public static Animate make(Animation anim) { return new Animate(anim); }

	@Override
	protected void update(float t) {
		int n = anim.getFrameCount();
		if (n > 0 && target instanceof Sprite) ((Sprite) target).setTexture(anim.getFrame(Math.min(n - 1, (int) (t * n))));
	}

	@Override
	public Animate reverse() { return new Animate(anim); }
}
