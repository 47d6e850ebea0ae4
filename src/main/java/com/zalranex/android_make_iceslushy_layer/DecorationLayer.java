/*
 * Builds the decoration step. It stacks a cup, lid, straw and the passed-in drink sprite over a
 * background, lets the user add scenes, stickers, straws and other items from the list and grid,
 * then hands everything to an EatLayer. Textures it creates go into decorationCache so next() and
 * destory() can release them together. nolist holds the sprites that are toggled with the grid and
 * passed on; stickers carry tag 8 so reset() can find them. onReAdd restores the z-orders initView
 * sets.
 */
package com.zalranex.android_make_iceslushy_layer;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.zalranex.android_make_iceslushy.HomeActivity;
import com.zalranex.android_make_iceslushy.R;
import com.zalranex.android_make_iceslushy.SlushieApplication;
import com.zalranex.android_make_iceslushy_ad.MoPubViewManager;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseDecorationLayer;
import com.make.framework.scene.ShopScene;
import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

/**
 * @description 迎接食物的装饰图层
 * 
 */
@SuppressWarnings({ "unused", "deprecation" })
public class DecorationLayer extends BaseDecorationLayer implements
        OnMKSpriteTouchListener {
    protected static String IMAGE_PATH = "images/";

    protected String[] TYPE_BUTTON;

    // 背景底盘
    protected MKSprite background;

    // Bounds for every sticker and item sprite, made in initDecoration at (140, 60) with size 340
    // x 600 and passed to MKRectLimitSprite.
    protected WYRect rect;
    // 所有纹理的缓存
    protected ArrayList<Texture2D> decorationCache = new ArrayList<Texture2D>();

    // Root of the cup and lid images: cups are under 1/cup and lids under 2/lid.
    protected static String PATH = "images/ingredient/";

    protected Texture2D bgTexture;

    // Sprites enabled and disabled together with the grid, and handed to EatLayer in next().
    protected ArrayList<MKSprite> nolist = new ArrayList<MKSprite>();
    protected ArrayList<MKSprite> eatList = new ArrayList<MKSprite>();

    // 吸管
    private MKSprite strawsprite;

    // 冰杯
    private MKSprite cupSprite;
    private MKSprite cupSprite_h;

    // 兑料容器
    private MKSprite yinliaoSprite;
    private MKSprite yinliaobg;

    // 杯盖
    private MKSprite lidSprite;

    // 首次恢复标记
    public boolean isresume = true;

    // 声音特效
    protected Sound soundReset = mAudio.newSound("sounds/reset.mp3");
    protected Sound soundNext = mAudio.newSound("sounds/next.mp3");
    protected Sound soundSelect = mAudio.newSound("sounds/select.mp3");
    protected Sound unlokSound = mAudio.newSound("sounds/unlock.mp3");

    // Index spliced into cup file names, e.g. 3 selects cup3_1.png and cup3_0.png; lidindex works
    // the same for lid files.
    private int cupindex;
    private int lidindex;

    public DecorationLayer(MKSprite yinliao, int cup, int lid) {
        super();
        yinliaoSprite = yinliao;
        cupindex = cup;
        lidindex = lid;
        initDecoration();
        initView();
        // labelOk and labelCancel are inherited fields, replaced here with one-space labels.
        labelOk = Label.make(" ");
        labelCancel = Label.make(" ");
    }

    // 进来的加载数据
    protected void initDecoration() {
        rect = WYRect.make(140, 60, 340, 600);
        bgTexture = mTextureManagerUtil.createTexture("images/ui/ui02_choose_lid.jpg", decorationCache);
        background = new MKSprite(bgTexture);
        background.setAnchor(0, 0);
        background.setPosition(0, 0);
        addChild(background, -1);

        // 装饰容器和下一步按钮的触摸优先级
        eatSpriteContainer.setTouchPriority(200);
        // Items and stickers share priority 200, while the next button gets the highest possible
        // value.
        btnNext.setTouchPriority(Integer.MAX_VALUE);
    }

    // 界面上的初始化
    private void initView() {
        // The cup is drawn in two layers: _1 at z 3 below the drink (z 4) and _0 at z 6 above it,
        // so the drink sits between them. The lid likewise splits into _0 at z 7 on top and _1 at
        // z 0 under the straw (z 1).
        cupSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH
                + "1/cup/cup" + cupindex + "_1.png", decorationCache));
        cupSprite.setPosition(240, 270);
        addChild(cupSprite, 3);
        nolist.add(cupSprite);

        cupSprite_h = new MKSprite(mTextureManagerUtil.createTexture(PATH
                + "1/cup/cup" + cupindex + "_0.png", decorationCache));
        cupSprite_h.setPosition(240, 270);
        addChild(cupSprite_h, 6);

        nolist.add(cupSprite_h);

        lidSprite = new MKSprite(mTextureManagerUtil.createTexture(PATH
                + "2/lid/lid" + lidindex + "_0.png", decorationCache));
        lidSprite.setPosition(240, 445);
        addChild(lidSprite, 7);
        nolist.add(lidSprite);

        MKSprite lidSprite1 = new MKSprite(mTextureManagerUtil.createTexture(
                PATH + "2/lid/lid" + lidindex + "_1.png", decorationCache));
        lidSprite1.setPosition(240, 445);
        addChild(lidSprite1, 0);
        nolist.add(lidSprite1);

        yinliaobg = yinliaoSprite;
        // Bottom-centre anchor places the drink's base at the cup's centre y minus half the cup
        // height, plus 2.
        yinliaobg.setAnchor(0.5f, 0);
        yinliaobg.setPosition(cupSprite.getPositionX(),
                cupSprite.getPositionY() - cupSprite.getHeight() / 2 + 2);
        yinliaobg.setTag(1001);
        addChild(yinliaobg, 4);

        //默认的吸管
        strawsprite = new MKSprite(mTextureManagerUtil.createTexture(
                "images/straw/straw0.png", decorationCache));
        strawsprite.setPosition(240f, 400f);
        strawsprite.setTouchPriority(200);
        addChild(strawsprite, 1);
        nolist.add(strawsprite);
        mListView.setSize(480, 100);
        mListView.setPosition(240f, 785f);

        mListView.setLeftMargin(50);
        mListView.setRightMargin(50);

        adapter.notifyDataSetChanged();
    }

    protected void onResume() {
    }

    @Override
    public void onItemClick(int position, Button convertView) {
        super.onItemClick(position, convertView);
        // Keeps the grid backdrop in step with the grid's visibility after the base handler runs.
        gridviewBg.setVisible(mGridView.isVisible());
    }

    @Override
    public void initNecessaryInfo() {
        // initDecoration and later methods dereference eatSpriteContainer, so this must have run
        // before them.
        eatSpriteContainer = Sprite.make(mTextureManagerUtil.createTexture(
                "images/ui/transparent.png", decorationCache));
    }

    /**
     * 重置层级关系
     */
    @Override
    public void onReAdd() {
        // The drink is added again rather than reordered because next() detaches it from this
        // layer; the other sprites are still children and only need their z-orders restored.
        addChild(yinliaobg, 4);
        if (strawsprite != null) {
            reorderChild(strawsprite, 1);
        }
        if (cupSprite_h != null) {
            reorderChild(cupSprite_h, 6);
        }
        if (lidSprite != null) {
            reorderChild(lidSprite, 7);
        }
        if (eatSpriteContainer != null) {
            reorderChild(eatSpriteContainer, 5);
        }
    }

    /**
     * 设置返回键
     */
    public boolean onBack() {
        Dialog d = getDialog(context.getString(R.string.restart_title),
                context.getString(R.string.restart_message), 1);
        d.show(true);
        // Returning true marks the back press as handled.
        return true;
    }

    @Override
    public void clickListView(int position) {
        HomeActivity.playSound(soundSelect, HomeActivity.soundVoice);
        // While the grid is open, the next and reset buttons, the item container and every nolist
        // sprite are disabled; onGridViweItemClick re-enables them.
        gridviewBg.setVisible(mGridView.isVisible());
        btnNext.setEnabled(!gridviewBg.isVisible());
        btnReset.setEnabled(!gridviewBg.isVisible());
        eatSpriteContainer.setEnabled(!gridviewBg.isVisible());

        for (int i = 0; i < nolist.size(); i++) {
            nolist.get(i).setEnabled(!gridviewBg.isVisible());
        }
    }

    // 进入吃的界面
    public void next() {
        mTextureManagerUtil.recycle(decorationCache, false);
        // The drink (the same object as yinliaobg) is detached here so it can be handed to
        // EatLayer.
        this.removeChild(yinliaoSprite, false);
        HomeActivity.playSound(soundNext, HomeActivity.soundVoice);
        EatLayer mEatLayer = new EatLayer(eatSpriteContainer,
                Texture2D.make("images/ui/eat.png"), bgTexture, nolist,
                yinliaobg, lidindex);
        mEatLayer.setGameScene(this.gameScene);
        this.gameScene.addLayer(mEatLayer, false);
    }

    /**
     * 恢复时根据是否需要广告显示或隐藏广告
     */
    @Override
    public void resume(boolean is) {
        super.resume(is);
        if (InAppBilling.isShowADs()) {
            MoPubViewManager.getInstance().showAd();
        } else {
            MoPubViewManager.getInstance().hideAd();
        }
        if (isresume) {
            isresume = false;
        }
    }

    @Override
    public void screenShotToNext(Bitmap bmp) {

    }

    @Override
    public void btn_reset() {
        getDialog(context.getString(R.string.reset_title),
                context.getString(R.string.reset_message), 2)
                .show(true);
    }

    @Override
    public void reset() {
        // Restores the default background and straw and empties the item container; the cup, lid
        // and drink stay.
        HomeActivity.playSound(soundReset, HomeActivity.soundVoice);
        // 重置背景、装饰和吸管
        bgTexture = mTextureManagerUtil.createTexture("images/ui/ui02_choose_lid.jpg",
                decorationCache);
        background.setTexture(bgTexture);
        eatSpriteContainer.removeAllChildren(false);
        if (strawsprite != null) {
            strawsprite.setTexture(mTextureManagerUtil.createTexture(
                    "images/straw/straw0.png", decorationCache));
        }
        for (int i = 0; i < nolist.size(); i++) {
            MKSprite s = nolist.get(i);
            switch (s.getTag()) {
                case 8: // 贴纸
                    this.removeChild(s, false);
                    nolist.remove(s);
                    // Stepping i back after a removal keeps the next element from being skipped.
                    // E.g. with stickers at indices 4 and 5, removing 4 shifts 5 down to 4, and
                    // i-- makes the next pass check index 4 again.
                    i--;
                    break;
            }
        }
    }

    @Override
    public void gotoShop() {
        btnNext.setEnabled(true);
        ShopScene shopScene = new ShopScene(new ShopLayer());
        BaseActivity.changeScene(shopScene);

    }

    @Override
    public void onGridViweItemClick(int position, String categoriesName) {
        // A pick from the grid undoes the disabling done in clickListView.
        adapter.click();
        randomChoose(position, categoriesName);
        btnNext.setEnabled(true);
        btnReset.setEnabled(true);
        eatSpriteContainer.setEnabled(true);
        for (int i = 0; i < nolist.size(); i++) {
            nolist.get(i).setEnabled(true);
        }
    }

    private void randomChoose(int position, String categoriesName) {
        HomeActivity.playSound(soundSelect, HomeActivity.soundVoice);
        // E.g. category "straw" with position 2 gives SlushieApplication.IMAGE_PATH followed by
        // straw/straw2, then .png is added in each branch.
        String path = SlushieApplication.IMAGE_PATH + categoriesName + "/" + categoriesName
                + position;
        // Scenes replace the background texture, and straws swap the straw texture. Stickers are
        // added at z 8 with tag 8 and joined to nolist, so reset() removes them and the grid
        // toggles them. Any other category becomes a movable sprite in the item container, which
        // reset() empties.
        if (categoriesName.equals("scenes")) {
            path = path + ".png";
            bgTexture = mTextureManagerUtil.createTexture(path,
                    decorationCache);
            background.setTexture(bgTexture);

        } else if (categoriesName.equals("sticker")) {
            path = path + ".png";
            MKRectLimitSprite sprite = new MKRectLimitSprite(mTextureManagerUtil
                    .createTexture(path, decorationCache), rect, false);
            sprite.setPosition(240f, 400f);
            sprite.setTouchPriority(200);
            sprite.setTag(8);
            addChild(sprite, 8);
            sprite.setBringToFront(false);
            nolist.add(sprite);

        } else if (categoriesName.equals("straw")) {
            path = path + ".png";
            strawsprite.setTexture(mTextureManagerUtil.createTexture(path,
                    decorationCache));
        } else {
            path = path + ".png";
            MKRectLimitSprite sprite = new MKRectLimitSprite(mTextureManagerUtil
                    .createTexture(path, decorationCache), rect, false);
            sprite.setPosition(240f, 400f);
            sprite.setTouchPriority(200);
            eatSpriteContainer.addChild(sprite, 5);
        }
    }

    // 释放纹理缓存
    @Override
    protected void destory() {
        // Parent cleanup runs first, then this layer's cached textures are released.
        super.destory();
        mTextureManagerUtil.recycle(decorationCache, false);
    }

    public void onMoveSprite(MKSprite s, int id, int point, MotionEvent e) {

    }

    public void onClickDownSprite(MKSprite s, int id, MotionEvent e) {

    }

    public void onClickUpSprite(MKSprite s, int id, MotionEvent e) {

    }



}
