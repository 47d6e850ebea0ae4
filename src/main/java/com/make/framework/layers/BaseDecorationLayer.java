/*
 * Builds the decoration screen: the subclass's initNecessaryInfo runs first and must set
 * eatSpriteContainer, then a horizontal tab strip is built from BaseApplication's parallel
 * category arrays and a hidden item grid is filled for category 0. Tapping a tab toggles the grid
 * through onTabClick, which reloads it only when another category is asked for. Grid taps check
 * the category's lock through InAppBilling before reaching the subclass. Item textures are
 * recycled whenever the category changes, and both texture lists are recycled in destory.
 */
package com.make.framework.layers;

import android.graphics.Bitmap;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.widget.MKGridView;
import com.make.framework.widget.MKScrollView;
import com.make.framework.widget.MKSimpleAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * Decoration screen: category tabs (mListView) along the top; a tab opens or closes the item grid
 * (mGridView over gridviewBg) of images/&lt;cat&gt;/&lt;cat&gt;N.png. A locked item opens the
 * shop, a free one closes the grid and goes to onGridViweItemClick. Next and Reset buttons.
 */
public abstract class BaseDecorationLayer extends BaseLayer implements MKScrollView.MKOnViewItemClick {
	protected Sprite eatSpriteContainer;
	protected Button btnNext, btnReset;
	protected MKGridView mListView, mGridView;
	protected MKSprite gridviewBg;
	protected MKSimpleAdapter adapter;
	protected String currentCategoryName;
	private MKSimpleAdapter tabAdapter;
	/**
	 * chosenTab is the highlighted tab, or -1 while the grid is closed; shownCategory is the
	 * category the grid holds, which stays set after the grid closes.
	 */
	private int chosenTab = -1, shownCategory = -1;
	/**
	 * uiTextures live as long as the layer; gridTextures hold only the shown category's items.
	 */
	private final ArrayList<Texture2D> uiTextures = new ArrayList<Texture2D>(), gridTextures = new ArrayList<Texture2D>();
	private Texture2D lockTex, cellTex;

	public BaseDecorationLayer() {
		super();
		// Must run before eatSpriteContainer is used just below, since the subclass sets it there.
		initNecessaryInfo();
		eatSpriteContainer.setAnchor(0, 0);
		eatSpriteContainer.setPosition(0, 0);
		addChild(eatSpriteContainer, 5);

		// category tabs: normal image, or the chosen one while its grid is open
		final int n = BaseApplication.currentCategory.length;
		// listItems and lvChooseItem need at least as many entries as currentCategory, or this
		// loop throws.
		final Texture2D[] normal = new Texture2D[n], chosen = new Texture2D[n];
		ArrayList<Texture2D> tabs = new ArrayList<Texture2D>();
		for (int i = 0; i < n; i++) {
			normal[i] = ui(BaseApplication.listItems[i]);
			chosen[i] = ui(BaseApplication.lvChooseItem[i]);
			tabs.add(normal[i]);
		}
		tabAdapter = new MKSimpleAdapter(tabs, null, null, null) {
			@Override
			public Button getView(int position, Button convertView, Node parent) {
				Texture2D t = position == chosenTab ? chosen[position] : normal[position];
				// A reused button only gets its texture swapped.
				if (convertView != null) {
					convertView.setTexture(t, null, null, null);
					return convertView;
				}
				return Button.make(Sprite.make(t), null, null, null,
						new TargetSelector(mMKScrollView, "onItemClick(int)", new Object[] { Integer.valueOf(position) }));
			}
		};
		mListView = new MKGridView();
		mListView.setVertical(false);
		mListView.setSpace(10);
		mListView.setSize(480, 100);
		mListView.setRelativeAnchorPoint(true);
		mListView.setAnchor(0.5f, 1f);
		// Anchored at its top centre, so (240, 800) pins the strip to the top edge of the 480 x
		// 800 design.
		mListView.setPosition(240, 800);
		mListView.setAdapter(tabAdapter);
		mListView.setOnVewItemClick(new MKScrollView.MKOnViewItemClick() {
			public void onItemClick(int position, Button convertView) {
				onTabClick(position);
			}
		});
		addChild(mListView, 12);

		// item grid, hidden until a tab opens it
		lockTex = ui("images/ui/ui02_lock.png");
		cellTex = ui("images/ingredient/3/flavor/item_null.png");
		gridviewBg = new MKSprite(ui("images/ui/grid_bg.png"));
		gridviewBg.setAnchor(0, 0);
		gridviewBg.setPosition(0, 485);
		gridviewBg.setVisible(false);
		addChild(gridviewBg, 11);
		mGridView = new MKGridView();
		mGridView.setVertical(false);
		mGridView.setSpace(15);
		mGridView.setLeftMargin(20);
		mGridView.setRightMargin(20);
		// The grid takes its background's height and origin y 485, so both cover the same band.
		mGridView.setSize(480, gridviewBg.getHeight());
		mGridView.setPosition(0, 485);
		mGridView.setOnVewItemClick(this);
		mGridView.setVisible(false);
		addChild(mGridView, 12);
		// Filling category 0 up front sets adapter and currentCategoryName before any tab is
		// tapped.
		showCategory(0);

		btnNext = Button.make(Sprite.make(ui("images/homeUI/ui02_btn_next.png")), null, null, null, this, "onNextClicked");
		btnNext.setPosition(420, 60);
		addChild(btnNext, 10);
		btnReset = Button.make(Sprite.make(ui("images/ui/btn_reset.png")), null, null, null, this, "onResetClicked");
		btnReset.setPosition(60, 60);
		addChild(btnReset, 10);
	}

	public abstract void initNecessaryInfo();

	/** A tab was tapped; the grid has been toggled already. */
	public abstract void clickListView(int position);

	/** A free item of categoriesName was picked. */
	public abstract void onGridViweItemClick(int position, String categoriesName);

	public abstract void gotoShop();

	public abstract void btn_reset();

	public abstract void next();

	public abstract void screenShotToNext(Bitmap bmp);

	/** Item tap: locked -> shop; free -> close the grid and report the pick. */
	public void onItemClick(int position, Button convertView) {
		if (!InAppBilling.getCategory(currentCategoryName).isFree(position)) {
			gotoShop();
			return;
		}
		// The grid closes and the tab highlight clears before the subclass handles the pick.
		setGridOpen(false, -1);
		onGridViweItemClick(position, currentCategoryName);
	}

	public void onNextClicked() {
		// The screenshot is taken before next(), so it shows the screen as decorated.
		screenShotToNext(Director.getInstance().makeScreenshot());
		next();
	}

	public void onResetClicked() {
		btn_reset();
	}

	@Override
	public void resume(boolean isFirst) {
		super.resume(isFirst);
		// locks may have changed in the shop
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	@Override
	protected void destory() {
		super.destory();
		mTextureManagerUtil.recycle(gridTextures, false);
		mTextureManagerUtil.recycle(uiTextures, false);
	}

	private void onTabClick(int position) {
		// Example: grid open on tab 2, tap tab 2 gives open false and the grid closes; tap tab 3
		// gives open true and loads category 3; with the grid closed any tap opens it.
		boolean open = !(mGridView.isVisible() && position == chosenTab);
		// Reopening the category already shown keeps its grid and textures instead of reloading
		// them.
		if (open && position != shownCategory) showCategory(position);
		setGridOpen(open, position);
		clickListView(position);
	}

	private void setGridOpen(boolean open, int tab) {
		mGridView.setVisible(open);
		gridviewBg.setVisible(open);
		chosenTab = open ? tab : -1;
		// Redraws the tabs so the highlight follows chosenTab.
		tabAdapter.notifyDataSetChanged();
	}

	/** Fills the grid with category index's items. */
	private void showCategory(int index) {
		shownCategory = index;
		currentCategoryName = BaseApplication.currentCategory[index];
		// The previous category's textures are recycled before the new ones are created into the
		// same list.
		mTextureManagerUtil.recycle(gridTextures, false);
		ArrayList<Texture2D> items = new ArrayList<Texture2D>();
		String dir = BaseApplication.IMAGE_PATH + currentCategoryName + "/";
		// Files are read as <cat>0.png up to <cat>(count-1).png; for category cake with count 3
		// that is cake0, cake1 and cake2.
		for (int i = 0, count = itemCount(index); i < count; i++)
			items.add(mTextureManagerUtil.createTexture(dir + currentCategoryName + i + ".png", gridTextures));
		// The adapter is handed the lock and cell textures together with the category's lock
		// state.
		adapter = new MKSimpleAdapter(items, lockTex, cellTex, InAppBilling.getCategory(currentCategoryName));
		mGridView.setAdapter(adapter);
	}

	/** Counted by the home screen into type_icons; else counted here from the assets folder. */
	private int itemCount(int index) {
		Integer n = BaseApplication.type_icons == null ? null : BaseApplication.type_icons.get(index);
		// A stored count wins, even 0; only a missing entry falls back to counting files.
		if (n != null) return n;
		String cat = BaseApplication.currentCategory[index];
		int count = 0;
		try {
			// Only names made of the category, digits and .png count, with the category quoted so
			// regex characters in it match literally; a listing failure gives 0 and an empty grid.
			for (String f : context.getAssets().list(BaseApplication.IMAGE_PATH + cat))
				if (f.matches(java.util.regex.Pattern.quote(cat) + "\\d+\\.png")) count++;
		} catch (Exception ignored) {
		}
		return count;
	}

	private Texture2D ui(String path) {
		// Goes into uiTextures, which destory recycles with the layer.
		return mTextureManagerUtil.createTexture(path, uiTextures);
	}
}
