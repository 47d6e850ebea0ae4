/*
 * Shows a full-screen flavour picker built on a Step1 base that has no cup grid. It holds a
 * background, a back button and a three-column grid of 20 flavour textures. The back button and
 * free grid items report to the owning Step3 through buttonCallback and gridViewClick. Locked
 * items switch to the shop scene instead. When the layer resumes, the adapter is refreshed so the
 * lock state can change after a purchase.
 */
package com.zalranex.android_make_iceslushy_step;

import android.view.MotionEvent;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy_layer.OperateLayer;
import com.zalranex.android_make_iceslushy_layer.ShopLayer;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.scene.ShopScene;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.widget.MKGridView;
import com.make.framework.widget.MKSimpleAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

public class SelectFlavor extends Step1 {
	private Step3 step;
	private MKSprite callBackSprite;
	private MKSprite bgSprite;
	private ArrayList<Texture2D> lvItems = new ArrayList<Texture2D>();
	private MKSimpleAdapter gvAdapter;
	public MKGridView mGridView;
	public SelectFlavor(BaseOperateLayer mOperateParent,
			OperateLayer operte, int cupIndex,Step3 step) {
		// Passing false keeps Step1 from building its own cup grid, so only this layer's flavour
		// grid is shown.
		super(mOperateParent, operte, cupIndex,false);
		this.step=step;
		initView();
	}
	private void initView(){
		bgSprite = new MKSprite(mTextureManagerUtil.createTexture(
				PATH + "shopbg.png", remlist));
		bgSprite.setAnchor(0, 0);
		bgSprite.setPosition(0, 0);
		addChild(bgSprite);
		
		callBackSprite = new MKSprite(mTextureManagerUtil.createTexture("images/homeUI/ui02_btn_back.png", remlist));
		callBackSprite.setPosition(50, 750);
		// Tag 100 is the value onClickUpSprite checks to recognise the back button.
		callBackSprite.setTag(100);
		callBackSprite.setOnMKSpriteTouchListener(this);
		addChild(callBackSprite);
		
		// Loads flavor0.png through flavor19.png. They are registered in remlist, so Step1.End
		// recycles them.
		for (int i = 0; i < 20; i++) {

			lvItems.add(mTextureManagerUtil.createTexture(PATH + "3/flavor/flavor" + i
					+ ".png", remlist));
		}
		// The adapter takes the lock overlay, the empty-cell background and the "flavor" purchase
		// category, which decides which positions show a lock.
		gvAdapter = new MKSimpleAdapter(lvItems,mTextureManagerUtil.createTexture("images/ui/ui02_lock.png", null),mTextureManagerUtil.createTexture(PATH + "3/flavor/item_null.png", null),InAppBilling.getCategory("flavor"));
		mGridView = new MKGridView();
		mGridView.setSize(410f, 400f);
		mGridView.setSpace(10f);
		mGridView.setH_space(18f);
		mGridView.setAnchor(0.5f, 0.5f);
		mGridView.setPosition(40, 150);
		mGridView.setTopMargin(0f);
		mGridView.setBottomMargin(0f);
		mGridView.setVertical(true);
		mGridView.setColumn(3);
		mGridView.setAdapter(gvAdapter);
		mGridView.setOnVewItemClick(this);
		addChild(mGridView, 8);
	}
	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		if(tag==100&&step!=null){
			step.buttonCallback();
		}
	}
	@Override
	public void resume(boolean is) {
		if(gvAdapter!=null){
			gvAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onItemClick(int position, Button convertView) {
		// Uses the same "flavor" category as the adapter. A locked position opens the shop and
		// returns, so Step3 never sees the click.
		if(!InAppBilling.getCategory("flavor").isFree(position)){
			ShopScene shop = new ShopScene(new ShopLayer());
			HomeActivity.changeScene(shop);
			return;
		}
		if(step!=null)
			step.gridViewClick(position);
	}
}
