/*
 * Checks the bookkeeping rules of UserManager, GameManager and BonusManager against a real new
 * user. The @Before launches the game and waits for WelcomeStage to load or create that user,
 * without tapping through to the main screen. The tests cover how holdings are counted and routed
 * to maps by kind, how robots are keyed, the new-user defaults and a save-and-read round trip,
 * tick arithmetic, and the bounds of the ad bonus list.
 */
package com.lansarix.youseitou.mi;

import static org.junit.Assert.*;

import com.lansarix.youseitou.mi.entities.EC;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.entities.RoboBuhen;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.teisu.Match;
import com.lansarix.youseitou.mi.teisu.RobotComponents;
import java.io.IOException;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRulesTest extends GameTestBase {

	@Before
	public void startWithANewUser() throws InterruptedException {
		launch();
		awaitUser();
	}

	private static EC ec(int id, int number) {
		EC ec = new EC();
		ec.setEnumId(id);
		ec.setNumber(number);
		return ec;
	}

	@Test
	public void addingPartsCountsUpAndDownAndDropsEmptyEntries() {
		UserManager.addMotimonoToUser(ec(2, 5));
		// Counts for the same id add up, 5 + 3 = 8; a negative count that brings the total to
		// zero, 8 − 8, removes the key instead of leaving 0.
		UserManager.addMotimonoToUser(ec(2, 3));
		assertEquals(Integer.valueOf(8), UserManager.user.getElectronIdCountMap().get(2));
		UserManager.addMotimonoToUser(ec(2, -8));
		assertFalse(UserManager.user.getElectronIdCountMap().containsKey(2));
		// Id 1000 goes to the siyou map and not to the electron map.
		UserManager.addMotimonoToUser(ec(1000, 1));
		assertEquals(Integer.valueOf(1), UserManager.user.getSiyouIdCountMap().get(1000));
		assertFalse(UserManager.user.getElectronIdCountMap().containsKey(1000));
		RoboBuhen part = RobotComponents.createEntity(RobotComponents.STORM.getId());
		part.setNumber(2);
		UserManager.addMotimonoToUser(part);
		assertEquals(Integer.valueOf(2), UserManager.user.getComponentIdCountMap().get(RobotComponents.STORM.getId()));
	}

	@Test
	public void aRobotIsStoredUnderANewKeyThenUpdatedUnderItsId() {
		// storeRobot returns the robot's hashCode as its key; converting that key back and adding
		// the changed robot updates the same entry, so the map still holds one robot, now with
		// power 40.
		int key = storeRobot("R1", 0, true, 100, 100, 500, -1);
		assertEquals(1, UserManager.user.getRobotIdMap().size());
		Robot robot = GameManager.userRobotToEntityRobot(key);
		robot.setPower(40);
		UserManager.addMotimonoToUser(robot);
		assertEquals(1, UserManager.user.getRobotIdMap().size());
		List<Object> stored = UserManager.user.getRobotIdMap().get(key);
		assertEquals(40f, (Float) stored.get(GameManager.ROBOT_POWER), 0f);
		assertEquals("R1", stored.get(GameManager.ROBOT_NAME));
		// A key with no stored robot gives null.
		assertNull(GameManager.userRobotToEntityRobot(key + 1));
	}

	@Test
	public void aNewUserHasItsDefaultsAndSurvivesARoundTrip() throws IOException {
		User user = UserManager.user;
		assertEquals(300, user.getCurrentDollars());
		long now = System.currentTimeMillis();
		// Each timestamp is set back from now by a fixed span, to within a second: 30 minutes for
		// rubbish, 3 hours for first login and 10 minutes for the last ad.
		assertEquals(UserManager.TIME_30_MINUTES, now - user.getLastGetRubbish(), 1000);
		assertEquals(UserManager.TIME_3_HOURS, now - user.getFirstLoginTimeMillis(), 1000);
		assertEquals(UserManager.TIME_10_MINUTES, now - user.getLastShowAD(), 1000);
		assertFalse(user.isFirstGame());

		UserManager.addMotimonoToUser(ec(4, 9));
		storeRobot("Saved", 0, false, 50, 100, 300, -1);
		user.getMatchList().add(Match.getThis(0).createEntity());
		UserManager.saveUserInfo();
		UserManager.user = null;
		// readUserInfo returns false when it finds a saved user; comparing the serialized forms
		// checks that every field survives, and oldDollars is set from the user that was read.
		assertFalse("not a new user", UserManager.readUserInfo());
		assertEquals(UserManager.serObject(user), UserManager.serObject(UserManager.user));
		assertEquals(300, UserManager.oldDollars);
	}

	@Test
	public void messageTwiceCountsWholeTicksInASpan() {
		for (int i = 0; i < 20; i++) {
			// Repeated 20 times because the result varies: the four-argument form stays within 5
			// to 10, and the three-argument call with 5, 10 and 11 must give 0.
			long twice = GameManager.getMessageTwice(1000, 1100, 10, 20);
			assertTrue(twice >= 5 && twice <= 10);
			assertEquals(0, GameManager.getMessageTwice(5, 10, 11));
		}
		// The two-argument form returns quotient and remainder: 7500 / 1000 gives 7 with 500 left
		// over.
		long[] quotient = GameManager.getMessageTwice(7500, 1000);
		assertArrayEquals(new long[] {7, 500}, quotient);
	}

	@Test
	public void theAdBonusListHoldsAtMostAPartABookAndAnAddition() {
		// Repeated 50 times because the list is random: it has at most two entries, RoboBuhen ids
		// lie in 101 to 103, other ids are 1000, 50 to 55 or 100 to 105, and each count is at
		// least 1.
		for (int i = 0; i < 50; i++) {
			List<Entity> bonus = BonusManager.getBonusList();
			assertTrue(bonus.size() <= 2);
			for (Entity entity : bonus) {
				if (entity instanceof RoboBuhen) {
					assertTrue(entity.getEnumId() >= 101 && entity.getEnumId() <= 103);
				} else {
					int id = entity.getEnumId();
					assertTrue(id == 1000 || (id >= 50 && id <= 55) || (id >= 100 && id <= 105));
				}
				assertTrue(entity.getNumber() >= 1);
			}
		}
	}
}
