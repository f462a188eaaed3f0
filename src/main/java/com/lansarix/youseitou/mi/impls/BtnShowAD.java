/*
 * TipsButton that shows an ad through IRobot.bsuEvent on click, but only while its hasAd flag is
 * set.
 */
package com.lansarix.youseitou.mi.impls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lansarix.youseitou.mi.IRobot;
import com.lansarix.youseitou.mi.abs.TipsButton;

public class BtnShowAD extends TipsButton {
    private boolean hasAd = false;

    public BtnShowAD(Button.ButtonStyle style, TextureRegion regRedPoint) {
        super(style, regRedPoint);
    }

    public BtnShowAD(Drawable up, TextureRegion regRedPoint) {
        super(up, regRedPoint);
    }

    @Override
    public void onClicked(InputEvent event, float x, float y) {
        // The flag is cleared before the call, so each setHasAd(true) allows one show, and clicks
        // while it is false do nothing.
        if(hasAd){
            hasAd = false;
            IRobot.bsuEvent.showAD(getStage());
        }
    }

    public boolean isHasAd() {
        return hasAd;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }
}
