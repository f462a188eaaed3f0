/*
 * A modal message window that closes on any click inside it and shows a centered, wrapping label,
 * with an optional finger image that points at a spot. Without the finger, it sizes and centers
 * itself from GameManager screen values. With the finger, the caller places the window, calls
 * setFingerTargetPosition, and then calls setFingerDirection. While it is on a stage, every other
 * actor is drawn at half alpha. Removing it restores full alpha to every actor on the stage.
 */
package com.lansarix.youseitou.mi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class TriningMessagePopWin extends Window{
    /**
     * setFingerDirection changes the image only for RIGHT and UP; other values are only stored.
     */
    private int fingerDirection = LEFT;
    /**向左，即手指朝向左*/
    public static final int LEFT = 0;
    /**向右朝向右*/
    public static final int RIGHT = LEFT+1;
    /**向上朝上*/
    public static final int UP = RIGHT+1;
    /**向下朝下*/
    public static final int DOWN = UP+1;
	/** 文字*/
	private Label label;
	private float labelWidth;
	private float labelHeight;
	/**
	 * Kept so setFingerDirection can re-place a flipped finger at the same target.
	 */
	private float fingerTargetX;
	private float fingerTargetY;
	public TriningMessagePopWin(String message, boolean hasFinger){
		super("", new WindowStyle(GameManager.font36, Color.GOLD, GameManager.DRAWABLE_MESSAGE_PANEL_BACK));
		// A modal window keeps input from reaching stage actors outside it while it is shown.
		this.setModal(true);
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // This calls the overridden remove() below, so the other actors' alpha is restored
                // as the window closes.
                remove();
            }
        });
		label = new Label(message, new Label.LabelStyle(GameManager.font36, GameManager.font36.getColor()));
		label.setAlignment(Align.center);
		label.setWrap(true);
		addActor(label);
		// With a finger, this constructor sets no window size or position. Without one, the label
		// fills the window, which takes a GameManager fraction of the screen and is centered on
		// the screen.
		if(hasFinger){
			imgFinger = new Image(new Texture(Gdx.files.internal("finger.png")));
			imgFinger.setSize(GameManager.IMAGE_LENGTH_INNERLINE, GameManager.IMAGE_LENGTH_INNERLINE);
			addActor(imgFinger);
		}else{
			label.setFillParent(true);
			this.setSize(GameManager.SCREEN_WIDTH * GameManager.PANEL_MSG_PERCENT_WIDTH, GameManager.SCREEN_HEIGHT * GameManager.PANEL_MSG_PERCENT_HEIGHT);
			this.setPosition(GameManager.SCREEN_CENTER_X, GameManager.SCREEN_CENTER_Y, Align.center);
		}
	}
	/**
	 * 设置手指尖所指向的位置
	 * @param targetX
	 * @param targetY
	 */
	public void setFingerTargetPosition(float targetX, float targetY){
		this.fingerTargetX = targetX;
		this.fingerTargetY = targetY;
		// This places the image so the point on its left edge three quarters up sits on the
		// target. For a height of 80 and a target of (100, 200), the bottom-left corner goes to
		// (100, 140). It needs imgFinger to be set, either by hasFinger being true or by
		// setImgFinger.
		imgFinger.setPosition(targetX, targetY - imgFinger.getHeight() * 3f / 4f);
	}
	/** 手指形象*/
	private Image imgFinger;

	public void setFingerDirection(int fingerDirection) {
		this.fingerDirection = fingerDirection;
		switch(this.fingerDirection){
		case RIGHT:
			TextureRegion fingerTextureRegion = new TextureRegion(new Texture(Gdx.files.internal("finger.png")));
			fingerTextureRegion.flip(true, false);
			imgFinger.setDrawable(new TextureRegionDrawable(fingerTextureRegion));
			imgFinger.setSize(GameManager.IMAGE_LENGTH_INNERLINE, GameManager.IMAGE_LENGTH_INNERLINE);
			// The stored target is reapplied to the flipped image, so for RIGHT
			// setFingerTargetPosition must be called before this; otherwise the target is still
			// 0,0.
			setFingerTargetPosition(fingerTargetX, fingerTargetY);
			// After the flip the fingertip is on the right edge, so the image moves left by its
			// full width so that the right edge lands on targetX.
			imgFinger.setPosition(imgFinger.getX() - GameManager.IMAGE_LENGTH_INNERLINE, imgFinger.getY());
			break;
		case UP:
			// The pivot is the fingertip point used in setFingerTargetPosition, so the 45-degree
			// rotation turns the image around that point and leaves the tip on the target.
			imgFinger.setOrigin(0f, imgFinger.getHeight() * 3f / 4f);
			imgFinger.setRotation(45f);
			break;
		}
	}

	public void setLabelWidth(float labelWidth) {
		this.labelWidth = labelWidth;
	}

	public void setLabelHeight(float labelHeight) {
		this.labelHeight = labelHeight;
	}

	public void setImgFinger(Image imgFinger) {
		this.imgFinger = imgFinger;
	}

	@Override
	protected void setStage(Stage stage) {
		// The other actors are dimmed only when the window joins a stage. Each one gets alpha 0.5
		// whatever its earlier alpha was.
		super.setStage(stage);
		Color c;
		if(stage != null){
			for(Actor a : stage.getActors()){
				if(!a.equals(this)){
					c = a.getColor();
					a.setColor(new Color(c.r, c.g, c.b, 0.5f));
				}
			}
		}
	}

	@Override
	public boolean remove() {
		// This runs before super.remove() so that getStage() still gives the stage the window is
		// on. Every actor, this window included, is set to alpha 1 rather than back to its earlier
		// value.
		Array<Actor> actorArray = getStage().getActors();
		Color c;
		for(Actor a : actorArray){
				c = a.getColor();
				a.setColor(new Color(c.r, c.g, c.b, 1f));
		}
		return super.remove();
	}
	
}
