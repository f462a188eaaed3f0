package com.lansarix.youseitou.mi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.lansarix.youseitou.mi.device.GLThreadDriver;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launches the game the way Android does: SplashActivity, then the activity it starts. */
public abstract class GameTestBase {
	protected ActivityController<AndroidLauncher> controller;
	protected AndroidLauncher launcher;
	protected GLThreadDriver device;

	/** After the game, as GameManager's screen size is read from the first game's graphics. */
	@After
	public void closeGameAndResetStatics() {
		if (controller != null) controller.pause().stop().destroy();
		GameManager.currentGameStage = GameManager.STAGE_WELCOME;
		GameManager.AtomGroup = null;
		UserManager.user = null;
		MatchManager.showRP = false;
	}

	/** Starts SplashActivity, follows its intent to AndroidLauncher and gives the game a surface. */
	protected void launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		controller = Robolectric.buildActivity(AndroidLauncher.class, next).setup();
		launcher = controller.get();
		device = new GLThreadDriver(launcher);
	}

	/** Launches, waits for the poster and the user, and taps through to the main screen. */
	protected void launchToMain() throws InterruptedException {
		launch();
		device.seconds(2.2f);
		for (int i = 0; i < 200 && UserManager.user == null; i++) Thread.sleep(10);
		device.frame();
		device.tap(GLThreadDriver.WIDTH / 2f, GLThreadDriver.HEIGHT / 2f);
		device.frames(2);
	}
}
