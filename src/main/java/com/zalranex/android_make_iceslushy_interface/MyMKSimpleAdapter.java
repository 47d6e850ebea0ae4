/*
 * Builds or refreshes one list cell button. A new cell stacks a scaled item sprite over a scaled
 * background and, when a lock texture exists, adds a lock overlay. Every call then shows or hides
 * the overlay from the category's free state.
 */
package com.zalranex.android_make_iceslushy_interface;

import com.make.framework.app.iap.Category;
import com.make.framework.widget.MKSimpleAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class MyMKSimpleAdapter extends MKSimpleAdapter {

	public MyMKSimpleAdapter(ArrayList<Texture2D> texList, Texture2D lock,
			Texture2D itemBg, Category category) {
		super(texList, lock, itemBg, category);
	}

	public Button getView(int position, Button convertView, Node parent) {

		if (convertView == null) {
			Sprite s = Sprite.make(texList.get(position));
			 s.setScale(0.4f);
			
			Sprite bg = Sprite.make(itemBg);
			 bg.setScale(0.4f);
			s.setPosition(bg.getWidth() / 2, bg.getHeight() / 2);
			convertView = Button.make(
					bg,
					null,
					null,
					null,
					new TargetSelector(mMKScrollView, "onItemClick(int)",
							new Object[] { position }));
			convertView.addChild(s, 0);
			if (lock != null) {
				Sprite s_lock = Sprite.make(lock);
				s_lock.setAnchor(0, 0);
				s_lock.setPosition(0, 0);
				s_lock.setTag(1);

				convertView.addChild(s_lock, 1);
			}

		}

		// Runs for new and reused cells alike. The overlay is visible only for positions the
		// category reports as not free, and the check is skipped when there is no category or no
		// child at index 1.
		if (mCategory != null && convertView.getChild(1) != null) {
			Sprite lock = Sprite.from(convertView.getChild(1).getPointer());
			if (!mCategory.isFree(position)) {
				lock.setVisible(true);
			} else {
				lock.setVisible(false);
			}
		}
		return convertView;
	}

}
