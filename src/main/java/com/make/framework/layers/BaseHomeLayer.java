package com.make.framework.layers;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.util.AsyncTaskFactory;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;

import java.io.IOException;

/**
 * Home screen: the background, and uiLayer with the start, favourites, shop, more-games, settings
 * and restore buttons. uiLayer stays hidden until the app shows it (after completeLoad). The app
 * queues one GetIconTexThread per decoration category; when all endCount are done, completeLoad()
 * runs on the main thread.
 */
public abstract class BaseHomeLayer extends BaseLayer {
	protected String[] mCategoriesNames;
	protected int endCount;
	protected Button startBtn;
	protected Layer uiLayer;
	private int doneCount;

	public BaseHomeLayer() {
		super();
		mCategoriesNames = BaseApplication.currentCategory != null ? BaseApplication.currentCategory : new String[0];
		if (BaseApplication.bgPath != null) {
			Sprite bg = Sprite.make(mTextureManagerUtil.createTexture(BaseApplication.bgPath, null));
			bg.setPosition(BaseApplication.BASE_WIDTH / 2f, BaseApplication.BASE_HEIGHT / 2f);
			addChild(bg, 0);
		}
		uiLayer = new Layer();
		uiLayer.setVisible(false);
		addChild(uiLayer, 30);
		startBtn = addButton("images/homeUI/btn_start.png", "onStartClicked", 240, 420);
		addButton("images/homeUI/btn_favorite.png", "onFavoriteClicked", 130, 320);
		addButton("images/homeUI/btn_shop.png", "onShopClicked", 350, 320);
		addButton("images/homeUI/btn_moregame.png", "onMoreGameClicked", 130, 220);
		addButton("images/homeUI/btn_setting.png", "onSettingClicked", 350, 220);
		addButton("images/ui/ui02_restore.png", "onRestoreClicked", 240, 130);
		makeHomeLayer();
	}

	private Button addButton(String image, String method, float x, float y) {
		Button b = Button.make(Sprite.make(mTextureManagerUtil.createTexture(image, null)), null, null, null, this, method);
		b.setPosition(x, y);
		uiLayer.addChild(b, 1);
		return b;
	}

	/** Called at the end of the constructor for the app's own home content. */
	public abstract void makeHomeLayer();

	public abstract void onStartClicked();

	public abstract void onFavoriteClicked();

	public abstract void onMoreGameClicked();

	public abstract void onSettingClicked();

	public void onShopClicked() {
	}

	/** Starts the store restore through the activity. */
	public void onRestoreClicked() {
		((BaseActivity) context).doRestore();
	}

	/** All icon tasks are done; by default the buttons appear. */
	public void completeLoad() {
		uiLayer.setVisible(true);
	}

	/**
	 * Counts a decoration category's items (the files in assets images/&lt;name&gt;/) into
	 * BaseApplication.type_icons under its index. Both task and callback of AsyncTaskFactory.
	 */
	public class GetIconTexThread implements AsyncTaskFactory.Task, AsyncTaskFactory.Callback {
		private final int index;
		private final String name;
		private int count;

		public GetIconTexThread(int index, String name) {
			this.index = index;
			this.name = name;
		}

		@Override
		public void doInBackground() {
			try {
				String[] files = context.getAssets().list(BaseApplication.IMAGE_PATH + name);
				count = files == null ? 0 : files.length;
			} catch (IOException e) {
				count = 0;
			}
		}

		@Override
		public void onComplete() {
			BaseApplication.type_icons.put(index, count);
			if (++doneCount == endCount) {
				completeLoad();
			}
		}
	}
}
