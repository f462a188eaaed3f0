/*
 * A button that shows a red-dot badge at its top-right corner while a new-message flag is set. Any
 * click clears the badge first and then calls the subclass's onClicked.
 */
package com.lansarix.youseitou.mi.abs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.lansarix.youseitou.mi.GameManager;

public abstract class TipsButton extends Button {
    private Image imgRedpoint;
    private boolean hasNewMessage = false;


    public TipsButton(ButtonStyle style, TextureRegion regRedPoint) {
        super(style);
        imgRedpoint = new Image(regRedPoint);
        init();
    }


    public TipsButton(Drawable up, TextureRegion regRedPoint) {
        super(up);
        imgRedpoint = new Image(regRedPoint);
        init();
    }

    public void init() {
        initRedPoint();
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hasNewMessage = false;
                // The flag is cleared before onClicked runs, so the handler can turn the badge
                // back on.
                setNewMessage(hasNewMessage);
                onClicked(event, x, y);
            }
        });
    }

    public void initRedPoint() {
        // The dot's side is one thirtieth of the screen width, whatever size the button has.
        float redPointSize = GameManager.SCREEN_WIDTH / 30;
        imgRedpoint.setSize(redPointSize, redPointSize);
    }

    public abstract void onClicked(InputEvent event, float x, float y);

    public void setNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
        // The dot is re-anchored on each call from the button's current size, so it follows a
        // resize only when this method is called again.
        imgRedpoint.setPosition(getWidth(), getHeight(), Align.topRight);
        if (hasNewMessage)
            addActor(imgRedpoint);
        else
            removeActor(imgRedpoint);
    }
}
