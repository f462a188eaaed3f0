/*
 * TipsButton that, when clicked, asks the stage given at construction to show the rubbish message
 * window.
 */
package com.lansarix.youseitou.mi.impls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lansarix.youseitou.mi.abs.TipsButton;
import com.lansarix.youseitou.mi.stages.MainStage;

public class BtnGetRubbish extends TipsButton {
	/**
	 * Kept from the constructor rather than read through getStage(). It must be a MainStage, or
	 * the cast on click throws ClassCastException.
	 */
	private Stage source;

	public BtnGetRubbish(Stage source, Drawable up, TextureRegion regRedPoint) {
		super(up, regRedPoint);
		this.source = source;
	}

	@Override
	public void onClicked(InputEvent event, float x, float y) {
		((MainStage) source).showRubbishMessageWin();

	}
}
