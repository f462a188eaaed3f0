/*
 * Plays a robot-assembly scene on a libGDX stage. A full-screen black layer sits over a fitted
 * robot picture while the whole root shakes sideways and random electric sparks briefly lighten
 * that layer. When the shake ends, the black layer fades to partial opacity and the game switches
 * state. The first act call runs onRender, which loads resources and queues the shake. When the
 * fade ends, the stage changes GameManager.currentGameStage and frees its resources. isVibrate is
 * shared with the inner spark groups so that they change imgBlack only while shaking.
 */
package com.lansarix.youseitou.mi.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.GameManager;

public class AssembleAnimationStage extends Stage {

	private GameManager gm;

	private Image imgRobot, imgBlack;
	
	private Pixmap pixBlack;

	private Texture texRobot, texBlack, texElectricSpark;
		
	private TextureRegion[][] regElectricSpark;
	
	private boolean beRendered = false;
	
	private boolean isVibrate = true;

	public AssembleAnimationStage() {
		
		loadResource();
		
		gm = new GameManager();

	}

	private void showRobot() {
		// Fades the black layer to 0.6 alpha over three seconds, leaving the robot dimly visible,
		// and only then switches stage state and frees resources.
		imgBlack.addAction(Actions.sequence(Actions.alpha(0.6F, 3.0F),Actions.run(new Runnable() {

			@Override
			public void run() {
				GameManager.currentGameStage = GameManager.STAGE_NORMAL;
				onChangeStage();
			}
		})));
	}
	
	/**
	 * 加载资源.
	 */
	private void loadResource() {
		// Builds resources only while texRobot is null; clearResource nulls it, so the next
		// onRender loads them again.
		if (texRobot == null) {
			pixBlack = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
			pixBlack.setColor(Color.BLACK);
			pixBlack.fill();
			
			texBlack = new Texture(pixBlack);
			texRobot = new Texture(Gdx.files.internal("robotassembled.jpg"));
			
			clear();
			imgRobot = new Image(texRobot);
			imgRobot.setFillParent(true);
			imgRobot.setScaling(Scaling.fit);
			imgBlack = new Image(texBlack);
			imgBlack.setFillParent(true);
			imgBlack.setScaling(Scaling.fill);
			
			addActor(imgRobot);
			// Added after imgRobot so the black layer covers the picture until its alpha drops.
			addActor(imgBlack);
			
			texElectricSpark = new Texture(Gdx.files.internal("elecorspark.png"));
			// Splits the sheet into five equal columns in a single row, so regElectricSpark[0]
			// holds five frames, about 0.35 seconds at 0.07 seconds each.
			regElectricSpark = TextureRegion.split(texElectricSpark, texElectricSpark.getWidth() / 5, texElectricSpark.getHeight());
		}

	}

	/**
	 * 释放资源.
	 */
	public void clearResource() {
		clear();
		texRobot.dispose();
		texRobot = null;
		texBlack.dispose();
		texBlack = null;
		pixBlack.dispose();
		pixBlack = null;
		texElectricSpark.dispose();
		texElectricSpark = null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs onRender once per load cycle; onChangeStage clears beRendered so a later act call
		// rebuilds the scene.
		if (!beRendered) {
			onRender();
			beRendered = true;
		}
		if (gm.jumpSeconds(0.5F, delta)) {
			// An even draw from randomInt(1, 10) spawns a spark; an odd draw skips this tick.
			if (GameManager.randomInt(1, 10) % 2 == 0) {
				AnimationGroup animationGroup = new AnimationGroup();
				int size = GameManager.randomInt(1, 3);
				// Size divides twice BUTTON_SIZE, so a draw of 2 gives a square BUTTON_SIZE wide.
				animationGroup.setSize(GameManager.BUTTON_SIZE * 2.0F / size, GameManager.BUTTON_SIZE * 2.0F / size);
				// Instantly sets the black layer's alpha, e.g. 0.9 for size 1 and 0.7 for size 3.
				if (isVibrate) imgBlack.addAction(Actions.alpha(1 - size / 10.0F));
				// Offsets stop at stage size minus group size, keeping each spark inside the
				// stage.
				animationGroup.setPosition(GameManager.randomInt(0, (int) (getWidth() - animationGroup.getWidth())), GameManager.randomInt(0, (int) (getHeight() - animationGroup.getHeight())));
				addActor(animationGroup);
			}
		}
	}

	/**
	 * 状态处理.
	 */
	private void onChangeStage() {
		clearResource();
		beRendered = false;
	}
	
	private void onRender() {
		loadResource();
		
		isVibrate = true;
		// Fifty repeats of two 0.05-second moves give five seconds of shaking between x -10 and
		// 10.
		addAction(Actions.sequence(Actions.repeat(50, Actions.sequence(Actions.moveTo(-10.0F, 0, 0.05F), Actions.moveTo(10, 0, 0.05F))),Actions.run(new Runnable() {

			@Override
			public void run() {
				// The last move leaves the root at x 10, so it is put back before the robot is
				// shown.
				getRoot().setPosition(0, 0);
				isVibrate = false;
				showRobot();
			}
		})));
	}
	
	class AnimationGroup extends Group {
		
		private float stateTime;
		
		/**
		 * Reads the outer regElectricSpark, so a group must only be built after loadResource has
		 * run.
		 */
		private Animation<TextureRegion> aniElectricSpark = new Animation<TextureRegion>(0.07F, regElectricSpark[0]);
		
		public AnimationGroup() {
			// The else-if makes a second, separate draw, so REVERSED and LOOP both depend on that
			// second result.
			if (GameManager.randomInt(1, 10) % 3 == 0) {
				aniElectricSpark.setPlayMode(Animation.PlayMode.NORMAL);
			} else if (GameManager.randomInt(1, 10) % 3 == 1) {
				aniElectricSpark.setPlayMode(Animation.PlayMode.REVERSED);
			} else {
				aniElectricSpark.setPlayMode(Animation.PlayMode.LOOP);
			}
		}
		
		@Override
		public void draw(Batch batcher, float parentAlpha) {
			super.draw(batcher, parentAlpha);
			// Time advances in draw rather than act, using the frame delta.
			stateTime += Gdx.graphics.getDeltaTime();
			batcher.draw(aniElectricSpark.getKeyFrame(stateTime), getX(), getY(), getWidth(), getHeight());
			// isAnimationFinished is true once stateTime passes all five frames, whatever the play
			// mode, so the spark restores the opaque layer during the shake and then removes
			// itself.
			if (aniElectricSpark.isAnimationFinished(stateTime)) {
				stateTime = 0;
				if (isVibrate) imgBlack.addAction(Actions.alpha(1));
				this.remove();
			}
		}
		
	}

}
