package com.make.framework.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ScrollableLayer;

import java.util.ArrayList;

/**
 * Scrollable list of Button cells. A cell's click reaches {@link #onItemClick(int)} through its
 * TargetSelector, which tells the listener with that cell.
 */
public class MKScrollView extends ScrollableLayer {
	/** Item click listener. */
	public interface MKOnViewItemClick {
		void onItemClick(int position, Button convertView);
	}

	protected final ArrayList<Button> cells = new ArrayList<Button>();
	protected MKOnViewItemClick mOnItemClick;

	public MKScrollView() {
		// positioned by its bottom-left corner unless a user opts in to the anchor
		setRelativeAnchorPoint(false);
	}

	public void setOnVewItemClick(MKOnViewItemClick l) {
		mOnItemClick = l;
	}

	/** Called by cell position's TargetSelector. */
	public void onItemClick(int position) {
		if (mOnItemClick != null)
			mOnItemClick.onItemClick(position, position >= 0 && position < cells.size() ? cells.get(position) : null);
	}
}
