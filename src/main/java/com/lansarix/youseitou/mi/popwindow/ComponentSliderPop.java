/*
 * A slider popup for swapping a component. Each item group carries an Entity as its userObject,
 * and createItem draws that entity's icon and name. Clicking an item copies the entity's image and
 * the entity itself onto the linked ButtonShowSlider. setButtonShowSlider must be called before
 * any item is clicked.
 */
package com.lansarix.youseitou.mi.popwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.abs.SliderGroup;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.impls.ButtonShowSlider;
import com.lansarix.youseitou.mi.impls.CLabel;

/**
 * 更换组件弹出框
 */
public class ComponentSliderPop extends SliderGroup{
	private ButtonShowSlider buttonShowSlider;

	public ComponentSliderPop(String title) {
		super(title);
	}

	@Override
	protected void createBigBottomGroupBack(Group bigBottomGroup) {
		Image imgBack = new Image(GameManager.POP3_BACK_BOTTOM);
		imgBack.setFillParent(true);
		bigBottomGroup.addActor(imgBack);
	}
	@Override
	protected void setMidGroup(Group parent) {
		// The middle group takes the top 95% of the parent.
		middleGroup.setSize(parent.getWidth(), parent.getHeight()*0.95f);
		middleGroup.setPosition(0,parent.getHeight(), Align.topLeft);
		parent.addActor(middleGroup);
	}
	@Override
	protected void setBottomGroup(Group parent) {
	}
	@Override
	public void createItem(Group item) {
		// The item's userObject must be an Entity, or this cast throws.
		final Entity entity = (Entity) item.getUserObject();
		Image img = new Image(entity.getRegion());
		img.setSize(item.getHeight()*.8f, item.getHeight()*.8f);
		img.setPosition(GameManager.MARGIN, item.getHeight()/2, Align.left);
		item.addActor(img);
		CLabel label = new CLabel(entity.getName(), Align.left);
		// The label width is the item width minus the icon's right edge and the left margin.
		label.setSize(item.getWidth()-img.getX(Align.right)-img.getX(), img.getHeight()*.4f);
		label.setPosition(img.getX(Align.right)+item.getHeight()*.2f, item.getHeight()/2, Align.left);
		label.setColor(Color.BLACK);
		item.addActor(label);
		item.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A new Image is built on each click and handed to the button as its fitted
				// background.
				Image img = new Image(entity.getRegion());
				buttonShowSlider.setBackgroundFit(img);
				buttonShowSlider.setUserObject(entity);
			}
		});
	}
	
	public void setButtonShowSlider(ButtonShowSlider buttonShowSlider) {
		this.buttonShowSlider = buttonShowSlider;
	}
}
