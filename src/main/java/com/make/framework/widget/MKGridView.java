package com.make.framework.widget;

import com.wiyun.engine.nodes.Button;

/**
 * Grid of adapter cells in a scrollable window of setSize(w, h). Vertical: setColumn columns, rows
 * from the top, scrolling up and down. Horizontal: setColumn rows, columns from the left. space is
 * the gap between columns, H_space the gap between rows.
 */
public class MKGridView extends MKScrollView {
	private float width, height, space, hSpace, top, bottom, left, right;
	private boolean vertical = true;
	private int column = 1;
	private MKSimpleAdapter adapter;

	public void setSize(float w, float h) {
		width = w;
		height = h;
		setContentSize(w, h);
		layout();
	}

	public void setSpace(float s) {
		space = s;
		layout();
	}

	public void setH_space(float s) {
		hSpace = s;
		layout();
	}

	public void setTopMargin(float m) {
		top = m;
		layout();
	}

	public void setBottomMargin(float m) {
		bottom = m;
		layout();
	}

	public void setLeftMargin(float m) {
		left = m;
		layout();
	}

	public void setRightMargin(float m) {
		right = m;
		layout();
	}

	@Override
	public void setVertical(boolean v) {
		vertical = v;
		super.setVertical(v);
		layout();
	}

	public void setColumn(int c) {
		column = Math.max(1, c);
		layout();
	}

	/** Builds one cell per item from adapter.getView. */
	public void setAdapter(MKSimpleAdapter a) {
		adapter = a;
		a.mMKScrollView = this;
		removeAllScrollableChildren();
		cells.clear();
		for (int i = 0; i < a.getCount(); i++) {
			Button b = a.getView(i, null, this);
			cells.add(b);
			addScrollableChild(b);
		}
		layout();
	}

	/** Re-runs getView on each cell (notifyDataSetChanged). */
	void reload() {
		if (adapter == null) return;
		boolean replaced = false;
		for (int i = 0; i < cells.size(); i++) {
			Button b = adapter.getView(i, cells.get(i), this);
			if (b != cells.get(i)) {
				cells.set(i, b);
				replaced = true;
			}
		}
		if (replaced) {
			removeAllScrollableChildren();
			for (Button b : cells)
				addScrollableChild(b);
		}
		place(false);
	}

	private void layout() {
		place(true);
	}

	/** Lays the cells out; reset shows the start of the content (top, or left when horizontal). */
	private void place(boolean reset) {
		int n = cells.size();
		if (n == 0) return;
		Button first = cells.get(0);
		float cw = first.getWidth() * first.getScale(), ch = first.getHeight() * first.getScale();
		int lines = vertical ? column : Math.min(column, n); // columns (vertical) or rows (horizontal)
		int across = (n + lines - 1) / lines;
		int cols = vertical ? lines : across, rows = vertical ? across : lines;
		float gridW = cols * cw + (cols - 1) * space, gridH = rows * ch + (rows - 1) * hSpace;
		float contentW = vertical ? width : Math.max(width, left + gridW + right);
		float contentH = vertical ? Math.max(height, top + gridH + bottom) : height;
		// vertical grids are centred across, horizontal ones down; both start at the top-left
		float x0 = vertical ? left + (width - left - right - gridW) / 2 : left;
		float yTop = vertical ? contentH - top : height - top - (height - top - bottom - gridH) / 2;
		for (int i = 0; i < n; i++) {
			int c = vertical ? i % cols : i / rows, r = vertical ? i / cols : i % rows;
			Button b = cells.get(i);
			b.setAnchor(0.5f, 0.5f);
			b.setPosition(x0 + c * (cw + space) + cw / 2, yTop - r * (ch + hSpace) - ch / 2);
		}
		setScrollContentSize(contentW, contentH);
		if (reset) setContentOffset(0, vertical ? height - contentH : 0);
	}
}
