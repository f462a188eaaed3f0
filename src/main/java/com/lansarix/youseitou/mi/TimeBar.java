/*
 * Draws a timer bar: a light gray background, a green fill whose width setValue sets directly, and
 * an icon sweeping from the left edge to the right in an endless loop. setSize lays out all three
 * layers and restarts the sweep using the edges known at that moment. Call it again after any
 * resize.
 */
package com.lansarix.youseitou.mi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class TimeBar extends Group {
    float duration = 2.0f;
    private Pixmap pixBack = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
    private Texture texBack;
    private Image background;

    private Pixmap pixValue;
    private Texture texValue;
    private Image imgValue;
    private Image sen;

    public TimeBar() {
        pixBack.setColor(Color.WHITE);
        pixBack.fill();
        texBack = new Texture(pixBack);
        background = new Image(texBack);
        background.setFillParent(true);
        background.setColor(Color.LIGHT_GRAY);
        background.setScaling(Scaling.stretch);
        this.addActor(background);


        pixValue = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
        pixValue.setColor(Color.WHITE);
        pixValue.fill();
        texValue = new Texture(pixValue);
        imgValue = new Image(texValue);
        imgValue.setColor(Color.GREEN);
        imgValue.setScaling(Scaling.stretch);
        this.addActor(imgValue);


        sen = new Image(GameManager.ICONS[1][1]);
        this.addActor(sen);

    }

    /**
     * Takes a width in pixels, not a fraction, and does not clamp it to the bar's width.
     */
    public void setValue(float value){
        imgValue.setWidth(value);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        background.setSize(width, height);
        // The icon is twice the bar's height and twice as wide as tall. For example, height 10
        // gives a 40x20 icon.
        sen.setHeight(height * 2);
        sen.setWidth(sen.getHeight() * 2);


        imgValue.setHeight(height);

        // Starts centered on the left edge at mid-height.
        sen.setPosition(0, height / 2f, Align.center);

        // Clearing first keeps repeated setSize calls from stacking several sweep loops on the
        // icon.
        sen.clearActions();
        // Each cycle takes 1 s to glide to the right edge, then hides for duration (2 s) and jumps
        // back, for 3 s per pass. The target point is fixed when this action is built.
        sen.addAction(Actions.forever(Actions.sequence(Actions.show(),
                Actions.moveToAligned(background.getX(Align.right), background.getY(Align.center),
                        Align.center, 1f), Actions.hide(), Actions.delay(duration), Actions.run(new Runnable() {
            @Override
            public void run() {
                sen.setPosition(background.getX(), background.getY(Align.center), Align.center);
            }
        }))));
    }

    /**
     * Frees both textures and pixmaps made here; the icon's region belongs to GameManager.
     */
    public void dispose(){
        texBack.dispose();
        pixBack.dispose();
        texValue.dispose();
        pixValue.dispose();
    }
}
