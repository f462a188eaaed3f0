/*
 * Draws a robot's power bar as a flat colored fill under a background icon, filling to the robot's
 * share of its initial power and pulsing faster as that share drops. Call setSize before setRobot,
 * because setRobot reads the current size as the animation target. A later onRepaired call refills
 * the bar to full.
 */
package com.lansarix.youseitou.mi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.entities.Robot;

public class HealthBar extends Group {
    /**
     * Held after setRobot but not read again by the bar.
     */
    private Robot robot;
    private float duration = 1f;
    /**
     * A 1x1 white pixel that the fill image stretches and tints, so one texture can show every
     * color.
     */
    private Pixmap pixValue = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
    private Texture texValue;
    private Image value;
    private Image background;

    public HealthBar() {
        pixValue.setColor(Color.WHITE);
        pixValue.fill();
        texValue = new Texture(pixValue);
        value = new Image(texValue);
        this.addActor(value);

        background = new Image(GameManager.ICONS[2][2]);
        // Added after the fill, so the background icon draws over it.
        this.addActor(background);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        background.setSize(width, height);
        background.setFillParent(true);
        value.setScaling(Scaling.stretch);
        // The fill starts empty, and setRobot animates it outward from zero width.
        value.setSize(0, height);
    }

    public void setRobot(Robot robot) {
        this.robot = robot;
        // A new robot fills to full width in 1 second with no pulsing.
        if (this.robot.isNew()) {
            value.setColor(Color.GREEN);
            value.addAction(Actions.sizeTo(getWidth(), getHeight(), 1));
        } else {
            // The ratio picks the band: above 0.7 is green, above 0.4 up to 0.7 is orange, and
            // anything lower is red. For example, power 50 of 100 gives 0.5: orange, fading to
            // half alpha over 0.7 s and back over duration/2 = 0.5 s.
            float off = robot.getPower() / robot.getInitPower();
            if (off > 0.7) {
                value.setColor(Color.GREEN);
                value.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 1), Actions.alpha(1, duration))));
            }else if(off > 0.4 && off <= 0.7){
                value.setColor(Color.ORANGE);
                value.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.7f), Actions.alpha(1, duration / 2f))));
            }else{
                value.setColor(Color.RED);
                value.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.3f), Actions.alpha(1, duration / 3f))));
            }

            // Runs alongside the pulse. For example, width 200 and ratio 0.5 grow the fill to 100
            // over 1 second.
            value.addAction(Actions.sizeTo(getWidth() * off, getHeight(), 1));
        }
    }

    public void onRepaired(){
        value.setColor(Color.GREEN);
        // The time is the missing fraction, so the bar refills at a constant speed of one full
        // width per second. For example, 60 of 200 filled takes 0.7 s.
        value.addAction(Actions.sequence(Actions.sizeTo(getWidth(), getHeight(), 1f - value.getWidth() / getWidth()), Actions.run(new Runnable() {
            @Override
            public void run() {
                value.setColor(Color.GREEN);
                // For a robot that was not new, the endless pulse was added first in setRobot and
                // stays at index 0, so this stops the pulse once the bar is full.
                value.removeAction(value.getActions().get(0));
            }
        })));
    }

    public void dispose(){
        // Frees only the texture and pixmap this bar created; the background icon's region belongs
        // to GameManager.
        texValue.dispose();
        pixValue.dispose();
    }
}
