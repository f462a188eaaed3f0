/*
 * Shows a single modal message popup whose text wraps inside the panel; closing it runs no extra
 * action here.
 */
package com.lansarix.youseitou.mi.popwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.abs.MessagePopWin;

public class OneStringPopWin extends MessagePopWin {
	private String message;

	public OneStringPopWin(String message,Group parent) {
		super(parent);
		this.message=message;
		// The message field must be set first, because the label is built from it.
		createShowGroup();
		setModal(true);
	}

	@Override
	protected void onClose(InputEvent event, float x, float y) {
	
				
	}

	private void createShowGroup() {
		LabelStyle style=new LabelStyle(GameManager.font36,Color.DARK_GRAY);
		Label labelMessage=new Label(message,style);
		labelMessage.setWrap(true);
		// The label takes 90% of each dimension and is centred, so wrapped lines keep a margin on
		// every side.
		labelMessage.setSize(getWidth()*0.9f, getHeight()*0.9f);
		labelMessage.setPosition(getWidth()/2, getHeight()/2,Align.center);
		this.addActor(labelMessage);
	}

}
