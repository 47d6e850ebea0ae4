/*
 * Wraps an engine menu in a layer. Callers add items by image path and call create once to build a
 * vertically aligned menu that starts hidden, then call show. Tapping an item hides the layer and
 * passes the item's index to the listener.
 */
package com.zalranex.android_make_iceslushy_layer;

import com.make.framework.layers.BaseLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.MenuItem;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class Menu extends BaseLayer{
	private ArrayList<MenuItem> menuItemList;
	private OnMenuClickListener onMenuItemClickListener;
	private int itemID=0;
	private float space;
	
	public Menu(Texture2D background){
		menuItemList = new ArrayList<MenuItem>();
		space=50;
		if(background!=null){
			MKSprite backgroundSprite=new MKSprite(background);
			backgroundSprite.setPosition(240, 400);
			addChild(backgroundSprite);
		}
	
	}
	
	public Menu(WYColor4B color,Texture2D background){
		super(color);
		menuItemList = new ArrayList<MenuItem>();
		space=50;
		if(background!=null){
			MKSprite backgroundSprite=new MKSprite(background);
			backgroundSprite.setPosition(480, 320);
			addChild(backgroundSprite);
		}
		
	}
	
	public void addItem(String resourcepath){
		
		// Each item's selector carries the itemID at creation, so ids run 0, 1, 2 in the order
		// items are added.
		MenuItem item=MenuItemSprite.make(Sprite.make(mTextureManagerUtil.createTexture(resourcepath, null)), null, null, new TargetSelector(this, "onMenuItemClick(int)", new Object[]{itemID}));
		itemID++;
		menuItemList.add(item);
	}
	
	/**
	 * 按钮点击后对click事件的调度
	 * @param itemId
	 */
	
	public void onMenuItemClick(int itemId){
		// Hides the menu before notifying, and the listener is optional.
		dismiss();
		if(onMenuItemClickListener!=null){
			onMenuItemClickListener.onMenuClick(itemId);
		}		
	}
	
	public void setOnMenuItemClickListener(OnMenuClickListener onMenuItemClickListener){
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void create(){
		
		// Copies the items added so far, so items added after create are not in the built menu.
		// The spacing must also be set before this call.
		MenuItem[] items=new MenuItem[menuItemList.size()];
		for(int i=0;i<items.length;i++){
			items[i]=menuItemList.get(i);
		}
		
		com.wiyun.engine.nodes.Menu menu = com.wiyun.engine.nodes.Menu.make(items);
		menu.alignItemsVertically(space);
		addChild(menu);
		setVisible(false);
		
	}
	
	public void setVerticallySpace(float y){
		space=y;
	}
	
	
	public void show(){
		setVisible(true);
	}
	
	public void dismiss(){
		setVisible(false);
	}
	
	
	
}
