// Engine stand-in (no drawing): horizontal pages that page by drag.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;

/**
 * Claims touches inside it. Pages: a centred row, pageSpacing between edges, the current one in the
 * middle. A drag moves them (onPagePositionChanged, offset from the centre); the release snaps to
 * the nearest page (or the next after 50 px) and calls onPageChanged; a tap calls onPageClicked.
 */
public class PageControl extends Layer {
	public interface IPageControlCallback {
		void onPageChanged(int pageControlPointer, int newPageIndex);

		void onPageClicked(int pageControlPointer, int pageIndex);

		void onPagePositionChanged(int pageControlPointer, int pagePointer, float offset);
	}

	private final ArrayList<Node> pages = new ArrayList<>();
	private IPageControlCallback callback;
	private float spacing, offset, startX;
	private int current;
	private boolean tracking, dragged;

	protected PageControl() { setTouchEnabled(true); }

	public static PageControl make() { return new PageControl(); }

	public void setCallback(IPageControlCallback cb) { callback = cb; }

	public void setPageSpacing(float s) {
		spacing = s;
		layout(false);
	}

	public void addPage(Node page) {
		synchronized (LOCK) {
			pages.add(page);
			addChild(page);
			layout(true);
		}
	}

	public void removePageAt(int i) {
		synchronized (LOCK) {
			if (i >= 0 && i < pages.size()) removeChild(pages.remove(i), true);
			layout(false);
		}
	}

	public void setInitialPage(int i) {
		current = i;
		layout(false);
	}

	public int getPageCount() { return pages.size(); }

	public int getCurrentPage() { return Math.max(0, Math.min(current, pages.size() - 1)); }

	public Node getPage(int i) { return pages.get(i); }

	@Override
	public void setContentSize(float w, float h) {
		super.setContentSize(w, h);
		if (pages != null) layout(false);
	}

	/** Shows page index (at once; the duration is ignored) and calls onPageChanged. */
	public void gotoPage(int index, float duration) {
		synchronized (LOCK) {
			current = Math.max(0, Math.min(index, pages.size() - 1));
			offset = 0;
			layout(true);
			if (callback != null && !pages.isEmpty()) callback.onPageChanged(getPointer(), getCurrentPage());
		}
	}

	private float centre(int i) {
		float c = 0;
		for (int k = 1; k <= i && k < pages.size(); k++) c += (pages.get(k - 1).getWidth() + pages.get(k).getWidth()) / 2 + spacing;
		return c;
	}

	private void layout(boolean notify) {
		synchronized (LOCK) {
			float base = centre(getCurrentPage()) - offset;
			for (Node p : pages) {
				float off = centre(pages.indexOf(p)) - base;
				p.setPosition(getWidth() / 2 + off, getHeight() / 2);
				if (notify && callback != null) callback.onPagePositionChanged(getPointer(), p.getPointer(), off);
			}
		}
	}

	private float x(MotionEvent e) { return Director.getInstance().convertToGL(e.getX(), e.getY()).x; }

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		tracking = hitTest(x(e), Director.getInstance().convertToGL(e.getX(), e.getY()).y);
		dragged = false;
		startX = x(e);
		return tracking;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		dragged |= tracking && Math.abs(x(e) - startX) > 10;
		if (dragged) {
			offset = x(e) - startX;
			layout(true);
		}
		return tracking;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (!tracking) return false;
		tracking = false;
		if (!dragged) {
			WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
			if (callback != null && !pages.isEmpty() && pages.get(getCurrentPage()).hitTest(p.x, p.y))
				callback.onPageClicked(getPointer(), getCurrentPage());
			return true;
		}
		int cur = getCurrentPage(), best = cur;
		float base = centre(cur) - offset;
		for (int i = 0; i < pages.size(); i++) if (Math.abs(centre(i) - base) < Math.abs(centre(best) - base)) best = i;
		gotoPage(best == cur && Math.abs(offset) > 50 ? cur + (offset < 0 ? 1 : -1) : best, 0.2f);
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		if (tracking && dragged) gotoPage(current, 0);
		tracking = false;
		return true;
	}
}
