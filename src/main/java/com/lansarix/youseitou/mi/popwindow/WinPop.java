/*
 * A full-screen reward popup that slides in from the right over a dimmed backdrop and a spinning
 * background image. A title strip at the top and a button strip at the bottom each take 1/6.4 of
 * the height. Between them, setBonusList lays out one page per reward and animates through the
 * pages, and the home button appears only when that ends. The first home click reveals a share
 * button and the second closes the popup. setDollars must be called before setBonusList, which
 * puts that amount on the first page.
 */
package com.lansarix.youseitou.mi.popwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.IRobot;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.entities.TimeLineEntity;
import com.lansarix.youseitou.mi.impls.CButton;
import com.lansarix.youseitou.mi.impls.CLabel;

import java.util.ArrayList;
import java.util.List;

public class WinPop extends Group {
	Group topGroup;
	Group bottomGroup;
	CLabel label;
	Stage stage;
	Image backImage;
	Image backAnimation;
	CButton btnGoHome;
	CLabel nameLabel;
	List<Entity> bonusList;
	float off;
	int dollars;
	TimeLineEntity timeLineEntity;
	/**
	 * True until the first home click reveals the share button; once false, a home click closes
	 * the popup.
	 */
	private boolean isShared=true;
	private Texture backTexture;

	public WinPop(String title, Stage stage) {
		this.stage = stage;
		setSize(this.stage.getWidth(), this.stage.getHeight());
		// The backdrop is added first so it draws beneath everything; the strips exist before init
		// sizes them and before the title and buttons are laid out in them.
		createBack();
		createWinBack();
		topGroup = new Group();
		addActor(topGroup);
		bottomGroup = new Group();
		addActor(bottomGroup);
		init();
		createTitleLabel();
		createBottomGroup();
	}
	
	private void createBack(){
		// A 1x1 pixel is stretched over the whole popup by setFillParent.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
		pixmap.setColor(Color.BLACK);
		pixmap.fill();
		backTexture = new Texture(pixmap);
		// The pixmap is not needed once it is in the texture, so only backTexture is freed, in
		// close().
		pixmap.dispose();
		Image imgDark = new Image(backTexture);
		imgDark.setFillParent(true);
		// Black at 90% alpha dims whatever is behind the popup.
		imgDark.setColor(0, 0, 0, 0.9f);
		addActor(imgDark);
	}
	
	public void createWinBack(){
		backImage = new Image(GameManager.ICONS[2][0]);
		backImage.setFillParent(true);
		backImage.setScaling(Scaling.fit);
		addActor(backImage);
		backAnimation = new Image(GameManager.ICONS[2][1]);
		// The origin is the popup centre, so the overlay spins about the middle, half a turn every
		// 2 s, forever.
		backAnimation.setOrigin(getWidth() / 2, getHeight() / 2);
		backAnimation.setFillParent(true);
		backAnimation.setScaling(Scaling.fit);
		backAnimation.setColor(255, 255, 255, 0.2f);
		addActor(backAnimation);
		backAnimation.addAction(Actions.forever(Actions.rotateBy(180.0f, 2.0f)));
	}
	
	public void init(){
		// The popup starts one full width to the right and slides to 0 in 0.2 s.
		setPosition(getWidth(), 0, Align.bottomLeft);
		addAction(Actions.moveTo(0, 0, 0.2f));
		// 1/6.4 is about 15.6% of the height, so a 1280-high popup gets 200-pixel strips.
		topGroup.setSize(getWidth(), getHeight() * (1 / 6.4f));
		topGroup.setPosition(0, getHeight(), Align.topLeft);
		bottomGroup.setSize(getWidth(), getHeight() * (1 / 6.4f));
		bottomGroup.setPosition(0, 0);
		addActor(bottomGroup);
	}
	
	public void createTitleLabel(){
		label = new CLabel("赛事奖励", Align.center);
		label.setSize(topGroup.getWidth(), topGroup.getHeight() * 0.4f);
		label.setPosition(topGroup.getWidth() / 2, topGroup.getHeight() - GameManager.MARGIN, Align.top);
		label.setColor(1, 196 / 255f, 0, 1);
		topGroup.addActor(label);
		
		CLabel memoLabel = new CLabel("以下是您在本赛事中所获奖项", Align.center);	
		memoLabel.setSize(topGroup.getWidth(), topGroup.getHeight() * 0.15f);
		memoLabel.setPosition(topGroup.getWidth() / 2, GameManager.MARGIN / 2, Align.bottom);
		topGroup.addActor(memoLabel);
	}
	
	public void setBonusList(List<Entity> list){
		final Group bonusGroup = new Group();
		// A null list becomes an empty one; a list that is passed in is changed in place, with the
		// currency entry inserted at index 0.
		this.bonusList = list == null ? new ArrayList<Entity>() : list; 
		// The width is computed before the insert, so the original size plus one gives one
		// popup-wide page per final entry.
		bonusGroup.setSize(getWidth() * (bonusList.size() + 1), getHeight() - topGroup.getHeight() - bottomGroup.getHeight());
		Entity dollars = new Entity();
		dollars.setName("原子晶");
		dollars.setNumber(this.dollars);
		dollars.setRegion(GameManager.ICONS[0][1]);
		bonusList.add(0, dollars);
		for(int i = 0; i < bonusList.size(); ++i){
			final Entity e = bonusList.get(i);
			final Group group = new Group();
			group.setSize(getWidth(), bonusGroup.getHeight());
			group.setPosition(i * group.getWidth(), 0);
			bonusGroup.addActor(group);
			Image img = new Image(e.getRegion());
			img.setSize(GameManager.BUTTON_SIZE * 3, GameManager.BUTTON_SIZE * 3);
			img.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
			group.addActor(img);
			CLabel label = new CLabel(e.getName() + "×" + e.getNumber(), Align.center);
			label.setSize(group.getWidth(), group.getHeight() * 0.08f);
			group.addActor(label);
		}
		// The strip starts just past the right edge, centred vertically.
		bonusGroup.setPosition(getWidth(), getHeight() / 2, Align.left);
		// With only the currency page, one slide brings it on screen and then the home button
		// appears.
		if(bonusList.size() == 1){
			bonusGroup.addAction(Actions.sequence(Actions.moveBy(-getWidth(), 0, 0.3f), Actions.run(new Runnable() {				
				@Override
				public void run() {
					bottomGroup.addActor(btnGoHome);
				}
			})));
		}else{
			// Each of the n steps shifts one page left and pauses 0.5 s, so with 3 pages the strip
			// ends at x = -2 widths. It then glides back to x = 0 over 2 s and is wrapped in a
			// ScrollPane at the same place that scrolls only horizontally.
			bonusGroup.addAction(Actions.sequence(Actions.repeat(bonusList.size(), Actions.sequence(Actions.moveBy(-getWidth(), 0, 0.3f), Actions.delay(0.5f))), Actions.moveTo(0, bonusGroup.getY(), 2f), Actions.run(new Runnable() {					
				@Override
				public void run() {
					ScrollPane scrollPane = new ScrollPane(bonusGroup, new ScrollPane.ScrollPaneStyle());
					scrollPane.setSize(getWidth(), bonusGroup.getHeight());
					scrollPane.setScrollingDisabled(false, true);
					scrollPane.setPosition(0, getHeight() / 2, Align.left);
					addActor(scrollPane);
					removeActor(bonusGroup);
					bottomGroup.addActor(btnGoHome);
				}
			})));
		}
		addActor(bonusGroup);
	}
	
	public void createBottomGroup(){
		final CButton btnShared = new CButton(new Image(GameManager.ICONS[3][2])){
			@Override
			protected void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Sends the entity given to setTimeLineEntity.
				IRobot.bsuEvent.sendTimeLine(true,timeLineEntity);
			}
		};
		btnGoHome = new CButton(new Image(GameManager.REGBUTTONMAIN[3][0])){
			@Override
			protected void clicked(InputEvent event, float x, float y) {
				// The first click, while isShared is true, moves home left by its width plus the
				// margin and grows share to full size in home's old spot; the next click closes.
				if(!isShared){
					close();
				}else{
					btnGoHome.addAction(Actions.moveBy(-btnGoHome.getWidth() - GameManager.MARGIN, 0, 0.5f));
					btnShared.addAction(Actions.scaleTo(1, 1, 0.5f));
					isShared=false;
				}
				
			}
		};
		btnGoHome.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		btnGoHome.setPosition(getWidth() - GameManager.MARGIN, GameManager.MARGIN, Align.bottomRight);
		
		btnShared.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		btnShared.setPosition(btnGoHome.getX(), btnGoHome.getY());
		// Share grows from its middle. It starts at scale 0, hidden behind the home button.
		btnShared.setOrigin(Align.center);
		btnShared.setScale(0);
		
		// Built here, but added to the strip only when setOff supplies a value.
		nameLabel = new CLabel("战斗损伤", Align.left);
		nameLabel.setSize(bottomGroup.getWidth() * 0.4f, bottomGroup.getHeight() * 0.2f);	
		nameLabel.setPosition(GameManager.MARGIN, bottomGroup.getHeight() - GameManager.MARGIN, Align.topLeft);
		
		bottomGroup.addActor(btnShared);
	}
	
	public void close(){
		remove();
		backTexture.dispose();
	}
	
	public void setTitle(String title){
		label.setText(title);
	}
	
	public void setOff(float off){
		this.off = off;
		// Converts the fraction to a percent with two decimals: 0.1234 shows as 12.34%.
		nameLabel.setText("战斗损伤" + String.format("%.2f", off * 100) + "%");
		bottomGroup.addActor(nameLabel);
	}
	
	public void setDollars(int dollars){
		this.dollars = dollars;
	}

	public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
		this.timeLineEntity = timeLineEntity;
	}

	public boolean isShared() {
		return isShared;
	}

	public void setShared(boolean shared) {
		isShared = shared;
	}
}
