/*
 * TipsButton that on click opens the new match window on its MainStage, then asks IRobot.bsuEvent
 * to show an ad, passing null instead of a stage.
 */
package com.lansarix.youseitou.mi.impls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lansarix.youseitou.mi.IRobot;
import com.lansarix.youseitou.mi.abs.TipsButton;
import com.lansarix.youseitou.mi.stages.MainStage;

public class BtnMail extends TipsButton {
	public BtnMail(Drawable up, TextureRegion regRedPoint) {
		super(up, regRedPoint);
	}

	@Override
	public void onClicked(InputEvent event, float x, float y) {
		// The stage is read at click time, so the button must be on a MainStage by then.
		MainStage stage = (MainStage) getStage();
		stage.showNewMatchWin();
		IRobot.bsuEvent.showAD(null);
	}
}
