/*
 * Drives the main screen by taps: the rubbish-station pop, the holdings pop with its health bars
 * and robot details, and repair billing. Each test reaches the main screen, plants state directly
 * in UserManager.user, and then checks the user maps, the saved preference, or labels found in the
 * stage tree.
 */
package com.lansarix.youseitou.mi.stages;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.GameTestBase;
import com.lansarix.youseitou.mi.HealthBar;
import com.lansarix.youseitou.mi.IRobotStages;
import com.lansarix.youseitou.mi.TimeBar;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.entities.EntityMatch;
import com.lansarix.youseitou.mi.teisu.Match;
import com.lansarix.youseitou.mi.entities.EC;
import com.lansarix.youseitou.mi.impls.BtnRepair;
import com.lansarix.youseitou.mi.popwindow.GetRubbishPop;
import com.lansarix.youseitou.mi.popwindow.OneStringPopWin;
import com.lansarix.youseitou.mi.popwindow.RobotComponentGroup;
import com.lansarix.youseitou.mi.popwindow.ShowResourcesPop;
import com.lansarix.youseitou.mi.teisu.RobotComponents;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends GameTestBase {

	private MainStage main() {
		return (MainStage) IRobotStages.main(game);
	}

	@Test
	public void rubbishStationGivesPartsRowByRowThenRestartsItsTimer() throws InterruptedException {
		launchToMain();
		MainStage main = main();
		assertTrue(hasRedDot(main.btnKanBanRubbish));
		device.tap(main.btnKanBanRubbish);
		GetRubbishPop pop = find(main.getRoot(), GetRubbishPop.class);
		Group rows = (Group) pop.getScrollPane().getActor();
		int count = rows.getChildren().size;
		// Between 3 and 5 parts are picked, and a repeated part shares one row, so there are 1 to
		// 5 rows.
		assertTrue(count >= 1 && count <= 5); // 3 to 5 picks, a repeated part merged into one row
		Map<Integer, Integer> expected = new HashMap<Integer, Integer>();
		for (Actor row : rows.getChildren()) {
			EC ec = (EC) row.getUserObject();
			// put returns null only for a new key, so a repeated id fails here; the map ends up
			// holding the expected counts.
			assertNull("distinct parts", expected.put(ec.getEnumId(), ec.getNumber()));
		}
		long before = System.currentTimeMillis();
		// The first claim is a double tap; the loop then taps the new first row every half second,
		// up to five times, stopping when no row is left.
		device.doubleTap(find((Group) rows.getChildren().first(), Button.class));
		device.seconds(0.5f);
		for (int i = 0; i < 5 && rows.getChildren().size > 0; i++) {
			device.tap(find((Group) rows.getChildren().first(), Button.class));
			device.seconds(0.5f);
		}
		// The electron map must equal exactly what the rows offered; the pop is gone, the rubbish
		// timer is restarted and the user is saved.
		assertEquals(expected, UserManager.user.getElectronIdCountMap());
		assertNull(pop.getStage());
		assertTrue(UserManager.user.getLastGetRubbish() >= before);
		assertTrue(savedUser().length() > 0);

		device.tap(main.btnKanBanRubbish);
		// A second tap right away shows the emptied-station message instead of a new pop.
		assertNotNull(findLabel(find(main.getRoot(), OneStringPopWin.class), "环保部门刚刚清空了垃圾站"));
	}

	@Test
	public void holdingsListPartsBooksComponentsAndRobots() throws InterruptedException {
		launchToMain();
		// One holding of each kind is planted, plus one idle robot and one robot on a match that
		// started a minute ago and ends in a minute.
		UserManager.user.getElectronIdCountMap().put(0, 3);
		UserManager.user.getSiyouIdCountMap().put(1000, 1);
		UserManager.user.getComponentIdCountMap().put(RobotComponents.STORM.getId(), 2);
		storeRobot("Idle", 0, true, 100, 100, 500, -1);
		EntityMatch match = Match.getThis(0).createEntity();
		match.setRobotId(storeRobot("Busy", 0, true, 100, 100, 500, 0));
		match.setStartTimeMillis(System.currentTimeMillis() - 60000);
		match.setEndTimeMillis(System.currentTimeMillis() + 60000);
		UserManager.user.getMatchList().add(match);
		device.tap(main().btnShowResource);
		ShowResourcesPop pop = find(main().getRoot(), ShowResourcesPop.class);
		// The busy robot's row is marked FIGHTING and carries a TimeBar.
		assertNotNull(find(findLabel(pop, "FIGHTING").getParent(), TimeBar.class));
		assertNotNull(findLabel(pop, "电子管×3"));
		assertNotNull(findLabel(pop, "式样书×1"));
		assertNotNull(findLabel(pop, "风暴×2"));
		assertNotNull(findLabel(pop, "Idle"));
		device.seconds(1.2f);
		// After 1.2 seconds the first health bar's fill spans the whole bar and is green, since
		// this robot's power equals its initial power.
		HealthBar bar = find(pop, HealthBar.class);
		Image fill = (Image) bar.getChildren().first();
		assertEquals(bar.getWidth(), fill.getWidth(), 0.5f);
		assertEquals(Color.GREEN, fill.getColor());

		Image robotIcon = (Image) bar.getParent().getChildren().first();
		// The icon is scrolled into view so that the tap lands on it; tapping it opens the robot's
		// component group, and the bottom button closes the pop.
		scrollIntoView(robotIcon);
		device.tap(robotIcon);
		assertNotNull(find(main().getRoot(), RobotComponentGroup.class));
		device.tap(find(pop.getBottomGroup(), Button.class));
		assertNull(pop.getStage());
	}

	@Test
	public void repairPaysTheShareOfLostPowerAndRefillsTheBar() throws InterruptedException {
		launchToMain();
		int key = storeRobot("Worn", 0, false, 50, 100, 500, -1);
		device.tap(main().btnShowResource);
		ShowResourcesPop pop = find(main().getRoot(), ShowResourcesPop.class);
		device.seconds(1.2f);
		device.tap(find(pop, BtnRepair.class));
		// Worn has 50 of 100 power and a price of 500, so it costs the lost share, 50 / 100 × 500
		// = 250, leaving 300 − 250 = 50; power returns to 100 and ISNEW becomes true.
		assertEquals(300 - 250, UserManager.user.getCurrentDollars());
		assertEquals(100f, (Float) UserManager.user.getRobotIdMap().get(key).get(GameManager.ROBOT_POWER), 0.001f);
		assertEquals(true, UserManager.user.getRobotIdMap().get(key).get(GameManager.ROBOT_ISNEW));
		device.seconds(1.2f);
		HealthBar bar = find(pop, HealthBar.class);
		assertEquals(bar.getWidth(), ((Image) bar.getChildren().first()).getWidth(), 0.5f);
		assertTrue(savedUser().length() > 0);
	}

	@Test
	public void repairWithTooFewCrystalsOnlyTellsSo() throws InterruptedException {
		launchToMain();
		// 90 of 100 power is lost at a price of 1000, which costs 900, more than the 300 held, so
		// only the not-enough message appears.
		int key = storeRobot("Broken", 0, false, 10, 100, 1000, -1);
		device.tap(main().btnShowResource);
		device.tap(find(main().getRoot(), BtnRepair.class));
		assertEquals(300, UserManager.user.getCurrentDollars());
		assertEquals(false, UserManager.user.getRobotIdMap().get(key).get(GameManager.ROBOT_ISNEW));
		assertNotNull(findLabel(main().getRoot(), "您的原子晶体数量不足"));
	}

	@Test
	public void baruHeadRepairsOnlyThroughTheServiceButton() throws InterruptedException {
		launchToMain();
		storeRobot("Baru", RobotComponents.BALU.getId(), false, 50, 100, 100, -1);
		device.tap(main().btnShowResource);
		// With the BALU head the repair button charges nothing; the service label's button charges
		// (100 − 50) / 100 × 100 = 50.
		device.tap(find(main().getRoot(), BtnRepair.class));
		assertEquals(300, UserManager.user.getCurrentDollars());
		device.tap(findLabel(main().getRoot(), "张三斯巴鲁专业汽服").getParent());
		assertEquals(250, UserManager.user.getCurrentDollars());
	}
}
