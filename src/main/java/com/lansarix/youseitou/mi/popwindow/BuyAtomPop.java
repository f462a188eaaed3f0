/*
 * A popup that offers four atom purchase rows (×50, ×100, ×300, ×500), each with icons, a quantity
 * label and a price button. Each row group stores its price as a Float userObject. The row's
 * ClickGroup listener reads that price, highlights the row's label in white and passes the amount
 * with this popup to IRobot.bsuEvent.pay. The constructor builds the bottom group and closes the
 * popup on any click outside its bounds. setBottomGroupBack clears the bottom group's children, so
 * it must be called before addComToBottomGroup, or the rows are removed.
 */
package com.lansarix.youseitou.mi.popwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.IRobot;
import com.lansarix.youseitou.mi.abs.PanelPop;
import com.lansarix.youseitou.mi.impls.CButton;
import com.lansarix.youseitou.mi.impls.CLabel;

public class BuyAtomPop extends PanelPop {
	private Group bottomGroup;

	public BuyAtomPop(String title) {
		super(title);
		createBottomGroup();
		// x and y are local to the popup, so anything outside 0..width or 0..height is a click off
		// the panel.
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// 判断本次点击超出该界面才销毁
				if ((x < 0 || x > getWidth()) || (y < 0 || y > getHeight())) {
					remove();
				}
			}
		});
	}

	/**
	 * 创建底部层
	 */
	public void createBottomGroup() {
		bottomGroup = new Group();
		// The bottom group is sized once from the popup's size at construction and fills the space
		// below topGroup. Resizing the popup later does not update it.
		bottomGroup.setSize(getWidth(), getHeight() - topGroup.getHeight());
		addActor(bottomGroup);
	}

	public void setBottomGroupBack(NinePatch bottomGroupBack) {
		Image bottomBack = new Image(bottomGroupBack);
		// This also removes any purchase rows already added, leaving only the new background.
		bottomGroup.clearChildren();
		bottomBack.setFillParent(true);
		bottomGroup.addActor(bottomBack);
	}
	
	/**
	 * 向底部框添加原子购买的组
	 */
	public void addComToBottomGroup(){
		// Each row is 15% of the bottom group's height and is centred horizontally. The first
		// row's top sits 1.5 MARGIN below the bottom group's top.
		Group group50 = new Group();
		group50.setSize(bottomGroup.getWidth()-GameManager.MARGIN*2, bottomGroup.getHeight()*.15f);
		group50.setPosition(bottomGroup.getWidth()/2, bottomGroup.getHeight()-GameManager.MARGIN*1.5f, Align.top);
		// ClickGroup casts this value to Float, so every row needs a Float here. 1.0f matches the
		// "$1.00" button text.
		group50.setUserObject(1.0f);
		Image imgAtom1 = new Image(GameManager.ICONS[0][1]);
		imgAtom1.setSize(group50.getHeight()*.9f, group50.getHeight()*.9f);
		imgAtom1.setScaling(Scaling.fit);
		group50.addActor(imgAtom1);
		CLabel label = new CLabel("× 50", Align.left);
		label.setSize(group50.getWidth()-imgAtom1.getWidth() - GameManager.MARGIN, group50.getHeight()*.5f);
		// The label starts MARGIN to the right of the icon's right edge and is vertically centred
		// in the row.
		label.setPosition(imgAtom1.getX(Align.right)+GameManager.MARGIN, group50.getHeight()/2, Align.left);
		label.setColor(Color.BLACK);
		group50.addActor(label);
		CButton btnBuy50 = new CButton(new Image(GameManager.DRAWABLE_BUTTON_BACK),"$1.00",Color.BLACK);
		btnBuy50.addListener(new ClickGroup(group50,label));
		// Buttons are 60% of the row's height and twice as wide as they are tall, right-aligned
		// with a MARGIN inset.
		btnBuy50.setHeight(group50.getHeight()*.6f);
		btnBuy50.setWidth(btnBuy50.getHeight()*2);
		group50.addActor(btnBuy50);
		btnBuy50.setPosition(group50.getWidth()-GameManager.MARGIN, group50.getHeight()/2, Align.right);
		bottomGroup.addActor(group50);

		Group group100 = new Group();
		group100.setSize(bottomGroup.getWidth()-GameManager.MARGIN*2, bottomGroup.getHeight()*.15f);
		// getY is the previous row's bottom edge, so each row's top sits half a MARGIN below the
		// row above it.
		group100.setPosition(bottomGroup.getWidth()/2, group50.getY()-GameManager.MARGIN/2, Align.top);
		group100.setUserObject(1.6f);
		Image imgAtom2 = new Image(GameManager.ICONS[0][1]);
		imgAtom2.setSize(group100.getHeight()*.9f, group50.getHeight()*.63f);
		imgAtom2.setScaling(Scaling.stretch);
		group100.addActor(imgAtom2);
		Image imgAtom3 = new Image(GameManager.ICONS[0][1]);
		imgAtom3.setSize(group100.getHeight()*.9f, group100.getHeight()*.63f);
		imgAtom3.setScaling(Scaling.stretch);
		// This second icon is pinned to the row's top-left, so the two icons overlap into a
		// stacked picture.
		imgAtom3.setPosition(0, group100.getHeight(), Align.topLeft);
		group100.addActor(imgAtom3);
		CLabel label2 = new CLabel("× 100", Align.left);
		label2.setSize(group100.getWidth()-imgAtom3.getWidth() - GameManager.MARGIN, group100.getHeight()*.5f);
		label2.setPosition(imgAtom3.getX(Align.right)+GameManager.MARGIN, group100.getHeight()/2, Align.left);
		label2.setColor(Color.BLACK);
		group100.addActor(label2);
		CButton btnBuy100 = new CButton(new Image(GameManager.DRAWABLE_BUTTON_BACK),"$1.60",Color.BLACK);
		btnBuy100.addListener(new ClickGroup(group100,label2));
		btnBuy100.setHeight(group100.getHeight()*.6f);
		btnBuy100.setWidth(btnBuy100.getHeight()*2);
		group100.addActor(btnBuy100);
		btnBuy100.setPosition(group100.getWidth()-GameManager.MARGIN, group100.getHeight()/2, Align.right);
		bottomGroup.addActor(group100);
		
		Group group300 = new Group();
		group300.setSize(bottomGroup.getWidth()-GameManager.MARGIN*2, bottomGroup.getHeight()*.15f);
		group300.setPosition(bottomGroup.getWidth()/2, group100.getY()-GameManager.MARGIN/2, Align.top);
		// 4.5f is the amount paid for this row and matches the "$4.50" text.
		group300.setUserObject(4.5f);
		Image imgAtom4 = new Image(GameManager.ICONS[0][1]);
		imgAtom4.setSize(group300.getHeight()*.63f, group300.getHeight()*.63f);
		imgAtom4.setScaling(Scaling.stretch);
		imgAtom4.setPosition(0, group300.getHeight()*.2f, Align.bottomLeft);
		group300.addActor(imgAtom4);
		Image imgAtom6 = new Image(GameManager.ICONS[0][1]);
		imgAtom6.setSize(group300.getHeight()*.9f*.63f, group300.getHeight()*.63f);
		imgAtom6.setScaling(Scaling.stretch);
		imgAtom6.setPosition(imgAtom1.getX(Align.right), 0, Align.bottomRight);
		group300.addActor(imgAtom6);
		Image imgAtom5 = new Image(GameManager.ICONS[0][1]);
		imgAtom5.setSize(group100.getHeight()*.6f, group50.getHeight()*.6f);
		imgAtom5.setScaling(Scaling.stretch);
		imgAtom5.setPosition(imgAtom6.getX(Align.right), group300.getHeight(), Align.topRight);
		group300.addActor(imgAtom5);
		CLabel label3 = new CLabel("× 300", Align.left);
		label3.setSize(group100.getWidth()-imgAtom3.getWidth() - GameManager.MARGIN, group300.getHeight()*.5f);
		label3.setPosition(imgAtom3.getX(Align.right)+GameManager.MARGIN, group100.getHeight()/2, Align.left);
		label3.setColor(Color.BLACK);
		group300.addActor(label3);
		CButton btnBuy300 = new CButton(new Image(GameManager.DRAWABLE_BUTTON_BACK),"$4.50",Color.BLACK);
		btnBuy300.addListener(new ClickGroup(group300,label3));
		btnBuy300.setHeight(group300.getHeight()*.6f);
		btnBuy300.setWidth(btnBuy300.getHeight()*2);
		group300.addActor(btnBuy300);
		btnBuy300.setPosition(group300.getWidth()-GameManager.MARGIN, group300.getHeight()/2, Align.right);
		bottomGroup.addActor(group300);

		Group group500 = new Group();
		group500.setSize(bottomGroup.getWidth()-GameManager.MARGIN*2, bottomGroup.getHeight()*.15f);
		group500.setPosition(bottomGroup.getWidth()/2, group300.getY()-GameManager.MARGIN/2, Align.top);
		// 7.5f is the amount paid for this row and matches the "$7.50" text.
		group500.setUserObject(7.5f);
		Image imgAtom7 = new Image(GameManager.ICONS[0][1]);
		imgAtom7.setSize(group500.getHeight()*.63f, group500.getHeight()*.63f);
		imgAtom7.setScaling(Scaling.stretch);
		imgAtom7.setPosition(0, group500.getHeight()*.2f, Align.bottomLeft);
		group500.addActor(imgAtom7);
		Image imgAtom8 = new Image(GameManager.ICONS[0][1]);
		imgAtom8.setSize(group500.getHeight()*.9f*.63f, group500.getHeight()*.63f);
		imgAtom8.setScaling(Scaling.stretch);
		imgAtom8.setPosition(imgAtom1.getX(Align.right), 0, Align.bottomRight);
		group500.addActor(imgAtom8);
		Image imgAtom9 = new Image(GameManager.ICONS[0][1]);
		imgAtom9.setSize(group500.getHeight()*.58f, group500.getHeight()*.58f);
		imgAtom9.setScaling(Scaling.stretch);
		imgAtom9.setPosition(imgAtom8.getX(Align.right), group300.getHeight(), Align.topRight);
		group500.addActor(imgAtom9);
		Image imgAtom10 = new Image(GameManager.ICONS[0][1]);
		imgAtom10.setSize(group100.getHeight()*.58f, group500.getHeight()*.58f);
		imgAtom10.setScaling(Scaling.stretch);
		imgAtom10.setPosition(imgAtom1.getX(Align.right), group500.getHeight()*.89f, Align.topRight);
		group500.addActor(imgAtom10);
		CLabel label4 = new CLabel("× 500", Align.left);
		label4.setSize(group500.getWidth()-imgAtom3.getWidth() - GameManager.MARGIN, group500.getHeight()*.5f);
		label4.setPosition(imgAtom3.getX(Align.right)+GameManager.MARGIN, group500.getHeight()/2, Align.left);
		label4.setColor(Color.BLACK);
		group500.addActor(label4);
		CButton btnBuy500 = new CButton(new Image(GameManager.DRAWABLE_BUTTON_BACK),"$7.50",Color.BLACK);
		btnBuy500.addListener(new ClickGroup(group500,label4));
		btnBuy500.setHeight(group500.getHeight()*.6f);
		btnBuy500.setWidth(btnBuy500.getHeight()*2);
		group500.addActor(btnBuy500);
		btnBuy500.setPosition(group500.getWidth()-GameManager.MARGIN, group500.getHeight()/2, Align.right);
		bottomGroup.addActor(group500);
	}
	
	/**
	 * Ties one purchase button to its row group (the price source) and its label (the highlight
	 * target).
	 */
	class ClickGroup extends ClickListener{
		Group group;
		CLabel label;
		public ClickGroup(Group source,CLabel label) {
			group = source;
			this.label = label;
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Unboxes the row's Float price; a row without a userObject would throw a
			// NullPointerException here.
			float dollar = (Float) group.getUserObject();
			// Resets the CLabel in every row to black. The background Image is not a Group and is
			// skipped, so afterwards only the chosen row's label is white.
			for (Actor a : bottomGroup.getChildren()) {
				if(a instanceof Group ){
					for (Actor c : ((Group) a).getChildren()) {
						if (c instanceof CLabel) {
							c.setColor(Color.BLACK);
						}
					}
				}
			}
			label.setColor(Color.WHITE);
			// The popup itself is passed along with the amount; what pay does with them is decided
			// outside this class.
			IRobot.bsuEvent.pay(dollar, BuyAtomPop.this);
		}
	}
}
