/*
 * Robolectric test of the screw-whacking round. It builds a Step4 by hand and hands it to the
 * first step's OperateEnd, so next opens that round directly. The test then plays it through
 * pauses, a reset, tool changes and the result screen. The round's counter label starts at 30 and
 * ends at 0, and hit() waits for one screw to pop up, taps it and reports the hammer image.
 */
package com.zalranex.android_make_iceslushy_step;

import static org.junit.Assert.*;

import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.zalranex.android_make_iceslushy.GameDriver;
import com.zalranex.android_make_iceslushy_layer.DecorationLayer;
import com.zalranex.android_make_iceslushy_layer.OperateLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhackStepTest {
	private GameDriver d;
	/**
	 * Set by the test before counter() or hit() runs.
	 */
	private Step4 s;

	/**
	 * The first Label child of the round shows the count left.
	 */
	private Label counter() {
		for (Node n : s.getChildren()) if (n instanceof Label) return (Label) n;
		throw new AssertionError("no counter");
	}

	private int count(String image) {
		int c = 0;
		for (Node n : d.nodes()) if (image.equals(GameDriver.image(n))) c++;
		return c;
	}

	/** Waits for a screw to pop up, taps it, and returns the image the hammer strikes with. */
	private String hit() {
		// One-element array so the lambda can hand back the screw it found; if several match, the
		// last one wins.
		SusliksSprite[] out = new SusliksSprite[1];
		assertTrue("no screw popped up", d.waitFor(() -> {
			for (Node n : s.getChildren())
				if (n instanceof SusliksSprite && ((SusliksSprite) n).isIsdaji() && GameDriver.image(n).endsWith("4/screw_1.png"))
					out[0] = (SusliksSprite) n;
			return out[0] != null;
		}, 600000));
		// A hit must raise attackNumber by exactly one and switch the screw to screw_2.
		int before = s.attackNumber;
		d.tap(out[0]);
		assertEquals(before + 1, s.attackNumber);
		assertTrue(GameDriver.image(out[0]).endsWith("4/screw_2.png"));
		String struck = null;
		// Returns the image of the last HammerSprite child, or null if there is none.
		for (Node n : s.getChildren()) if (n instanceof HammerSprite) struck = GameDriver.image(n);
		return struck;
	}

	@Test
	public void whackAScrewRoundThenDecoration() throws Exception {
		d = GameDriver.start();
		d.tap("btn_start.png");
		assertTrue(d.waitFor(() -> d.top() instanceof OperateLayer, 3000));
		OperateLayer op = (OperateLayer) d.top();
		Step1 first = null;
		for (Node n : op.getChildren()) if (n instanceof Step1) first = (Step1) n;
		// OperateEnd on the first step with this Step4 makes the next tap open the round.
		s = new Step4(op, op, 2, 3, new MKSprite(Texture2D.make("images/ingredient/3/yinliaobg.png")));
		first.OperateEnd(s);
		d.tap("ui02_btn_next.png");
		assertSame(op, s.getParent());

		assertTrue("hint", d.waitFor(() -> d.find("4/t.png") != null, 5000));
		// Pausing and resuming during the hint must not raise the pause menu, and the counter
		// stays at 30.
		d.controller.pause();
		d.controller.resume();
		assertNull("no pause menu before the round", d.find("ui02_fit_play.png"));
		assertEquals("30", counter().getText());
		assertTrue(d.waitFor(() -> d.find("4/t.png") == null, 5000));
		assertTrue("screws pop up", d.waitFor(() -> !"30".equals(counter().getText()), 600000));

		// While paused, 1.4 s of real time plus an idle leave the counter unchanged; play resumes
		// pop-ups.
		d.tap("ui02_suspended.png");
		d.need("ui02_fit_play.png");
		Thread.sleep(500);
		String left = counter().getText();
		Thread.sleep(900);
		d.idle(100);
		assertEquals("no pop-ups while paused", left, counter().getText());
		d.tap("ui02_fit_play.png");
		assertNull(d.find("ui02_fit_play.png"));
		assertTrue(d.waitFor(() -> !left.equals(counter().getText()), 600000));

		d.controller.pause();
		d.controller.resume();
		d.idle(100);
		// Reset puts the counter back to 30 and reselects the default tool, shown as handytool_h.
		d.tap("ui02_fit_reset.png");
		assertEquals("30", counter().getText());
		d.need("4/handytool_h.png");

		// Each tool picked changes the hammer image; the drill's image is matched by contains.
		assertTrue(hit().endsWith("4/handytool_big.png"));
		d.tap("4/luxurytool.png");
		d.need("4/luxurytool_h.png");
		assertTrue(hit().endsWith("4/luxurytool_big.png"));
		d.tap("4/electricdrill.png");
		d.need("4/electricdrill_h.png");
		assertTrue(hit().contains("4/electricdrill_big"));

		// The round ends with youwin and a counter of 0. Two seconds later one xingxin_1 and four
		// xingxin_2 images show, and next removes the round and opens decoration.
		assertTrue("result", d.waitFor(() -> d.find("4/youwin.png") != null, 600000));
		assertEquals("0", counter().getText());
		d.idle(2000);
		assertEquals(1, count("images/ingredient/4/xingxin_1.png"));
		assertEquals(4, count("images/ingredient/4/xingxin_2.png"));
		d.tap("ui02__next.png");
		assertTrue(d.top() instanceof DecorationLayer);
		assertNull(s.getParent());
	}
}
