// Engine stand-in (no drawing): the scene-graph node.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

/** Geometry ignores rotation. Actions and schedules run only while the node is in the running scene. */
public class Node extends BaseWYObject {
	private Node parent;
	private final ArrayList<Node> children = new ArrayList<>();
	private final ArrayList<Action> actions = new ArrayList<>();
	private final ArrayList<Object[]> scheds = new ArrayList<>(); // {selector, float[]{interval, elapsed}}
	private volatile int z, tag = -1, alpha = 255, touchPriority;
	private volatile float x, y, anchorX = 0.5f, anchorY = 0.5f, width, height, scale = 1, rotation;
	private volatile boolean relativeAnchor = true, visible = true, enabled = true, touchEnabled;
	private volatile WYRect clip;

	public static Node from(int pointer) {
		BaseWYObject o = fromPointer(pointer);
		return o instanceof Node ? (Node) o : null;
	}

	public void addChild(Node child) { addChild(child, child.z); }

	/** A child that has a parent is moved here. */
	public void addChild(Node child, int z) {
		synchronized (LOCK) {
			if (child.parent != null) child.parent.removeChild(child, false);
			child.parent = this;
			child.z = z;
			insert(child);
			if (isRunning()) child.onEnter();
		}
	}

	private void insert(Node child) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > child.z) i--;
		children.add(i, child);
	}

	/** Nothing if child is not a child; cleanup also stops the subtree's actions and schedules. */
	public void removeChild(Node child, boolean cleanup) {
		synchronized (LOCK) {
			if (child == null || child.parent != this) return;
			if (child.isRunning()) child.onExit();
			children.remove(child);
			child.parent = null;
			if (cleanup) child.cleanup();
		}
	}

	public void removeAllChildren(boolean cleanup) {
		synchronized (LOCK) {
			for (Node c : getChildren()) removeChild(c, cleanup);
		}
	}

	public void reorderChild(Node child, int z) {
		synchronized (LOCK) {
			if (child.parent != this) return;
			children.remove(child);
			child.z = z;
			insert(child);
		}
	}

	public Node getChild(int tag) {
		synchronized (LOCK) {
			for (Node c : children) if (c.tag == tag) return c;
			return null;
		}
	}

	public Node getParent() { return parent; }

	/** A copy, in draw order (z ascending, then insertion). */
	public List<Node> getChildren() {
		synchronized (LOCK) {
			return new ArrayList<>(children);
		}
	}

	public boolean isRunning() {
		synchronized (LOCK) {
			Node n = this;
			while (n.parent != null) n = n.parent;
			return n == Director.getInstance().getRunningScene();
		}
	}

	/** Joins the running tree (default: recurse). */
	protected void onEnter() {
		for (Node c : getChildren()) c.onEnter();
	}

	/** Leaves the running tree (default: recurse). */
	protected void onExit() {
		for (Node c : getChildren()) c.onExit();
	}

	private void cleanup() {
		stopAllActions();
		scheds.clear();
		for (Node c : getChildren()) c.cleanup();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() { return x; }

	public float getPositionY() { return y; }

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public float getAnchorX() { return anchorX; }

	public float getAnchorY() { return anchorY; }

	/** False: the position is the bottom-left corner (layers); true: it is the anchor point. */
	public void setRelativeAnchorPoint(boolean relative) { relativeAnchor = relative; }

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public float getWidth() { return width; }

	public float getHeight() { return height; }

	public void setScale(float s) { scale = s; }

	public float getScale() { return scale; }

	public void setRotation(float degrees) { rotation = degrees; }

	public float getRotation() { return rotation; }

	public void setVisible(boolean v) { visible = v; }

	public boolean isVisible() { return visible; }

	public void setEnabled(boolean e) { enabled = e; }

	public boolean isEnabled() { return enabled; }

	public void setZOrder(int z) {
		synchronized (LOCK) {
			if (parent != null) parent.reorderChild(this, z);
			else this.z = z;
		}
	}

	public int getZOrder() { return z; }

	public void setTag(int tag) { this.tag = tag; }

	public int getTag() { return tag; }

	/** World (design) coordinates; null = none. Touches outside it miss this node and its children. */
	public void setClipRect(WYRect r) { clip = r; }

	public WYRect getClipRect() { return clip; }

	/** The clip hitTest applies for this node, in world coordinates. */
	protected WYRect worldClip() { return clip; }

	public void setAlpha(int a) { alpha = Math.max(0, Math.min(255, a)); }

	public int getAlpha() { return alpha; }

	private float offX() { return (relativeAnchor ? 0 : anchorX * width) - scale * anchorX * width; }

	private float offY() { return (relativeAnchor ? 0 : anchorY * height) - scale * anchorY * height; }

	public WYPoint nodeToWorldSpace(float px, float py) {
		synchronized (LOCK) {
			for (Node n = this; n != null; n = n.parent) {
				px = n.x + n.offX() + n.scale * px;
				py = n.y + n.offY() + n.scale * py;
			}
			return WYPoint.make(px, py);
		}
	}

	public WYPoint worldToNodeSpace(float wx, float wy) {
		synchronized (LOCK) {
			WYPoint p = parent == null ? WYPoint.make(wx, wy) : parent.worldToNodeSpace(wx, wy);
			float s = scale == 0 ? Float.MIN_VALUE : scale;
			return WYPoint.make((p.x - x - offX()) / s, (p.y - y - offY()) / s);
		}
	}

	/** World point inside this node's box (scale applied) and every clip of it and its ancestors. */
	public boolean hitTest(float wx, float wy) {
		synchronized (LOCK) {
			WYPoint p = worldToNodeSpace(wx, wy);
			if (p.x < 0 || p.y < 0 || p.x > width || p.y > height) return false;
			for (Node n = this; n != null; n = n.parent) {
				WYRect r = n.worldClip();
				if (r != null && !r.containsPoint(WYPoint.make(wx, wy))) return false;
			}
			return true;
		}
	}

	/** Starts (or restarts, even if it runs elsewhere) the action on this node. */
	public void runAction(Action a) {
		synchronized (LOCK) {
			if (a.isRunning() && a.getTarget() != null) a.getTarget().actions.remove(a);
			a.start(this);
			actions.add(a);
		}
	}

	/** All are removed first, then each onStop fires. */
	public void stopAllActions() {
		synchronized (LOCK) {
			ArrayList<Action> copy = new ArrayList<>(actions);
			actions.clear();
			for (Action a : copy) a.stop();
		}
	}

	public boolean hasRunningAction() {
		synchronized (LOCK) {
			return !actions.isEmpty();
		}
	}

	/** Invokes the selector (with its own args) every interval seconds until unscheduled. */
	public void schedule(TargetSelector sel, float interval) {
		synchronized (LOCK) {
			unschedule(sel);
			scheds.add(new Object[] { sel, new float[] { interval, 0 } });
		}
	}

	public void unschedule(TargetSelector sel) {
		synchronized (LOCK) {
			scheds.removeIf(s -> s[0] == sel);
		}
	}

	void tick(float dt) {
		for (Action a : new ArrayList<>(actions)) {
			if (a.getTarget() != this || !actions.contains(a)) continue;
			a.step(dt);
			if (a.isDone() && actions.remove(a)) a.stop();
		}
		for (Object[] s : new ArrayList<>(scheds)) {
			float[] t = (float[]) s[1];
			if (!scheds.contains(s) || (t[1] += dt) < t[0]) continue;
			t[1] = t[0] > 0 ? t[1] - t[0] : 0;
			((TargetSelector) s[0]).invoke();
		}
	}

	void collect(List<Node> out) {
		out.add(this);
		for (Node c : children) c.collect(out);
	}

	/** Touch-enabled nodes in draw order, skipping hidden or disabled subtrees. */
	void collectTouch(List<Node> out) {
		if (!visible || !enabled) return;
		int i = 0;
		for (; i < children.size() && children.get(i).z < 0; i++) children.get(i).collectTouch(out);
		if (touchEnabled) out.add(this);
		for (; i < children.size(); i++) children.get(i).collectTouch(out);
	}

	public void setTouchEnabled(boolean e) { touchEnabled = e; }

	public void setTouchPriority(int p) { touchPriority = p; }

	public int getTouchPriority() { return touchPriority; }

	public boolean wyTouchesBegan(MotionEvent e) { return false; }

	public boolean wyTouchesMoved(MotionEvent e) { return false; }

	public boolean wyTouchesEnded(MotionEvent e) { return false; }

	public boolean wyTouchesCancelled(MotionEvent e) { return false; }

	public boolean wyKeyUp(KeyEvent e) { return false; }
}
