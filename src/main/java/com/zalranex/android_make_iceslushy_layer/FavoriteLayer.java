/*
 * Shows saved favorite pictures as pages of a PageControl, each one centered in a frame, with a
 * delete button and a back button. Page callbacks keep currentPicIndex and picIndex on the visible
 * page. After the base class deletes a picture, deletePicture uses picIndex to drop that page. The
 * layout depends on the base screen size, and the textures made here go into two lists that
 * destory recycles.
 */
package com.zalranex.android_make_iceslushy_layer;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy.R;
import com.zalranex.android_make_iceslushy_ad.MoPubViewManager;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseFavoriteLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

public class FavoriteLayer extends BaseFavoriteLayer implements PageControl.IPageControlCallback{
	private Button deleteBtn;
	/**
	 * Lists filled by createTexture: cache gets the background, cacheList the buttons and frames.
	 * destory recycles both.
	 */
	private ArrayList<Texture2D> cache=new ArrayList<Texture2D>();
	private ArrayList<Texture2D> cacheList=new ArrayList<Texture2D>();
	private PageControl pageControl;
	/**
	 * Index of the page last clicked or scrolled to. deletePicture removes this page and then
	 * scrolls back to this index.
	 */
	private int picIndex=-1;
	private Sound delete = mAudio.newSound("sounds/delete.mp3");
	
	public FavoriteLayer() {
		MKSprite bg = null;

		// A BASE_WIDTH of 800 picks the pink background and frame textures.
		if (BaseApplication.BASE_WIDTH == 800) {
			bg = new MKSprite(mTextureManagerUtil.createTexture("images/homeUI/ui04_pink_myfav_bg_960.jpg", cache));
		} else {
			bg = new MKSprite(mTextureManagerUtil.createTexture("images/homeUI/ui04_myfav_bg_960.jpg", cache));
		}

		bg.setAnchor(0, 0);
		bg.setPosition(0, 0);
		addChild(bg, 0);

		deleteBtn = Button.make(Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui02_btn_close.png", cacheList)),null, null, null,this, "deleteClick");
		deleteBtn.setAnchor(1,1);

		pageControl = PageControl.make();
		pageControl.setCallback(this);

		// A BASE_HEIGHT of 800 gets the tall layout centered at 240,400. Otherwise the wide layout
		// at 400,220 is used.
		if (BaseApplication.BASE_HEIGHT == 800) {
			pageControl.setPosition(240, 400);
			pageControl.setContentSize(480, 446);
			deleteBtn.setPosition(430,485);
		} else {
			pageControl.setPosition(400, 220);
			pageControl.setContentSize(800, 284);
			deleteBtn.setPosition(650,330);
		}

		pageControl.setPageSpacing(DP(80));
		pageControl.setRelativeAnchorPoint(true);
		pageControl.addChild(deleteBtn,4);

		pageControl.setInitialPage(0);

		for (int i = 0; i < texs.size(); i++) {
			Sprite bgSprite = null;
			
			if (BaseApplication.BASE_WIDTH == 800) {
				bgSprite = Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui04_pink myfav_frame.png",cacheList));
			} else {
				bgSprite = Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui04_pink myfav_frame (2).png",cacheList));
			}

			// Each texture in texs becomes one page in the same order, centered inside its frame.
			Sprite sp = (Sprite) Sprite.make(texs.get(i)).autoRelease();
			sp.setPosition(bgSprite.getWidth() / 2, bgSprite.getHeight() / 2);
			bgSprite.addChild(sp, 1);

			pageControl.addPage(bgSprite);
		}

		addChild(pageControl, 2);
		
		currentPicIndex=0;
		picIndex=0;
		
		// The delete button starts visible only when at least one favorite file name exists.
		deleteBtn.setVisible(false);
		if(mFavoirteFileNames!=null && mFavoirteFileNames.size()>0){
			deleteBtn.setVisible(true);
		}
		
		Button backSprite = Button.make(Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui02_btn_back.png", cacheList)),null, null, null,this, "backClick");
		
		backSprite.setAnchor(0, 1);
		backSprite.setPosition(20,BaseApplication.BASE_HEIGHT-20);
		addChild(backSprite, 3);
	}
	
	public void backClick(){
		BaseActivity.popScene();
	}
	
	@Override
	public void initNecessaryInfo() {
		editPath=null;
		btnPaths=new String[3];
		pointX=new float[]{0,0,0,0};
		pointY=new float[]{0,0,0,0};
		// Six localized strings: email subject and body, delete label and message, save success
		// and failure.
		texts=new String[]{context.getString(R.string.email_subject),context.getString(R.string.email_content),
				context.getString(com.make.framework.R.string.menu_item_delete),context.getString(R.string.delete_fav_content),
				context.getString(R.string.save_ok),context.getString(R.string.save_failed)
		};
		editPoint=new float[]{0,0};
		labelCancel = Label.make(" ");
		labelOk = Label.make(" ");
	}

	@Override
	public void resume(boolean show) {
		super.resume(show);
		MoPubViewManager.getInstance().showAd();
	}
	
	@Override
	protected void destory() {
		super.destory();
		mTextureManagerUtil.recycle(cache, true);
		mTextureManagerUtil.recycle(cacheList, true);
	}

	@Override
	public void onPageClicked(int pageControlPointer, int curPage) {
	
		currentPicIndex=curPage;
		picIndex=curPage;
		if(texs.size()>0){
			deleteBtn.setVisible(true);
		}	
		
	}

	@Override
	public void onPageChanged(int pageControlPointer, int curPage) {
		currentPicIndex=curPage;
		picIndex=curPage;
		if(texs.size()>0){
			deleteBtn.setVisible(true);
		}		
	}

	@Override
	public void onPagePositionChanged(int pageControlPointer, int pagePointer,
			float yOffset) {
		
		// Dragging hides the delete button until the next click or page change shows it again.
		if(deleteBtn.isVisible()){
			deleteBtn.setVisible(false);
		}
		
		// Scale is 1 + 0.2 × (1 − min(1, |yOffset|/100)). An offset of 0 gives 1.2, an offset of
		// 50 gives 1.1, and an offset of 100 or more gives 1.0.
		float rate = Math.abs(yOffset) / 100.0f;

		Node page = Node.from(pagePointer);
		page.setScale(1.0f + 0.2f * (1.0f - Math.min(1.0f, rate)));
	}
	
	public void deleteClick(){
		if(texs.size()>0){
			showDeleteDialog();
		}else{
			deleteBtn.setVisible(false);
		}
	}
	
	@Override
	public boolean deletePicture() {
		if(super.deletePicture()){
			
			// Plays the delete sound unless the "voice" preferences store 0 under "sound". A
			// missing value counts as on.
			SharedPreferences s=Director.getInstance().getContext().getSharedPreferences("voice", Context.MODE_PRIVATE);
			int sound = s.getInt("sound", 1);
			if(sound!=0){
				BaseActivity.playSound(delete,HomeActivity.soundVoice);
			}
			
			// Drops the page at the current index, then scrolls to that same index over 0.2
			// seconds.
			pageControl.removePageAt(picIndex);
			pageControl.gotoPage(picIndex, 0.2f);
		}
		
		if(texs.size()<=0){
			deleteBtn.setVisible(false);
		}
		// Returns true whether or not the base deletion succeeded. The button hides once texs is
		// empty.
		return true;
	}
	
}
