/*
 * Builds the shop screen: a scrolling list of twelve component entries and a bottom panel where
 * the tapped entry can be bought in steps of five. Tapping a list card rebuilds the shared
 * moveGroup panel for that EC and slides it in from the left. Its plus and minus buttons keep a
 * label and the EC's number field in step. The buy button charges the user's current dollars
 * through onBuy, saves, and plays an animation that flies the preview toward the top-right corner.
 * moveGroup is created in createBottomArea and must exist before any card is tapped.
 */
package com.lansarix.youseitou.mi.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.IRobot;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.ChangeStageButton;
import com.lansarix.youseitou.mi.abs.StageFor4Part;
import com.lansarix.youseitou.mi.entities.EC;
import com.lansarix.youseitou.mi.impls.CButton;
import com.lansarix.youseitou.mi.impls.CLabel;
import com.lansarix.youseitou.mi.popwindow.OneStringPopWin;
import com.lansarix.youseitou.mi.teisu.BuhenType;
import com.lansarix.youseitou.mi.teisu.ElectronComponents;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店的舞台管理类
 */
public class ShoppingStage extends StageFor4Part {
	
	/**
	 * Catalogue of every EC on sale, replaced each time a ShoppingStage is built; the same objects
	 * are also put into the list passed to setDataList.
	 */
	public static List<EC> ALLRESOURCE;
	
	public ShoppingStage(){
		createAllResource();
		scrollGroup.setPosition(0, GameManager.MARGIN);
	}
	
	/**
	 * 创建所有预设零件对象
	 */
	private void createAllResource(){
		ALLRESOURCE = new ArrayList<EC>();
		// Two id ranges are loaded, 0 to 5 and then 50 to 55, giving twelve entries in that order.
		// Each picture is taken from ELECTRON_REGIONS at the row and column ElectronComponents
		// reports, so that grid must already be filled, which WelcomeStage.loadResource does.
		for(int id=0;id<6;id++){
			EC e = new EC();
			e.setName(ElectronComponents.getTitle(id));
			e.setEnumId(id);
			e.setRegion(GameManager.ELECTRON_REGIONS[ElectronComponents.getRowIndex(id)][ElectronComponents.getColumnIndex(id)]);
			e.setPrice(ElectronComponents.getPrice(id));
			e.setType(BuhenType.getThis(ElectronComponents.getTargetBuhenType(id)));
			ALLRESOURCE.add(e);
		}
		for(int id=50;id<56;id++){
			EC e = new EC();
			e.setName(ElectronComponents.getTitle(id));
			e.setEnumId(id);
			e.setRegion(GameManager.ELECTRON_REGIONS[ElectronComponents.getRowIndex(id)][ElectronComponents.getColumnIndex(id)]);
			e.setPrice(ElectronComponents.getPrice(id));
			e.setType(BuhenType.getThis(ElectronComponents.getTargetBuhenType(id)));
			ALLRESOURCE.add(e);
		}
		// setDataList takes a List<Object>, so the EC entries are copied into one.
		List<Object> dataList = new ArrayList<Object>();
		dataList.addAll(ALLRESOURCE);
		setDataList(dataList, 3.5F);
	}
	private Group moveGroup;
	
	@Override
	protected void createBottomArea(Group parent) {
		super.createBottomArea(parent);
		// 第二个按钮
		ChangeStageButton button = new ChangeStageButton(new TextureRegionDrawable(GameManager.REGBUTTONMAIN[1][1]));
		button.setWhereStage(GameManager.STAGE_ASSEMBLE);
		button.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		setSecondButtonPosition(button);
		parent.addActor(button);
		
		moveGroup = new Group();
		// The panel spans from the left edge to just short of the second button, less two margins.
		// It starts fully off-screen to the left until changeMoveGroup slides it in.
		moveGroup.setSize(button.getX() - GameManager.MARGIN*2, parent.getHeight() - GameManager.MARGIN*2);
		moveGroup.setPosition(-moveGroup.getWidth(), GameManager.MARGIN);
		parent.addActor(moveGroup);
	}
	
	/**
	 * 更换底部面板中间部分的展示内容
	 * 
	 * @param parent
	 * @param ec
	 */
	private void changeMoveGroup(final Group parent, final EC ec) {
		// Each call snaps the panel back off-screen and drops all old children, along with their
		// listeners, before rebuilding. Only the latest EC's buttons stay live.
		parent.setPosition(-parent.getWidth(), GameManager.MARGIN);
		parent.clear();
		// Sizes derive from the panel height: buttons are 30% and the preview 40%, so a
		// 200-pixel-tall panel gives 60-pixel buttons and an 80-pixel preview.
		float buttonLength = parent.getHeight()*0.3F;
		// 添加数量加法按钮
		CButton btnAdd = new CButton(new Image(GameManager.ICONS[0][2]));
		btnAdd.setSize(buttonLength, buttonLength);
		btnAdd.setPosition(parent.getWidth(), parent.getHeight(), Align.topRight);
		parent.addActor(btnAdd);
		// 添加数量减法按钮
		CButton btnMinus = new CButton(new Image(GameManager.ICONS[1][2]));
		btnMinus.setSize(buttonLength, buttonLength);
		btnMinus.setPosition(parent.getWidth(), 0, Align.bottomRight);
		parent.addActor(btnMinus);
		// 添加购买按钮
		final CButton btnBuy = new CButton(new Image(GameManager.DRAWABLE_BUTTON_OK));
		btnBuy.setHeight(btnMinus.getHeight());
		btnBuy.setWidth(btnBuy.getHeight()*2);
		// The buy button is twice as wide as it is tall and is centred at half the minus button's
		// x, midway across the space left of the plus/minus column.
		btnBuy.setPosition(btnMinus.getX() / 2, 0, Align.bottom);
		parent.addActor(btnBuy);
		
		//添加所选零件的预览图
		final Image image = new Image(ec.getRegion());
		image.setSize(parent.getHeight()*0.4F, parent.getHeight()*0.4F);
		image.setPosition(0, parent.getHeight(), Align.left | Align.top);
		parent.addActor(image);
		// 持有数量
		CLabel lblExistCount = new CLabel("\u6301\u6709\u6570\u91cf\uff1a", GameManager.font36);
		lblExistCount.setSize(btnAdd.getX() - image.getX(Align.right) - GameManager.MARGIN , parent.getHeight()*0.13F);
		lblExistCount.setPosition(image.getX(Align.right) + GameManager.MARGIN/2, parent.getHeight() - GameManager.MARGIN/2, Align.left | Align.top);
		lblExistCount.setColor(Color.BLACK);
		parent.addActor(lblExistCount);
		
		// The owned count shows 0 when the user's map has no entry for this enumId.
		int existCount = 0;
		if(UserManager.user.getElectronIdCountMap().containsKey(ec.getEnumId())){
			existCount = UserManager.user.getElectronIdCountMap().get(ec.getEnumId());
		}
		CLabel lblCount = new CLabel(String.valueOf(existCount), GameManager.fontDollar36);
		lblCount.setAlignment(Align.center);
		// The count fills the vertical gap between the bottom of the caption and the bottom of the
		// preview.
		lblCount.setSize(lblExistCount.getWidth(), lblExistCount.getY() - image.getY());
		lblCount.setPosition(lblExistCount.getX(), image.getY());
		lblCount.setColor(Color.BLACK);
		parent.addActor(lblCount);
		
		
		CLabel name = new CLabel(ec.getName(), Align.left);
		name.setSize(btnMinus.getX(), parent.getHeight()*0.15F);
		name.setColor(Color.BLACK);
		name.setPosition(0, btnBuy.getY(Align.top) + GameManager.MARGIN/2, Align.bottomLeft);
		parent.addActor(name);
		// 添加购买数量label
		final CLabel lblBuyCount = new CLabel("5", GameManager.fontDollar36);
		ec.setNumber(5);
		lblBuyCount.setAlignment(Align.center);
		lblBuyCount.setSize(btnAdd.getWidth(), btnAdd.getY() - btnMinus.getY(Align.top));
		lblBuyCount.setColor(Color.RED);
		lblBuyCount.setPosition(btnAdd.getX(), parent.getHeight()/2, Align.left);
		parent.addActor(lblBuyCount);
		// 添加动画效果
		parent.addAction(Actions.parallel(Actions.moveTo(GameManager.MARGIN, GameManager.MARGIN, 0.3F)));
		// 添加增数量按钮事件
		btnAdd.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setBuyCount(lblBuyCount, true, ec);
			}});
		// 添加减数量按钮事件
		btnMinus.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setBuyCount(lblBuyCount, false, ec);
			}});
		// 添加购买按钮事件
		btnBuy.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// On success the listener removes itself, so a panel allows one purchase. On
				// failure a message popup is added to the stage and the panel stays for another
				// try.
				if(onBuy(ec)){
					btnBuy.removeListener(this);
					buySuccess(parent, image, btnMotimono);
				}else{
					OneStringPopWin messagePopWin = new OneStringPopWin("\u60a8\u7684\u539f\u5b50\u6676\u4f53\u6570\u91cf\u4e0d\u8db3", getRoot());
					addActor(messagePopWin);
				}
			}
		});
	}
	
	/**
	 * 购买成功后执行的动画
	 * 
	 * @param parent
	 * @param image
	 * @param btnMotimono
	 */
	private void buySuccess(final Group parent, final Image image, final Button btnMotimono) {
		parent.addAction(Actions.moveTo(-parent.getWidth() , 0 , 0.3F));
		final Vector2 motimonoPosition = new Vector2();
		// Converting the zero vector gives the button's lower-left corner in stage coordinates.
		btnMotimono.localToStageCoordinates(motimonoPosition);
		final Image imgMotimono = new Image(GameManager.REGBUTTONMAIN[0][1]);
		imgMotimono.setSize(btnMotimono.getWidth(), btnMotimono.getHeight());
		imgMotimono.setOrigin(imgMotimono.getWidth()/2, imgMotimono.getHeight()/2);
		imgMotimono.setPosition(motimonoPosition.x , motimonoPosition.y);
		// Queued actions do not advance until the actor is on the stage, so this effect only
		// starts once the copy's sequence adds it.
		imgMotimono.addAction(Actions.parallel(Actions.scaleTo(1.5F, 1.5F, 1), Actions.sequence(Actions.fadeOut(0.5F), Actions.run(new Runnable(){
			@Override
			public void run() {
				getRoot().removeActor(imgMotimono);
			}})
			)));
		final Vector2 imagePosition = new Vector2();
		// The preview's stage position is read before it is detached from the panel, so the copy
		// starts exactly where the preview was.
		image.localToStageCoordinates(imagePosition);
		parent.removeActor(image);
		final Image imgCopy = new Image(image.getDrawable());
		imgCopy.setSize(image.getWidth(), image.getHeight());
		imgCopy.setPosition(imagePosition.x, imagePosition.y);
		imgCopy.setOrigin(image.getWidth()/2, image.getHeight()/2);
		parent.addAction(Actions.moveTo(-parent.getWidth() , 0 , 0.3F));
		// The target is MARGIN plus half a button in from the stage's top and right edges. The
		// move, a full turn and the shrink to zero all run together over 1s.
		imgCopy.addAction(Actions.moveTo(getWidth() - GameManager.MARGIN - GameManager.BUTTON_SIZE/2, getHeight() - GameManager.MARGIN - GameManager.BUTTON_SIZE/2, 1));
		imgCopy.addAction(Actions.rotateBy(360, 1));
		// The flash image is added only after the copy has shrunk to zero (1s), and the copy is then
		// removed. The flash grows to 1.5x while fading out over 0.5s and removes itself.
		imgCopy.addAction(Actions.sequence(Actions.scaleTo(0, 0, 1), Actions.run(new Runnable(){
			@Override
			public void run() {
				addActor(imgMotimono);
			}}), Actions.removeActor()));
		addActor(imgCopy);
	}
	
	/**
	 * 改变待购买的零件数量
	 * 
	 * @param lbl
	 * @param add
	 * @param ec
	 */
	public void setBuyCount(CLabel lbl, boolean add, EC ec){
		// The label text holds the current count, so it must always be a plain integer.
		int count = Integer.parseInt(lbl.getText().toString());
		if(add){
			// Counts move in steps of 5 within 5 to 95. For example, 90 plus gives 95 and 95 plus
			// does nothing; 10 minus gives 5 and 5 minus does nothing. Increases turn the label
			// red and decreases turn it green.
			if(count>=95){
				return;
			}
			ec.setNumber(count+5);
			lbl.setText(String.valueOf(count+5));
			lbl.setColor(Color.RED);
		}else{
			if(count<=5){
				return;
			}
			lbl.setColor(Color.GREEN);
			lbl.setText(String.valueOf(count-5));
			ec.setNumber(count-5);
		}
		// A 0.05s blink marks the change. It only runs when the count moved, since both limits
		// return early.
		lbl.addAction(Actions.sequence(Actions.fadeOut(0),Actions.delay(0.05F),Actions.fadeIn(0)));
	}
	
	
	
	@Override
	protected void createItem(final Group parent) {
		// Each list cell's userObject is cast to EC. The card is laid out as fractions of an inner
		// group sized to 90% of the cell.
		final EC e = (EC)parent.getUserObject();
		Group itemGroup = new Group();
		itemGroup.setSize(parent.getWidth()*0.9F, parent.getHeight()*0.9F);
		itemGroup.setPosition(parent.getWidth()/2, parent.getHeight()/2, Align.center);
		parent.addActor(itemGroup);
		// 背景
		Image backGround = new Image(GameManager.REGION_SHOP_ITEM_BACK);
		backGround.setFillParent(true);
		itemGroup.addActor(backGround);
		// 预览图
		Image img = new Image(e.getRegion());
		img.setSize(itemGroup.getHeight(), itemGroup.getHeight());
		// The preview is a square as tall as the card, with its left edge at 8.8% of the width.
		img.setPosition(itemGroup.getWidth()*0.088F, itemGroup.getHeight()/2, Align.left);
		itemGroup.addActor(img);
		// 零件名字
		CLabel nameLabel = new CLabel(e.getName(), Align.bottomLeft);
		nameLabel.setSize(itemGroup.getWidth()*0.41F, itemGroup.getHeight()*0.28F);
		nameLabel.setColor(Color.BLACK);
		nameLabel.setPosition(itemGroup.getWidth()*0.41F, itemGroup.getHeight()*0.44F);
		itemGroup.addActor(nameLabel);
		
		// 零件价格
		CLabel memoLabel = new CLabel("\u539f\u5b50\u6676\u6570\u91cf\uff1a" + e.getPrice(), Align.bottomRight);
		memoLabel.setSize(nameLabel.getWidth(), nameLabel.getHeight()*.7F);
		memoLabel.setPosition(nameLabel.getX(), itemGroup.getHeight()*0.2F, Align.bottomLeft);
		memoLabel.setColor(Color.BLACK);
		itemGroup.addActor(memoLabel);
		// 零件类型图标
		Image imgType = new Image(GameManager.REGIONS_TYPE_COMPONENTS[e.getType().getRegionRow()][e.getType().getRegionCol()]);
		imgType.setSize(itemGroup.getHeight()/2, itemGroup.getHeight()/2);
		imgType.setPosition(itemGroup.getWidth(), itemGroup.getHeight() , Align.topRight);
		itemGroup.addActor(imgType);
		
		// 被点击后，底部更换下面的展示内容
		parent.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A tap passes this card's EC to changeMoveGroup, which uses the moveGroup created
				// in createBottomArea.
				changeMoveGroup(moveGroup,e);
			}});
	}


	public boolean onBuy(EC ec) {
		int buyCount = ec.getNumber();
		// Cost is number times price. For example, 10 items at price 3 cost 30: a balance of 25
		// fails with nothing changed, while exactly 30 succeeds and leaves 0.
		int atomCount = buyCount*ec.getPrice();
		int currentDollar = UserManager.user.getCurrentDollars();
		boolean bought = true;
		if((currentDollar - atomCount) < 0){
			bought = false;
		}else{
			// On success the balance is reduced, the item is added and user info is saved, in that
			// order.
			UserManager.user.setCurrentDollars(currentDollar - atomCount);
			UserManager.addMotimonoToUser(ec);
			GameManager.saveUserInfo();
		}
		return bought;
	}


	@Override
	protected void beRendered() {
		// Group.addActor detaches the shared AtomGroup from any previous parent, so it moves into
		// this title area on render.
		titleRightGroup.addActor(GameManager.AtomGroup);
		GameManager.AtomGroup.setPosition(GameManager.MARGIN/2, GameManager.MARGIN);
		//调用ad插件，提示加载广告
		IRobot.bsuEvent.showAD(null);
	}
}
