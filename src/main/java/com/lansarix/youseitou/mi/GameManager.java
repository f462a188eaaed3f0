/*
 * Holds the game's shared static state and helpers: screen-derived layout sizes, texture regions
 * and drawables assigned elsewhere, the current stage, and index constants describing how each
 * robot is stored as a List<Object> in the user's data. Screen constants are read from
 * Gdx.graphics when the class initializes, so it must not be touched before libGDX has started.
 * Helpers cover random numbers through MatchManager, time arithmetic, saving the user to
 * preferences, building the animated dollars group and turning a stored robot list back into a
 * Robot. jumpSeconds and jumpFrame use instance fields, so each GameManager object keeps its own
 * timer.
 */
package com.lansarix.youseitou.mi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.impls.CLabel;
import com.lansarix.youseitou.mi.teisu.RobotComponents;

import java.io.IOException;
import java.util.List;

import org.apache.commons.math3.random.RandomDataGenerator;

public class GameManager
{	

	
	/**
	 * Dollars header group that saveUserInfo searches for a CLabel; while it is null, saving skips
	 * the on-screen update.
	 */
	public static Group AtomGroup;

	/** 数组位置 */
	public static final int ROBOT_NAME = 0;

	/**
	 * These indexes, with ROBOT_NAME, locate each value in a robot's List<Object>;
	 * userRobotToEntityRobot casts each slot, so stored types must match, e.g. index 8 holds a
	 * Float.
	 */
	public static final int ROBOT_HEADID = 1;

	public static final int ROBOT_ARMID = 2;

	public static final int ROBOT_SHIELDID = 3;

	public static final int ROBOT_ADDITIONRID = 4;

	public static final int ROBOT_ADDITIONLID = 5;

	public static final int ROBOT_MATCHID = 6;

	public static final int ROBOT_OFFVALUE = 7;

	public static final int ROBOT_POWER = 8;

	public static final int ROBOT_DEFEND = 9;

	public static final int ROBOT_CHANCE = 10;

	public static final int ROBOT_LAGID = 11;

	public static final int ROBOT_ISNEW = 12;

	public static final int ROBOT_INIT_POWER = 13;

	public static final int ROBOT_INIT_DEFEND = 14;

	public static final int ROBOT_PRICE = 15;

	/** 屏幕宽度 */
	public static final int SCREEN_WIDTH = Gdx.graphics.getWidth();

	/** 屏幕高度 */
	public static final int SCREEN_HEIGHT = Gdx.graphics.getHeight();

	/**
	 * Integer division happens before widening to float, e.g. a width of 1081 gives 540;
	 * ITEM_HEIGHT likewise divides ints, so a height of 1920 gives 174.
	 */
	public static final float SCREEN_CENTER_X = SCREEN_WIDTH / 2;

	public static final float SCREEN_CENTER_Y = SCREEN_HEIGHT / 2;

	/** Margin */
	public static final float MARGIN = SCREEN_WIDTH * 0.055f;

	/** Item高度 */
	public static final float ITEM_HEIGHT = SCREEN_HEIGHT / 11;

	/** Frame位置 */
	public static final float IMAGE_LENGTH_INNERLINE = ITEM_HEIGHT * 0.9f;

	/** 购物面板 */
	public static final float PANEL_SHOW_PERCENT_WIDTH = 0.8f;

	public static final float PANEL_SHOW_PERCENT_HEIGHT = 0.6f;

	/** 弹框面板 */
	public static final float PANEL_CON_PERCENT_WIDTH = 0.85f;

	public static final float PANEL_CON_PERCENT_HEIGHT = 0.25f;

	/** BSU弹框 */
	public static final float PANEL_MSG_PERCENT_WIDTH = 0.85f;

	public static final float PANEL_MSG_PERCENT_HEIGHT = 0.2f;

	/** Gdx.ttf */
	public static FileHandle fileFont36;

	/** font 36 */
	public static BitmapFont font36;

	public static BitmapFont fontDollar36;

	/** ALL TextureRegion */
	/** 电子零件 */
	public static TextureRegion[][] ELECTRON_REGIONS;

	/** Robot OnOff */
	public static TextureRegion[][] REGBUTTONMAIN;

	/** Main BackGround 0 10 */
	public static TextureRegion[][] ICONS;

	public static TextureRegion[][] REGIONS_POP3_BACK;

	public static TextureRegion[][] ROBOT_COMPONENTS_REGIONS;

	public static TextureRegion[][] REGIONS_TYPE_COMPONENTS;

	/** NinePatchs */
	public static NinePatch POP3_BACK_TOP;

	public static NinePatch POP3_BACK_MID;

	public static NinePatch POP3_BACK_BOTTOM;

	public static TextureRegionDrawable DRAWABLE_MESSAGE_PANEL_BACK;

	public static TextureRegionDrawable DRAWABLE_BUTTON_CANCEL;

	public static TextureRegionDrawable DRAWABLE_BUTTON_OK;

	public static TextureRegionDrawable DRAWABLE_BUTTON_BACK;

	public static TextureRegion REGION_BUTTON_REPAIR;

	/**
	 * Height of the group made by createAtomGroup, so it must be set before that call; it is 0
	 * until assigned.
	 */
	public static float BUTTON_SIZE;

	/** 人物Size */
	public static float HERO_WIDTH;

	public static float HERO_HEIGHT;

	/** 人物位置 */
	public static float heroXCenter;

	public static float heroYCenter;

	public static final int STAGE_WELCOME = 0;

	public static final int STAGE_NORMAL = 1;

	public static final int STAGE_SHOPPING = 2;

	public static final int STAGE_ASSEMBLE = 3;

	public static final int STAGE_ROBOT = 4;

	public static final int STAGE_ASSEMBLE_ANIMATION = 5;

	/** 0开屏界面 1游戏主界面 */
	public static int currentGameStage = STAGE_WELCOME;

	/** Main Shopping */
	public static TextureRegion REGION_SHOP_BACK_STAGE_TOP;

	public static TextureRegion REGION_SHOP_BACK_STAGE_MID;

	public static TextureRegion REGION_SHOP_BACK_STAGE_BOTTOM;

	public static TextureRegion REGION_SHOP_ITEM_BACK;

	/** Main Assemble */
	public static TextureRegion REGION_ASSEMBLE_BACK_STAGE_TOP;

	public static TextureRegion REGION_ASSEMBLE_BACK_STAGE_MID;

	public static TextureRegion REGION_ASSEMBLE_BACK_STAGE_BOTTOM;

	/** ******************* 文字 ********************* */
	public static TextureRegion REGION_TEXT_SHOP;

	public static TextureRegion REGION_TEXT_JOIN;

	public static TextureRegion REGION_TEXT_SHOW;

	public static TextureRegion REGION_TEXT_ASSEMBLE;

	public static TextureRegion REGION_TITLE_ASSEMBLE;

	/** 累计时间达到指定秒数时返回true并重新计时 */
	public boolean jumpSeconds(float jumpSeconds, float delta)
	{
		stateTime += delta;
		if (stateTime >= jumpSeconds)
		{
			// Overshoot is dropped on reset, e.g. with 1.0 seconds and deltas of 0.6 and 0.6 the
			// second call returns true and the extra 0.2 is lost.
			stateTime = 0;
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns true on every jumpFrame-th call, e.g. with 3 on calls 3, 6 and 9; the count is
	 * shared by all callers of this instance.
	 */
	public boolean jumpFrame(int jumpFrame)
	{

		currentFrame++;
		if (currentFrame >= jumpFrame)
		{
			currentFrame = 0;
			return true;
		}
		else
		{
			return false;
		}

	}

	private int currentFrame = 0;

	private float stateTime = 0;

	public static void saveUserInfo()
	{
		CLabel dollarsLabel = null;
		try
		{
			if (AtomGroup != null)
			{
				// The loop keeps the last CLabel child, so the group should hold one label, such
				// as the one createAtomGroup adds.
				for (Actor actor : AtomGroup.getChildren())
				{
					if (actor instanceof CLabel)
					{
						dollarsLabel = (CLabel) actor;
					}
				}

				// When the balance changed since the last save, the label blinks five times at 0.2
				// seconds per cycle, and oldDollars is moved up so the next save does not blink
				// again.
				if (UserManager.user.getCurrentDollars() != UserManager.oldDollars)
				{
					dollarsLabel.addAction(Actions.sequence(Actions.repeat(5, Actions.sequence(
									Actions.fadeOut(0), Actions.delay(0.1f), Actions.fadeIn(0),
									Actions.delay(0.1f)))));
					UserManager.oldDollars = UserManager.user.getCurrentDollars();
				}
				dollarsLabel.setText(String.valueOf(UserManager.user.getCurrentDollars()));

			}

			// Persists the serialized user under key user in the IANDROBOT preferences; flush
			// writes it out, and an IOException from serialization is only printed.
			Preferences preferences = Gdx.app.getPreferences("IANDROBOT");
			preferences.putString("user", UserManager.serObject(UserManager.user));
			preferences.flush();
			System.out.println("保存了用户信息");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static int[] nextPermutation(int n, int k)
	{
		// Commons Math returns k distinct values from 0 to n-1 in random order; k must be between
		// 1 and n.
		RandomDataGenerator data = new RandomDataGenerator();				
		return data.nextPermutation(n, k);
	}

	public static int randomInt(int min, int max)
	{
		return MatchManager.randomInt(min, max);
	}

	public static long randomLong(long min, long max)
	{
		return MatchManager.randomLong(min, max);
	}

	public static long getCurrentHours()
	{
		// Hours since the epoch modulo 24, which is the UTC hour of the day, not local time.
		return System.currentTimeMillis() / 1000 / 60 / 60 % 24;
	}

	public static long millisToSeconds(long millis)
	{
		return millis / 1000;
	}

	public static long millisToHours(long millis)
	{
		return millis / 1000 / 60 / 60;
	}

	public static long getMessageTwice(long from, long end, long randomMin, long randomMax)
	{
		// Counts how many randomly sized ticks fit into end - from, drawing a new tick after each
		// fit, e.g. 10000 ms with ticks 3000, then 4000, then 5000 gives 2 and leaves 3000.
		// randomMin must be positive, since a zero tick makes the division throw
		// ArithmeticException; a span shorter than the first tick, or negative, gives 0.
		long twice = 0;
		long tick = randomLong(randomMin, randomMax);
		long timeMillis = end - from;
		do
		{
			if (timeMillis / tick > 0)
			{
				twice++;
				timeMillis -= tick;
				tick = randomLong(randomMin, randomMax);
			}

		}
		while (timeMillis / tick > 0);
		return twice;
	}

	public static long getMessageTwice(long span, long randomMin, long randomMax)
	{
		// Same tick counting as the overload above, applied to a span already computed.
		long twice = 0;
		long tick = randomLong(randomMin, randomMax);
		long timeMillis = span;
		do
		{
			if (timeMillis / tick > 0)
			{
				twice++;
				timeMillis -= tick;
				tick = randomLong(randomMin, randomMax);
			}

		}
		while (timeMillis / tick > 0);
		return twice;
	}

	/**
	 * Quotient and remainder, e.g. 7500 and 1000 give [7, 500]; standard must be nonzero.
	 */
	public static long[] getMessageTwice(long span, long standard)
	{
		long[] result = new long[2];

		result[0] = span / standard;
		result[1] = span % standard;

		return result;
	}

	public static void main(String[] args)
	{
		System.out.println(System.currentTimeMillis());
	}

	public static Group createAtomGroup(Texture coinsarea, final float screenWidth,
					float screenHeight)
	{
		Group atomGroup = new Group();
		// Width is 0.4444 of the screen and height BUTTON_SIZE; every image below fills the group,
		// so all layers overlap.
		atomGroup.setSize(0.4444f * screenWidth, BUTTON_SIZE);
		// Cuts the texture into five equal horizontal strips in one column: row 4 is the coins
		// background, rows 1 to 3 colour overlays, row 0 the LED.
		TextureRegion[][] regions = TextureRegion.split(coinsarea, coinsarea.getWidth(),
						coinsarea.getHeight() / 5);
		Image imgCoins = new Image(regions[4][0]);
		imgCoins.setFillParent(true);
		imgCoins.setScaling(Scaling.fit);
		atomGroup.addActor(imgCoins);

		for (int i = 1; i < 4; i++)
		{
			Image imgAtomColor = new Image(regions[i][0]);
			imgAtomColor.setFillParent(true);
			imgAtomColor.setScaling(Scaling.fit);
			// For i = 1 to 3 the starting alpha is 0.3, 0.6 and 0.9 and each fade lasts |i - 5|,
			// i.e. 4, 3 and 2 seconds, so the three overlays pulse out of step.
			imgAtomColor.setColor(imgAtomColor.getColor().r, imgAtomColor.getColor().g,
							imgAtomColor.getColor().b, 0.3f * (i));
			imgAtomColor.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(Math.abs(i - 5)),
							Actions.fadeOut(Math.abs(i - 5)))));
			atomGroup.addActor(imgAtomColor);
		}

		// Added after the overlays, so it draws above them; group children draw in insertion
		// order.
		Image imgLED = new Image(regions[0][0]);
		imgLED.setFillParent(true);
		imgLED.setScaling(Scaling.fit);
		imgLED.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(2), Actions.fadeIn(2))));
		atomGroup.addActor(imgLED);

		final CLabel label = new CLabel("", GameManager.fontDollar36);
		label.setSize(atomGroup.getWidth() * 0.45f, atomGroup.getHeight() * 0.4f);
		label.setColor(Color.BLACK);
		label.setAlignment(Align.right);
		label.setPosition(atomGroup.getWidth() * 0.4f, atomGroup.getHeight() * 0.27f);
		// The text is filled in after a one second delay, so UserManager.user must be set by then;
		// saveUserInfo later refreshes a CLabel it finds in AtomGroup.
		label.addAction(Actions.sequence(Actions.delay(1.0f), Actions.run(new Runnable()
		{
			public void run()
			{
				label.setText(String.valueOf(UserManager.user.getCurrentDollars()));
			}
		})));
		atomGroup.addActor(label);
		return atomGroup;
	}

	public static Robot userRobotToEntityRobot(int robotId)
	{
		// An id missing from the user's robot map gives null rather than an exception.
		if (!UserManager.user.getRobotIdMap().containsKey(robotId))
		{
			return null;
		}
		List<Object> robotList = UserManager.user.getRobotIdMap().get(robotId);
		Robot robot = new Robot();
		robot.setEnumId(robotId);
		// Each cast unboxes the slot named by an index constant, so a slot holding another type,
		// e.g. a Double at ROBOT_DEFEND, throws ClassCastException.
		robot.setMatchId((int) robotList.get(GameManager.ROBOT_MATCHID));
		robot.setDefend((float) robotList.get(GameManager.ROBOT_DEFEND));
		robot.setNew((boolean) robotList.get(GameManager.ROBOT_ISNEW));
		robot.setPower((float) robotList.get(GameManager.ROBOT_POWER));
		robot.setInitPower((float) robotList.get(GameManager.ROBOT_INIT_POWER));
		robot.setInitDefend((float) robotList.get(GameManager.ROBOT_INIT_DEFEND));
		robot.setPrice((int) robotList.get(GameManager.ROBOT_PRICE));

		robot.setRegion(GameManager.ROBOT_COMPONENTS_REGIONS[RobotComponents
						.getRowNum((int) robotList.get(GameManager.ROBOT_HEADID))][RobotComponents
						.getColumnNum((int) robotList.get(GameManager.ROBOT_HEADID))]);
		robot.setChance((float) robotList.get(GameManager.ROBOT_CHANCE));
		robot.setOffValue((float) robotList.get(GameManager.ROBOT_OFFVALUE));
		robot.setArmId((int) robotList.get(GameManager.ROBOT_ARMID));
		robot.setAdditionR((int) robotList.get(GameManager.ROBOT_ADDITIONRID));
		robot.setAdditionL((int) robotList.get(GameManager.ROBOT_ADDITIONLID));
		robot.setHeadId((int) robotList.get(GameManager.ROBOT_HEADID));
		robot.setName((String) robotList.get(GameManager.ROBOT_NAME));
		robot.setLagId((int) robotList.get(GameManager.ROBOT_LAGID));
		robot.setShieldId((int) robotList.get(GameManager.ROBOT_SHIELDID));
		robot.setNumber(1);
		return robot;
	}
}
