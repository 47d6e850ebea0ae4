package com.make.framework.widget;

import com.make.framework.app.iap.Category;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * Grid adapter: one Button per texture, on the item background, with a lock image (tag 1) shown
 * while the category says the item is locked.
 */
public class MKSimpleAdapter {
	protected ArrayList<Texture2D> texList;
	protected Texture2D lock;
	protected Texture2D itemBg;
	protected Category mCategory;
	protected MKScrollView mMKScrollView;

	public MKSimpleAdapter(ArrayList<Texture2D> texList, Texture2D lock, Texture2D itemBg, Category category) {
		this.texList = texList;
		this.lock = lock;
		this.itemBg = itemBg;
		this.mCategory = category;
	}

	public int getCount() {
		return texList == null ? 0 : texList.size();
	}

	/** Builds the cell for position (or updates convertView's lock). */
	public Button getView(int position, Button convertView, Node parent) {
		if (convertView == null) {
			Sprite item = Sprite.make(texList.get(position));
			Sprite normal = itemBg != null ? Sprite.make(itemBg) : item;
			convertView = Button.make(normal, null, null, null,
					new TargetSelector(mMKScrollView, "onItemClick(int)", new Object[] { Integer.valueOf(position) }));
			if (normal != item) {
				// the item, shrunk to fit, centred on its background
				float fit = Math.min(1f, 0.9f * Math.min(normal.getWidth() / item.getWidth(), normal.getHeight() / item.getHeight()));
				item.setScale(fit);
				item.setPosition(normal.getWidth() / 2, normal.getHeight() / 2);
				convertView.addChild(item, 0);
			}
			if (lock != null) {
				Sprite s = Sprite.make(lock);
				s.setAnchor(0, 0);
				s.setPosition(0, 0);
				s.setTag(1);
				convertView.addChild(s, 1);
			}
		}
		Node l = convertView.getChild(1);
		if (l != null) l.setVisible(mCategory != null && !mCategory.isFree(position));
		return convertView;
	}

	/** Re-runs getView on every cell, so the locks follow the category. */
	public void notifyDataSetChanged() {
		if (mMKScrollView instanceof MKGridView) ((MKGridView) mMKScrollView).reload();
	}

	/** Closes the grid after a pick. */
	public void click() {
		if (mMKScrollView != null) mMKScrollView.setVisible(false);
	}
}
