/*
 * Square button that, on click, records a target stage number in GameManager.currentGameStage and
 * makes the stage it sits on start its fade-in again. whereStage is 0 until setWhereStage is
 * called.
 */
package com.lansarix.youseitou.mi.abs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lansarix.youseitou.mi.GameManager;

public class ChangeStageButton extends Button {

    private int whereStage;
    public ChangeStageButton(Drawable up) {
        super(up);
        setSize(GameManager.BUTTON_SIZE,GameManager.BUTTON_SIZE);
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // change stage

                GameManager.currentGameStage = whereStage;
                ((FadeInStage)event.getStage()).setStageAlpha(0);
                ((FadeInStage)event.getStage()).setBeRender(true);
            }
        });

    }
    public int getWhereStage() {
        return whereStage;
    }

    public void setWhereStage(int whereStage) {
        this.whereStage = whereStage;
    }
}
