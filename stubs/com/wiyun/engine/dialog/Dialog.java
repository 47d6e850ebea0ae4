// Engine stand-in (no drawing): a modal dialog shown as nodes.
package com.wiyun.engine.dialog;

import android.util.Log;
import android.view.MotionEvent;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown as a layer above the running scene's children that swallows touches (priority MAX_VALUE,
 * its buttons too). A button with a null selector dismisses the dialog, else invokes the selector.
 */
public class Dialog {
	private final Layer layer = new Layer(this);
	private Node background, title, content;
	private final ArrayList<Button> buttons = new ArrayList<>();

	private static final class Layer extends ColorLayer {
		final Dialog dialog;

		Layer(Dialog d) {
			super(new WYColor4B(0, 0, 0, 128));
			dialog = d;
			setTouchEnabled(true);
			setTouchPriority(Integer.MAX_VALUE);
		}

		@Override
		public boolean wyTouchesBegan(MotionEvent e) { return true; }
	}

	public static Dialog make() { return new Dialog(); }

	public void setBackground(Node n) { background = n; }

	public void setTitle(Node n) { title = n; }

	public void setContent(Node n) { content = n; }

	public void addButton(Button button, Label label, TargetSelector selector) {
		if (label != null) {
			label.setPosition(button.getWidth() / 2, button.getHeight() / 2);
			button.addChild(label, 1);
		}
		button.setTouchPriority(Integer.MAX_VALUE);
		button.setClickListener(() -> {
			if (selector == null) dismiss(true);
			else selector.invoke();
		});
		buttons.add(button);
	}

	public void addTwoColumnsButton(Button b1, Label l1, TargetSelector s1, Button b2, Label l2, TargetSelector s2) {
		addButton(b1, l1, s1);
		addButton(b2, l2, s2);
	}

	public void show(boolean animate) {
		synchronized (BaseWYObject.LOCK) {
			Scene s = Director.getInstance().getRunningScene();
			if (s == null || isShowing()) {
				if (s == null) Log.w("Dialog", "show() with no running scene");
				return;
			}
			float half = background == null ? 150 : background.getHeight() * background.getScale() / 2;
			place(background, 240, 400, 0);
			place(title, 240, 400 + half - 50, 1);
			place(content, 240, 420, 1);
			for (int i = 0; i < buttons.size(); i++) place(buttons.get(i), 240 + (i - (buttons.size() - 1) / 2f) * 180, 400 - half + 60, 2);
			List<Node> cs = s.getChildren();
			int z = cs.isEmpty() ? 0 : cs.get(cs.size() - 1).getZOrder();
			s.addChild(layer, z == Integer.MAX_VALUE ? z : z + 1);
		}
	}

	private void place(Node n, float x, float y, int z) {
		if (n == null) return;
		n.setPosition(x, y);
		layer.addChild(n, z);
	}

	public void dismiss(boolean animate) {
		synchronized (BaseWYObject.LOCK) {
			if (layer.getParent() != null) layer.getParent().removeChild(layer, false);
		}
	}

	public boolean isShowing() { return layer.getParent() != null; }

	/** Dismisses the topmost dialog on the running scene; false when none shows. */
	public static boolean dismissTop() {
		synchronized (BaseWYObject.LOCK) {
			Scene s = Director.getInstance().getRunningScene();
			List<Node> cs = s == null ? new ArrayList<>() : s.getChildren();
			for (int i = cs.size() - 1; i >= 0; i--) {
				if (cs.get(i) instanceof Layer) {
					((Layer) cs.get(i)).dialog.dismiss(true);
					return true;
				}
			}
			return false;
		}
	}
}
