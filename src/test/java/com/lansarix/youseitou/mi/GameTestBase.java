package com.lansarix.youseitou.mi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.impls.CLabel;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import com.lansarix.youseitou.mi.device.GLThreadDriver;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launches the game the way Android does: SplashActivity, then the activity it starts. */
public abstract class GameTestBase {
	protected ActivityController<AndroidLauncher> controller;
	protected AndroidLauncher launcher;
	protected GLThreadDriver device;
	protected IRobot game;
	private final TimeZone zone = TimeZone.getDefault();

	/** After the game, as GameManager's screen size is read from the first game's graphics. */
	@After
	public void closeGameAndResetStatics() throws InterruptedException {
		if (controller != null) device.closing(() -> controller.pause().stop().destroy());
		GameManager.currentGameStage = GameManager.STAGE_WELCOME;
		GameManager.AtomGroup = null;
		UserManager.user = null;
		MatchManager.showRP = false;
		TimeZone.setDefault(zone);
	}

	/** Puts the device in a time zone where it is now the given hour. */
	protected static void localHourNow(int hour) {
		int offset = hour - (int) (System.currentTimeMillis() / 3600000 % 24);
		if (offset > 12) offset -= 24;
		if (offset < -11) offset += 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	/** Starts SplashActivity, follows its intent to AndroidLauncher and gives the game a surface. */
	protected void launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		controller = Robolectric.buildActivity(AndroidLauncher.class, next).setup();
		launcher = controller.get();
		device = new GLThreadDriver(launcher);
		game = (IRobot) launcher.getApplicationListener();
	}

	/** WelcomeStage reads the user on a thread of its own; its last step stamps the login time. */
	protected static void awaitUser() throws InterruptedException {
		for (int i = 0; i < 500 && (UserManager.user == null || UserManager.user.isFirstGame()
				|| UserManager.user.getMatchIdLastPostTimeMap() == null); i++) Thread.sleep(10);
		Thread.sleep(20);
	}

	/** Runs what the activity's handler has queued (ads, banners, shares). */
	protected static void idleMainLooper() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String savedUser() {
		return launcher.getSharedPreferences("IANDROBOT", Context.MODE_PRIVATE).getString("user", null);
	}

	public static <T extends Actor> List<T> findAll(Group root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Actor actor : root.getChildren()) {
			if (type.isInstance(actor)) found.add(type.cast(actor));
			if (actor instanceof Group) found.addAll(findAll((Group) actor, type));
		}
		return found;
	}

	public static <T extends Actor> T find(Group root, Class<T> type) {
		List<T> found = findAll(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first label whose text contains the given text, or null. */
	public static Label findLabel(Group root, String text) {
		for (Label label : findAll(root, Label.class))
			if (label.getText().toString().contains(text)) return label;
		return null;
	}

	/** Scrolls the scroll pane that holds the actor so that the actor is in view. */
	public void scrollIntoView(Actor actor) {
		Actor widget = actor;
		while (!(widget.getParent().getParent() instanceof ScrollPane)) widget = widget.getParent();
		ScrollPane pane = (ScrollPane) widget.getParent().getParent();
		Vector2 corner = actor.localToActorCoordinates(widget.getParent(), new Vector2());
		pane.scrollTo(corner.x, corner.y, actor.getWidth(), actor.getHeight());
		pane.updateVisualScroll();
		device.frame();
	}

	/** The balance label of the atom counter. */
	public static CLabel atomCounter() {
		return findAll(GameManager.AtomGroup, CLabel.class).get(0);
	}

	/** The first image that shows this region, or null. */
	public static Image image(Group root, TextureRegion region) {
		for (Image image : findAll(root, Image.class))
			if (image.getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) image.getDrawable()).getRegion() == region) return image;
		return null;
	}

	/** Whether a TipsButton shows its red dot (icons [1][0]). */
	public static boolean hasRedDot(Group button) {
		return image(button, GameManager.ICONS[1][0]) != null;
	}

	/** A robot stored in the user as the game stores it; returns its key. */
	public static int storeRobot(String name, int headId, boolean isNew, float power, float initPower, int price, int matchId) {
		Robot robot = new Robot();
		robot.setName(name);
		robot.setHeadId(headId);
		robot.setArmId(6);
		robot.setShieldId(14);
		robot.setLagId(19);
		robot.setAdditionL(-1);
		robot.setAdditionR(-1);
		robot.setMatchId(matchId);
		robot.setPower(power);
		robot.setInitPower(initPower);
		robot.setDefend(60);
		robot.setInitDefend(60);
		robot.setChance(0.5f);
		robot.setNew(isNew);
		robot.setPrice(price);
		UserManager.addMotimonoToUser(robot);
		return robot.hashCode();
	}

	/** Launches, waits for the poster and the user, and taps through to the main screen. */
	protected void launchToMain() throws InterruptedException {
		launch();
		device.seconds(2.2f);
		awaitUser();
		device.tap(GLThreadDriver.WIDTH / 2f, GLThreadDriver.HEIGHT / 2f);
		device.frames(2);
	}
}
