/*
 * Exercises the main screen's ad and payment paths, and saving across a relaunch. Ad outcomes are
 * driven either by tapping the ad button or by calling the interstitial listener, which is taken
 * by reflection from the launcher's "iad" field. Crystals and pops on the main stage are read
 * afterwards. Banners are counted by walking the activity's view tree. The payment test wraps the
 * static IRobot.bsuEvent so it records the amount passed to pay while still delegating, and
 * restores it in finally.
 */
package com.lansarix.youseitou.mi.stages;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lansarix.youseitou.mi.BsuEvent;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.GameTestBase;
import com.lansarix.youseitou.mi.IRobot;
import com.lansarix.youseitou.mi.IRobotStages;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.StageFor4Part;
import com.lansarix.youseitou.mi.entities.TimeLineEntity;
import com.lansarix.youseitou.mi.impls.CButton;
import com.lansarix.youseitou.mi.popwindow.BuyAtomPop;
import com.lansarix.youseitou.mi.popwindow.OneStringPopWin;
import com.lansarix.youseitou.mi.popwindow.WinPop;
import com.lansarix.youseitou.mi.teisu.Match;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsAndSavingTest extends GameTestBase {

	private MainStage main() {
		return (MainStage) IRobotStages.main(game);
	}

	@Test
	public void aSeenAdCostsOneCrystalAndResetsTheAdTimer() throws InterruptedException {
		launchToMain();
		idleMainLooper();
		// The red dot on the ad button must be showing at the start.
		assertTrue(hasRedDot(main().btnShowAD));
		long before = System.currentTimeMillis();
		device.tap(main().btnShowAD);
		idleMainLooper();
		// One crystal is taken from the 300, a pop with the consumed message appears, and the ad
		// timer is reset to now and saved.
		assertEquals(299, UserManager.user.getCurrentDollars());
		assertNotNull(findLabel(find(main().getRoot(), OneStringPopWin.class), "您消耗了"));
		assertTrue(UserManager.user.getLastShowAD() >= before);
		assertTrue(savedUser().length() > 0);
	}

	@Test
	public void eachAdIsJudgedOnItsOwn() throws Exception {
		launchToMain();
		InterstitialADListener ad = interstitialListener();
		// A full cycle with a click rewards between 10 and 20 crystals and shows a WinPop, which
		// is removed so that the next checks can see whether another one appears.
		ad.onADOpened();
		ad.onADClicked();
		ad.onADExposure();
		ad.onADClosed();
		int rewarded = UserManager.user.getCurrentDollars();
		assertTrue(rewarded >= 310 && rewarded <= 320);
		find(main().getRoot(), WinPop.class).remove();

		// The same cycle without a click costs one crystal, and a lone close with no open or
		// exposure before it changes nothing and shows no WinPop.
		ad.onADOpened();
		ad.onADExposure();
		ad.onADClosed();
		assertEquals("a seen ad after a clicked one costs a crystal", rewarded - 1, UserManager.user.getCurrentDollars());
		ad.onADClosed();
		assertEquals("an unseen ad changes nothing", rewarded - 1, UserManager.user.getCurrentDollars());
		assertNull(find(main().getRoot(), WinPop.class));
	}

	@Test
	public void aClickedAdGrantsTheRewardScreen() throws InterruptedException {
		launchToMain();
		// Starting from 0 makes the balance equal to the reward, so the 10 to 20 bounds check the
		// reward directly.
		UserManager.user.setCurrentDollars(0);
		main().showAdBonusPop(true);
		int dollars = UserManager.user.getCurrentDollars();
		assertTrue(dollars >= 10 && dollars <= 20);
		assertNotNull(findLabel(find(main().getRoot(), WinPop.class), "东宝奖励"));
	}

	@Test
	public void anAdWithNoCrystalsLeftCostsNothing() throws InterruptedException {
		launchToMain();
		UserManager.user.setCurrentDollars(0);
		// With no crystals left, the seen-ad charge does not take the balance below 0.
		main().showAdBonusPop(false);
		assertEquals(0, UserManager.user.getCurrentDollars());
	}

	@Test
	public void theShopShowsOneBanner() throws InterruptedException {
		launchToMain();
		device.tap(main().btnShopping);
		assertEquals(GameManager.STAGE_SHOPPING, GameManager.currentGameStage);
		device.frame();
		idleMainLooper();
		assertEquals(1, banners(launcher.getWindow().getDecorView()));
		// Going back to main and into the shop again must still leave one banner, so a return
		// visit does not add a second.
		device.tap(((StageFor4Part) IRobotStages.shop(game)).getBtnToMain());
		device.frame();
		device.tap(main().btnShopping);
		device.frame();
		idleMainLooper();
		assertEquals(1, banners(launcher.getWindow().getDecorView()));
	}

	@Test
	public void closingSavesAndARelaunchReadsTheSameUser() throws InterruptedException {
		launchToMain();
		// 123 is saved, then 124 is set without saving; reading 124 after the relaunch shows that
		// closing the activity writes the latest state.
		UserManager.user.setCurrentDollars(123);
		UserManager.user.getElectronIdCountMap().put(3, 7);
		int key = storeRobot("Keeper", 0, true, 100, 100, 500, 1);
		UserManager.user.getMatchList().add(Match.getThis(1).createEntity());
		GameManager.saveUserInfo();
		// saveUserInfo starts the counter's blink action.
		assertTrue("the counter blinks on a change", atomCounter().hasActions());
		UserManager.user.setCurrentDollars(124);
		// finish() comes before the pause so the teardown takes the finishing path; clearing
		// controller, the user and the stage stands in for a new process.
		launcher.finish();
		device.closing(() -> controller.pause().stop().destroy());
		controller = null;
		UserManager.user = null;
		GameManager.currentGameStage = GameManager.STAGE_WELCOME;

		launchToMain();
		assertEquals(124, UserManager.user.getCurrentDollars());
		assertEquals(Integer.valueOf(7), UserManager.user.getElectronIdCountMap().get(3));
		assertEquals("Keeper", UserManager.user.getRobotIdMap().get(key).get(GameManager.ROBOT_NAME));
		// Exactly one match with id 1 survives the round trip.
		assertEquals(1, UserManager.user.getMatchList().stream().filter(m -> m.getId() == 1).count());
		device.seconds(1.2f);
		assertEquals("124", atomCounter().getText().toString());
	}

	@Test
	public void buyingAnAtomPackHandsThePriceToPayAndCreditsNothing() throws InterruptedException {
		launchToMain();
		final List<Float> paid = new ArrayList<Float>();
		// The launcher's handler is kept so that each call can delegate to it, and so it can be
		// restored afterwards.
		final BsuEvent launcherEvent = IRobot.bsuEvent;
		IRobot.bsuEvent = new BsuEvent() {
			public void showAD(Stage stage) { launcherEvent.showAD(stage); }
			public void pay(float number, Group atomGroup) { paid.add(number); launcherEvent.pay(number, atomGroup); }
			public void sendTimeLine(boolean isTimeLine, TimeLineEntity timeLine) { launcherEvent.sendTimeLine(isTimeLine, timeLine); }
			public void checkAdReceive(Stage stage) { launcherEvent.checkAdReceive(stage); }
		};
		try {
			BuyAtomPop pop = new BuyAtomPop("原子晶");
			pop.setBottomGroupBack(GameManager.POP3_BACK_BOTTOM);
			pop.addComToBottomGroup();
			main().addActor(pop);
			device.frame();
			// The pack's button is found in the same row as the "× 50" label.
			Label label50 = findLabel(pop, "× 50");
			device.tap(find(label50.getParent(), CButton.class));
			assertEquals(1, paid.size());
			// pay receives 1.0 for this pack, the label stays white, and the balance is unchanged,
			// so crediting is left to the payment side.
			assertEquals(1.0f, paid.get(0), 0f);
			assertEquals(com.badlogic.gdx.graphics.Color.WHITE, label50.getColor());
			assertEquals(300, UserManager.user.getCurrentDollars());
		} finally {
			IRobot.bsuEvent = launcherEvent;
		}
	}

	private InterstitialADListener interstitialListener() throws Exception {
		// The launcher's private ad object, and then the listener field inside it, are read by
		// reflection.
		Field iad = launcher.getClass().getDeclaredField("iad");
		iad.setAccessible(true);
		Field listener = InterstitialAD.class.getDeclaredField("listener");
		listener.setAccessible(true);
		return (InterstitialADListener) listener.get(iad.get(launcher));
	}

	private static int banners(View view) {
		// A BannerView counts as one and its children are not searched; any other group adds up
		// the counts of its children.
		if (view instanceof BannerView) return 1;
		int count = 0;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += banners(((ViewGroup) view).getChildAt(i));
		return count;
	}
}
