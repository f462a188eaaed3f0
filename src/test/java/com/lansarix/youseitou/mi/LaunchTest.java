/*
 * Checks a cold start through SplashActivity. The welcome stage fades in over about two seconds,
 * the loaded user starts with 300 crystals, and a tap in the middle moves to the normal stage and
 * saves the user to preferences. A second test plants a saved user that cannot be read and expects
 * a fresh player rather than a failure.
 */
package com.lansarix.youseitou.mi;

import static org.junit.Assert.*;

import android.content.Context;
import com.lansarix.youseitou.mi.device.GLThreadDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameTestBase {
	@Test
	public void launchesThroughThePosterToTheMainScreen() throws InterruptedException {
		launch();
		IRobot game = (IRobot) launcher.getApplicationListener();
		// The welcome root starts at alpha 0 and is fully opaque after 2.2 seconds.
		assertEquals(0f, game.welcomeStage.getRoot().getColor().a, 0.01f);
		device.seconds(2.2f);
		assertEquals(1f, game.welcomeStage.getRoot().getColor().a, 0.01f);
		awaitUser();
		assertEquals(300, UserManager.user.getCurrentDollars());

		device.tap(GLThreadDriver.WIDTH / 2f, GLThreadDriver.HEIGHT / 2f);
		assertEquals(GameManager.STAGE_NORMAL, GameManager.currentGameStage);
		device.seconds(1.5f);
		// The counter shows the balance once the main screen has run for 1.5 seconds.
		assertEquals("300", atomCounter().getText().toString());
		assertNotNull(launcher.getSharedPreferences("IANDROBOT", Context.MODE_PRIVATE).getString("user", null));
	}

	@Test
	public void anUnreadableSavedUserStartsAsANewPlayer() throws InterruptedException {
		// commit() writes synchronously, so the planted value is in place before launch reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("IANDROBOT", Context.MODE_PRIVATE).edit()
				.putString("user", "not+a+saved+user").commit();
		launchToMain();
		assertEquals(300, UserManager.user.getCurrentDollars());
		assertEquals(GameManager.STAGE_NORMAL, GameManager.currentGameStage);
	}
}
