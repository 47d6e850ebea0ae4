/*
 * Shop screen with four purchase buttons in a swipeable page control over a background, plus a
 * restore button. Tapping a page forwards its index to the base onItemClick. Buttons for packages
 * 0 and 3 are disabled when billing reports them unavailable, checked when built and again on
 * IAB_Succeeded. Restore first checks the network, then starts at most one restore until a query
 * callback shows a success, empty or failure dialog and clears the flag. The layer registers
 * itself as the billing query listener and hides the banner ad on resume.
 */
package com.zalranex.android_make_iceslushy_layer;

import com.common.android.PurchaseBean;
import com.zalranex.android_make_iceslushy.R;
import com.zalranex.android_make_iceslushy_ad.MoPubViewManager;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.layers.BaseShopLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.util.Utils;
import com.make.framework.widget.MKDialogFactory;
import com.make.framework.widget.MKShopAdapter;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.ArrayList;
import java.util.List;

public class ShopLayer extends BaseShopLayer implements PageControl.IPageControlCallback, InAppBilling.IABQueryListener{
	public MKSprite logoSprite;
	public Button backSprite;
	public Button mBtnRestore;
	/**
	 * Set when a restore starts and cleared only by Query_Succeeded or Query_Failed. It blocks
	 * repeated restores in between and makes those callbacks ignore queries the user did not
	 * start.
	 */
	private boolean isRestoreClicked = false;
	private MKShopAdapter adapter;
	/**
	 * Holds the four page buttons in page order, and setBtnDisable relies on list index equalling
	 * package index.
	 */
	private ArrayList<Button> btnlist= new ArrayList<Button>();
	public String[] normaldr = {""};
	public String[] disabledr = {""};
	public boolean issingle = false;
	
	public ShopLayer(){
		super();
		labelOk = Label.make(" ");
		labelCancel = Label.make("  ");
		initSprite();
		initView();
	}
	private void initSprite(){	
		MKSprite background = (MKSprite)new MKSprite(mTextureManagerUtil.createTexture("images/ingredient/bg_shop.png", null)).autoRelease();
		background.setAnchor(0.5f, 0.5f);
		background.setPosition(240, 400);
		addChild(background, 0);

		// Registers this layer to receive query results in Query_Succeeded and Query_Failed.
		InAppBilling.getInstance().setmQueryListener(this);
	}
	
	public void initView() {
		mBtnRestore = (Button)Button.make(Sprite.make(mTextureManagerUtil.createTexture("images/ui/ui02_restore.png"
				,null)), null, null, null, this, "doRestore").autoRelease();
		mBtnRestore.setAnchor(0, 0);
		mBtnRestore.setPosition(400, 100);
		this.addChild(mBtnRestore,7);
		
		Button btn1 = Button.make(Sprite.make(Texture2D.make("images/ui/ui04_freezingslushie.png")), null, 
				Sprite.make(Texture2D.make("images/ui/ui04_freezingslushie_h.png")), null);
		// These buttons get no target method, so taps reach the shop through onPageClicked instead
		// of the buttons themselves.
		btn1.setTouchPriority(-20);
		Button btn2 = Button.make(Sprite.make(Texture2D.make("images/ui/ui04_500coins.png")), null, 
				Sprite.make(Texture2D.make("images/ui/ui04_500coins_h.png")), null);
		btn2.setTouchPriority(-20);
		Button btn3 = Button.make(Sprite.make(Texture2D.make("images/ui/ui04_1000coins.png")), null, 
				Sprite.make(Texture2D.make("images/ui/ui04_1000coins_h.png")), null);
		btn3.setTouchPriority(-20);
		Button btn4 = Button.make(Sprite.make(Texture2D.make("images/ui/ui04_removeads.png")), null, 
				Sprite.make(Texture2D.make("images/ui/ui04_removeads_h.png")), null);
		btn4.setTouchPriority(-20);
		btnlist.add(btn1);
		btnlist.add(btn2);
		btnlist.add(btn3);
		btnlist.add(btn4);
		PageControl pc = PageControl.make();
		float pageSpacing = 45;
		// The 45 dp gap is converted to pixels for the current screen density.
		pc.setPageSpacing(ResolutionIndependent.resolveDp(pageSpacing));
		pc.addPage(btn1);
		pc.addPage(btn2);
		pc.addPage(btn3);
		pc.addPage(btn4);
		pc.setInitialPage(0);
		
		pc.setCallback(this);
		addChild(pc);
		
		// Must run after btnlist is filled, since it reads entries 0 and 3.
		setBtnDisable();
	}
	
	public void doRestore(){
		// Without a network only an informational dialog appears, and isRestoreClicked stays
		// false, so a later tap can still start a restore.
		if(!Utils.checkNetwork(context)){
			Dialog d = MKDialogFactory.getInstance().createDialog(null , context.getString( R.string.str_networkclose));
			d.addButton(btnOk, labelOk, null);
			d.show(true);
		}else{
			// A second tap before a query callback arrives does nothing.
			if(!isRestoreClicked){
				isRestoreClicked = true;
				InAppBilling.getInstance().restore(BaseApplication.DEBUG_INFO);
			}
		}
	}
	
	@Override
	public void IAB_Succeeded() {
		if(adapter!=null)
		adapter.notifyDataSetChanged();
		// Rechecks availability after billing reports success. It only ever disables buttons, so a
		// button that is already disabled stays disabled.
		setBtnDisable();
	}
	private void setBtnDisable(){
		
		// disable the buttons of packages that are no longer available
		if(!InAppBilling.getInstance().isPackageAvailable(0)){
			btnlist.get(0).setEnabled(false);
		}
		if(!InAppBilling.getInstance().isPackageAvailable(3)){
			btnlist.get(3).setEnabled(false);
		}
	}

	@Override
	public void initNecessaryInfo() {
		
		// Loads the purchase descriptions and displayed package names from string-array resources
		// into base-class fields.
		packagePurchaseInfo = Director.getInstance().getContext().getResources().getStringArray(R.array.DescribeInfo);
		showPackageNames = Director.getInstance().getContext().getResources().getStringArray(R.array.showPacakgeNames);
		
	}
	@Override
	public void onItemClick(int position, Button btn) {
		
		super.onItemClick(position, btn);
	}
	

	@Override
	public void resume(boolean isFrist) {
		super.resume(isFrist);
		// The banner ad stays hidden while the shop is showing, whatever the billing state.
		MoPubViewManager.getInstance().hideAd();
	}
	
	@Override
	protected void destory() {
		removeAllChildren(true);
	}
	@Override
	public boolean onBack() {
		return super.onBack();
	}
	
	@Override
	public void onPageChanged(int pageControlPointer, int newPageIndex) {
		
	}
	
	@Override
	public void onPageClicked(int pageControlPointer, int pageIndex) {
		// No button is passed, so the page index alone identifies the item for the base handler.
		this.onItemClick(pageIndex, null);
	}
	
	@Override
	public void onPagePositionChanged(int pageControlPointer, int pagePointer, float offset) {
		
	}
	
	@Override
	public void Query_Succeeded(List<PurchaseBean> list) {
		// A result that arrives without a user-started restore shows nothing.
		if(isRestoreClicked){
			int msgStrId = R.string.restore_success;
			// A null or empty list swaps the success text for the no-data message; for example, a
			// restore that returns 0 purchases shows restore_no_data.
			if(list == null || list.size() ==0)
				msgStrId = R.string.restore_no_data;
			Dialog d = MKDialogFactory.getInstance().createDialog(null , context.getString(msgStrId));
			Label lok = (Label) Label.make(" ").autoRelease();
			Button bok = ((Button) Button
					.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnPath)), null,
							null, null).autoRelease());
			d.addButton(bok, lok, null);
			d.show(true);
			// Clearing the flag lets the restore button start a new query.
			isRestoreClicked = false;
		}		
	}
	@Override
	public void Query_Failed(int error) {
		if(isRestoreClicked){
			// Every error code gets the same failure message, and the flag is cleared so restore
			// can be retried.
			Dialog d = MKDialogFactory.getInstance().createDialog(null , context.getString(R.string.restore_faild));
			Label lok = (Label) Label.make(" ").autoRelease();
			Button bok = ((Button) Button
					.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnPath)), null,
							null, null).autoRelease());
			d.addButton(bok, lok, null);
			d.show(true);
			isRestoreClicked = false;
		}
	}
}
