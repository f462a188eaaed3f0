/*
 * Runs the game under Robolectric to test match posting, the mail list of matches, joining a match
 * with a robot, settling won and lost matches, and sharing results to WeChat. Some tests also call
 * MatchManager and BonusManager directly. The helpers put matches and robots straight into the
 * shared UserManager.user after the game has launched, so the test controls what is listed. Each
 * test taps actors through device and advances time with device.frame or device.seconds so popups
 * and actions finish before it asserts.
 */
package com.lansarix.youseitou.mi.stages;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lansarix.youseitou.mi.BonusManager;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.GameTestBase;
import com.lansarix.youseitou.mi.IRobotStages;
import com.lansarix.youseitou.mi.MatchManager;
import com.lansarix.youseitou.mi.TimeBar;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.entities.EC;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.entities.EntityMatch;
import com.lansarix.youseitou.mi.impls.CButton;
import com.lansarix.youseitou.mi.popwindow.ReviewResultPop;
import com.lansarix.youseitou.mi.popwindow.WinPop;
import com.lansarix.youseitou.mi.teisu.Match;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchesTest extends GameTestBase {
	/**
	 * One minute in milliseconds (60000), used for match start and end offsets.
	 */
	private static final long MINUTE = 60 * 1000;
	/**
	 * Returns today's date at exactly 20:00:00.000 local time, taken from Calendar.getInstance;
	 * the league tests expect this value as the post time and base time.
	 */
	private static long today2000() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 20);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	private MainStage main() {
		return (MainStage) IRobotStages.main(game);
	}

	/**
	 * Builds a match from the Match entry with this id and appends it straight to the user's list,
	 * so no post time is recorded for it. Start and end are set only when robotKey >= 0, as
	 * offsets from now, so negative offsets give a match that is running or already over. A key of
	 * -1 leaves the match unjoined with its times untouched.
	 */
	private static EntityMatch match(int id, int robotKey, long startFromNow, long endFromNow) {
		EntityMatch match = Match.getThis(id).createEntity();
		long now = System.currentTimeMillis();
		match.setRobotId(robotKey);
		if (robotKey >= 0) {
			match.setStartTimeMillis(now + startFromNow);
			match.setEndTimeMillis(now + endFromNow);
		}
		UserManager.user.getMatchList().add(match);
		return match;
	}

	/**
	 * Stores a robot named "Bot" plus the match id and assigned to that match, then overwrites its
	 * chance and its off-value (20f) in the stored list. Returns the robot's key.
	 */
	private static int robotIn(int matchId, float power, float chance, boolean isNew) {
		int key = storeRobot("Bot" + matchId, 0, isNew, power, 300, 400, matchId);
		UserManager.user.getRobotIdMap().get(key).set(GameManager.ROBOT_CHANCE, chance);
		UserManager.user.getRobotIdMap().get(key).set(GameManager.ROBOT_OFFVALUE, 20f);
		return key;
	}

	/**
	 * A single frame after the tap lets the mail popup build its rows before the caller reads
	 * them.
	 */
	private void openMail() {
		device.tap(main().btnMail);
		device.frame();
	}

	/**
	 * At hour 10 the first main frame should post the small match but not the league, save the
	 * user, and put a red dot on the mail button.
	 */
	@Test
	public void theFirstMainFramePostsDueMatchesAndMarksTheMail() throws InterruptedException {
		localHourNow(10);
		launchToMain();
		assertTrue(hasRedDot(main().btnMail));
		List<EntityMatch> posted = UserManager.user.getMatchList();
		assertTrue(posted.stream().anyMatch(m -> m.getId() == Match.SMALL.getId()));
		assertFalse("the league posts only in its window", posted.stream().anyMatch(m -> m.getId() == Match.COUNTRY.getId()));
		// Every match in the list must have a last-post time, including matches posted this frame.
		for (EntityMatch match : posted)
			assertTrue(UserManager.user.getMatchIdLastPostTimeMap().containsKey(match.getId()));
		assertTrue(savedUser().length() > 0);
	}

	@Test
	public void theLeagueIsPostedOncePerEveningWindow() throws InterruptedException {
		// Hour 20 puts the clock inside the league's evening window.
		localHourNow(20);
		launch();
		awaitUser();
		// Records the league as last posted exactly one day before today's 20:00, which must not
		// count as today's post.
		UserManager.user.getMatchIdLastPostTimeMap().put(Match.COUNTRY.getId(), today2000() - UserManager.TIME_1_DAYS);
		List<EntityMatch> posted = MatchManager.appendNewMatch(7);
		assertTrue("yesterday's league does not block today's", posted.stream().anyMatch(m -> m.getId() == Match.COUNTRY.getId()));
		// The recorded post time is the window start, today2000(), not the moment of the call.
		assertEquals(Long.valueOf(today2000()), UserManager.user.getMatchIdLastPostTimeMap().get(Match.COUNTRY.getId()));
		EntityMatch league = posted.stream().filter(m -> m.getId() == Match.COUNTRY.getId()).findFirst().get();
		// Removes the posted league from the list, so the second call can only be refused by the
		// post time recorded just above.
		UserManager.user.getMatchList().remove(league);
		assertFalse(MatchManager.appendNewMatch(7).stream().anyMatch(m -> m.getId() == Match.COUNTRY.getId()));
	}

	@Test
	public void theMailListsFinishedThenOpenThenRunningMatches() throws InterruptedException {
		launchToMain();
		// The running match started a minute ago and ends in an hour; the open match is unjoined;
		// the finished one ended a minute ago.
		EntityMatch running = match(1, robotIn(1, 300, 0.5f, true), -MINUTE, 60 * MINUTE);
		EntityMatch open = match(0, -1, 0, 0);
		EntityMatch finished = match(2, robotIn(2, 300, 0.5f, true), -120 * MINUTE, -MINUTE);
		openMail();
		// Rows should run finished first, running last, and open somewhere between them.
		List<Object> rows = main().matchPop.getDataList();
		assertSame(finished, rows.get(0));
		assertSame(running, rows.get(rows.size() - 1));
		assertTrue(rows.indexOf(open) > 0);
		// Rows are Groups carrying their match as user object; the finished row's parent holds
		// every row, so all rows can be checked in one loop.
		Group items = findAll(main().matchPop.getMiddleGroup(), Group.class).stream()
				.filter(g -> g.getUserObject() == finished).findFirst().get().getParent();
		for (Actor item : items.getChildren()) {
			Group row = (Group) item;
			if (row.getUserObject() == finished) assertNotNull(image(row, GameManager.REGION_TEXT_SHOW));
			if (row.getUserObject() == open) assertNotNull(image(row, GameManager.REGION_TEXT_JOIN));
			if (row.getUserObject() == running) {
				assertNotNull(findLabel(row, "进行ing"));
				assertNotNull(find(row, TimeBar.class));
			}
		}
		// The first bottom button closes the popup, and a null stage shows it was removed.
		device.tap(findAll(main().matchPop.getBottomGroup(), Button.class).get(0));
		assertNull(main().matchPop.getStage());
	}

	/**
	 * Finds the row for a match in the mail popup; get() throws NoSuchElementException if no row
	 * carries it.
	 */
	private Group rowOf(EntityMatch match) {
		return findAll(main().matchPop.getMiddleGroup(), Group.class).stream()
				.filter(g -> g.getUserObject() == match).findFirst().get();
	}

	@Test
	public void joiningAMatchStartsItWithTheChosenRobot() throws InterruptedException {
		launchToMain();
		UserManager.user.getMatchList().clear();
		EntityMatch open = match(0, -1, 0, 0);
		// Fresh has match id -1 and is free, while Busy is in match 1, so only Fresh should be
		// offered in the robot list.
		int fresh = storeRobot("Fresh", 0, true, 300, 300, 400, -1);
		storeRobot("Busy", 0, true, 300, 300, 400, 1);
		openMail();
		// The join image sits inside its CButton, so the tap goes to the image's parent.
		CButton join = (CButton) image(rowOf(open), GameManager.REGION_TEXT_JOIN).getParent();
		device.tap(join);
		device.seconds(0.5f);
		List<Object> offered = main().roboSelectWin.getDataList();
		assertEquals(1, offered.size());
		assertEquals(fresh, ((Entity) offered.get(0)).getEnumId());
		Group robotRow = findAll(main().roboSelectWin.getMiddleGroup(), Group.class).stream()
				.filter(g -> g.getUserObject() == offered.get(0)).findFirst().get();
		// Taps the OK button in the robot's row, found through the region of DRAWABLE_BUTTON_OK.
		device.tap(image(robotRow, ((TextureRegionDrawable) GameManager.DRAWABLE_BUTTON_OK).getRegion()).getParent());
		device.seconds(0.8f);
		ReviewResultPop review = find(main().getRoot(), ReviewResultPop.class);
		Label chance = findLabel(review, "胜率估算");
		// Markup is on in the label, so the colour tag appears in the raw text.
		assertTrue(chance.getText().toString().contains("[GREEN]"));
		long before = System.currentTimeMillis();
		// The second bottom button of the review confirms the join; the first cancels it, as the
		// next test shows.
		device.tap(findAll(review.getBottomGroup(), Button.class).get(1));
		assertTrue(open.getStartTimeMillis() >= before);
		// The end time must be at least the match's minimum schedule, in minutes, after the start.
		assertTrue(open.getEndTimeMillis() >= open.getStartTimeMillis() + Match.SMALL.getMinSchedule() * MINUTE);
		assertEquals(fresh, open.getRobotId());
		List<Object> stored = UserManager.user.getRobotIdMap().get(fresh);
		assertEquals(Match.SMALL.getId(), stored.get(GameManager.ROBOT_MATCHID));
		// The stored chance is power over match value; a value of 320, for example, gives 300 /
		// 320 = 0.9375.
		assertEquals(300f / open.getValue(), (Float) stored.get(GameManager.ROBOT_CHANCE), 0.0001f);
		assertNull(main().matchPop.getStage());
		assertNull(main().roboSelectWin.getStage());
		device.seconds(0.5f);
		// Joining should close both popups and, after half a second, show the ICONS[0][3] image on
		// the main stage.
		assertNotNull("the trip to the match", image(main().getRoot(), GameManager.ICONS[0][3]));
		assertTrue(savedUser().length() > 0);
	}

	@Test
	public void aCancelledReviewJoinsNothing() throws InterruptedException {
		launchToMain();
		UserManager.user.getMatchList().clear();
		EntityMatch open = match(0, -1, 0, 0);
		// Weak is not new and has power 100, so its chance is low and it is marked in the list.
		storeRobot("Weak", 0, false, 100, 300, 400, -1);
		openMail();
		device.tap(image(rowOf(open), GameManager.REGION_TEXT_JOIN).getParent());
		device.seconds(0.5f);
		Group robotRow = findAll(main().roboSelectWin.getMiddleGroup(), Group.class).stream()
				.filter(g -> g.getUserObject() instanceof Entity).findFirst().get();
		assertNotNull("a damaged robot is marked", image(robotRow, GameManager.ROBOT_COMPONENTS_REGIONS[3][6]));
		device.tap(image(robotRow, ((TextureRegionDrawable) GameManager.DRAWABLE_BUTTON_OK).getRegion()).getParent());
		device.seconds(0.8f);
		ReviewResultPop review = find(main().getRoot(), ReviewResultPop.class);
		assertTrue(findLabel(review, "胜率估算").getText().toString().contains("[RED]"));
		assertNotNull(find(review, com.lansarix.youseitou.mi.impls.BtnRepair.class));
		// The first bottom button cancels the review, and the robot list stays open behind it.
		device.tap(findAll(review.getBottomGroup(), Button.class).get(0));
		device.seconds(0.5f);
		assertNull(review.getStage());
		// Closing the robot list should leave the mail popup fully opaque and the match still
		// unjoined (-1).
		device.tap(findAll(main().roboSelectWin.getBottomGroup(), Button.class).get(0));
		device.seconds(0.8f);
		assertEquals(1f, main().matchPop.getColor().a, 0.01f);
		assertEquals(-1, open.getRobotId());
	}

	@Test
	public void aWonMatchPaysWearsAndFreesTheRobotThenOffersTheShare() throws Exception {
		launchToMain();
		UserManager.user.getMatchList().clear();
		// A chance of 0.9999 makes the result a win in this test.
		int key = robotIn(1, 300, 0.9999f, true);
		EntityMatch finished = match(1, key, -300 * MINUTE, -MINUTE);
		openMail();
		// getBonus gives the same value for the same inputs (see the bonus test), so it can be
		// computed before the match is settled.
		int expectedBonus = BonusManager.getBonus(true, 0.9999f, finished);
		device.tap(image(rowOf(finished), GameManager.REGION_TEXT_SHOW).getParent());
		// The balance starts at 300 (the lost-match test asserts it unchanged) and must grow by at
		// least the bonus.
		assertTrue(UserManager.user.getCurrentDollars() >= 300 + expectedBonus);
		List<Object> stored = UserManager.user.getRobotIdMap().get(key);
		assertEquals(-1, stored.get(GameManager.ROBOT_MATCHID));
		assertEquals(false, stored.get(GameManager.ROBOT_ISNEW));
		// Settling scales power and defence by 0.8: 300 becomes 240 and 60 becomes 48.
		assertEquals(300 * 0.8f, (Float) stored.get(GameManager.ROBOT_POWER), 0.01f);
		assertEquals(60 * 0.8f, (Float) stored.get(GameManager.ROBOT_DEFEND), 0.01f);
		assertFalse(UserManager.user.getMatchList().contains(finished));
		assertFalse(main().matchPop.getDataList().contains(finished));

		WinPop win = find(main().getRoot(), WinPop.class);
		assertNotNull(findLabel(win, "原子晶×" + expectedBonus));
		// Twelve seconds lets the win popup's entry animation finish before its buttons are used.
		device.seconds(12f);
		Actor home = image(win, GameManager.REGBUTTONMAIN[3][0]).getParent();
		Actor share = image(win, GameManager.ICONS[3][2]).getParent();
		assertEquals(0f, share.getScaleX(), 0f);
		// The first tap on the home button brings the share button in (scale 0 to 1) instead of
		// closing the popup; the second tap below closes it.
		device.tap(home);
		device.seconds(0.6f);
		assertEquals(1f, share.getScaleX(), 0f);
		// Recording has to start before the share tap, because the send runs on the Android main
		// looper.
		List<SendMessageToWX.Req> sent = recordWeChat();
		device.tap(share);
		// Runs the work posted to the main looper so the WeChat request is actually sent.
		idleMainLooper();
		assertEquals(1, sent.size());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(0).scene);
		assertTrue(sent.get(0).message.mediaObject instanceof WXImageObject);
		assertTrue(sent.get(0).message.thumbData.length > 0);
		device.tap(home);
		assertNull(win.getStage());
	}

	@Test
	public void aLostMatchRemovesTheRobotAndSharesTheDefeat() throws Exception {
		launchToMain();
		UserManager.user.getMatchList().clear();
		// A chance of 0 makes the result a loss.
		int key = robotIn(2, 300, 0f, true);
		EntityMatch finished = match(2, key, -400 * MINUTE, -MINUTE);
		openMail();
		device.tap(image(rowOf(finished), GameManager.REGION_TEXT_SHOW).getParent());
		// A lost match removes the robot from the user's map rather than freeing it.
		assertFalse(UserManager.user.getRobotIdMap().containsKey(key));
		assertFalse(UserManager.user.getMatchList().contains(finished));
		// A loss pays nothing, so the balance stays at the starting 300.
		assertEquals(300, UserManager.user.getCurrentDollars());
		device.seconds(1.2f);
		// The label's grandparent is the defeat panel that holds the match, robot and chance lines
		// and the share button.
		Group defeat = findLabel(main().getRoot(), "惨遭败北").getParent().getParent();
		assertNotNull(findLabel(defeat, "赛事： " + Match.LARGE.getName()));
		assertNotNull(findLabel(defeat, "战士： Bot2"));
		// A chance of 0 is shown as a percentage with two decimals.
		assertNotNull(findLabel(defeat, "胜率： 0.00%"));
		List<SendMessageToWX.Req> sent = recordWeChat();
		device.tap(image(defeat, GameManager.ICONS[3][2]).getParent());
		idleMainLooper();
		assertEquals(1, sent.size());
		assertNotNull(((WXImageObject) sent.get(0).message.mediaObject).imageData);
	}

	/** Wraps the activity's real WeChat API so the test sees each request that reaches it. */
	private List<SendMessageToWX.Req> recordWeChat() throws ReflectiveOperationException {
		// Replaces the launcher's private iwxapi field with a dynamic proxy around the real API.
		// Each sendReq request is added to the returned list, and the real call must return false
		// because the Robolectric device has no WeChat. Every call is then passed on to the real
		// API and its result returned.
		Field field = launcher.getClass().getDeclaredField("iwxapi");
		field.setAccessible(true);
		IWXAPI real = (IWXAPI) field.get(launcher);
		List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();
		field.set(launcher, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
			if (method.getName().equals("sendReq")) {
				sent.add((SendMessageToWX.Req) args[0]);
				assertFalse("no WeChat on the device", (Boolean) method.invoke(real, args));
			}
			return method.invoke(real, args);
		}));
		return sent;
	}

	@Test
	public void matchListsSplitAtTheirTimeBoundaries() throws InterruptedException {
		// These checks need only the loaded user, not the main screen.
		launch();
		awaitUser();
		List<EntityMatch> matches = UserManager.user.getMatchList();
		EntityMatch expired = match(0, -1, 0, 0);
		// Expired one millisecond ago while still unjoined.
		expired.setExpireTimeMillis(System.currentTimeMillis() - 1);
		EntityMatch later = match(0, -1, 0, 0);
		// Robot keys 5, 6 and 7 are not stored; the list split depends only on robotId >= 0 and
		// the times.
		EntityMatch ended = match(1, 5, -10 * MINUTE, -1);
		EntityMatch going = match(1, 6, -10 * MINUTE, 10 * MINUTE);
		EntityMatch expiredJoined = match(2, 7, -10 * MINUTE, 10 * MINUTE);
		expiredJoined.setExpireTimeMillis(System.currentTimeMillis() - 1);
		// getUnJoined leaves out unjoined matches that have expired.
		assertEquals(List.of(later), MatchManager.getUnJoined(matches));
		// A joined, running match stays in getIng even after its expiry time.
		assertEquals(List.of(going, expiredJoined), MatchManager.getIng(matches));
		// getOvered takes no list and reads the user's list itself; a match that ended 1 ms ago
		// counts as over.
		assertEquals(List.of(ended), MatchManager.getOvered());
		// removeExpired returns how many it removed, and only the unjoined expired match goes.
		assertEquals(1, MatchManager.removeExpired());
		assertFalse(matches.contains(expired));
		assertTrue(matches.contains(expiredJoined));
	}

	@Test
	public void appendingStopsAtTenAndAFullListGivesNull() throws InterruptedException {
		localHourNow(10);
		launch();
		awaitUser();
		UserManager.user.setFirstLoginTimeMillis(0);
		// Eight unjoined matches leave room for two more before MATCH_INFO_MAX_COUNT.
		for (int i = 0; i < 8; i++) match(0, -1, 0, 0);
		List<EntityMatch> added = MatchManager.appendNewMatch(7);
		assertEquals(2, added.size());
		assertEquals(MatchManager.MATCH_INFO_MAX_COUNT, UserManager.user.getMatchList().size());
		// With a full list, appendNewMatch returns null rather than an empty list.
		assertNull(MatchManager.appendNewMatch(7));
		UserManager.user.getMatchList().clear();
		// After clearing the list, the matches that were due before are still due.
		assertEquals("the five due matches that found the list full are still due", 5, MatchManager.appendNewMatch(7).size());
	}

	@Test
	public void aMatchExpiresAfterFiveHoursAndTheLeagueAtNine() throws InterruptedException {
		launch();
		awaitUser();
		EntityMatch small = Match.SMALL.createEntity();
		// A match expires five hours after it is posted.
		assertEquals(5 * 60 * MINUTE, small.getExpireTimeMillis() - small.getPostTimeMillis());
		assertEquals(-1, small.getRobotId());
		// The small match's value falls between 300 and 349 inclusive.
		assertTrue(small.getValue() >= 300 && small.getValue() <= 349);
		// The league expires at 21:00 today, one hour after its 20:00 window opens.
		assertEquals(today2000() + 60 * MINUTE, Match.COUNTRY.createEntity().getExpireTimeMillis());
	}

	@Test
	public void bonusesFollowChanceNewnessAndBlackTech() throws InterruptedException {
		launch();
		awaitUser();
		EntityMatch small = Match.SMALL.createEntity();
		// A base bonus of 100 makes the expected values below easy to check.
		small.setBonus(100);
		// A won match with chance 0.05 pays 200; one with chance 0.4 pays 110; a lost match pays
		// the base 100 and gets no bonus list.
		assertEquals(200, BonusManager.getBonus(true, 0.05f, small));
		assertEquals(50 + 60, BonusManager.getBonus(true, 0.4f, small));
		assertEquals(100, BonusManager.getBonus(false, 0.4f, small));
		assertNull(BonusManager.getBonusList(false, 0.4f, small));

		int plain = storeRobot("Plain", 0, true, 100, 100, 100, 0);
		small.setRobotId(plain);
		// Bonus lists are random, so 30 draws are checked; at chance 0.9 only ids below 100 or
		// exactly 1000 may appear.
		for (int i = 0; i < 30; i++)
			for (Entity entity : BonusManager.getBonusList(true, 0.9f, small))
				assertTrue("a strong robot wins no high-grade parts", entity.getEnumId() < 100 || entity.getEnumId() == 1000);
		int most = 0;
		// Keeps the largest high-grade count over 30 draws at chance 0.6; without black tech it
		// must not exceed 4.
		for (int i = 0; i < 30; i++) most = Math.max(most, highGrade(BonusManager.getBonusList(true, 0.6f, small)));
		assertTrue(most <= 4);

		// Fits this robot with arm 13, shield 18 and leg 23, which checkDarkTech scores as 4.
		int black = storeRobot("Black", 5, true, 100, 100, 100, 0);
		List<Object> parts = UserManager.user.getRobotIdMap().get(black);
		parts.set(GameManager.ROBOT_ARMID, 13);
		parts.set(GameManager.ROBOT_SHIELDID, 18);
		parts.set(GameManager.ROBOT_LAGID, 23);
		assertEquals(4, BonusManager.checkDarkTech(small(small, black)));
		most = 0;
		for (int i = 0; i < 30; i++) most = Math.max(most, highGrade(BonusManager.getBonusList(true, 0.6f, small(small, black))));
		assertTrue("black tech adds high-grade draws", most > 4);
	}

	/**
	 * Sets the robot on the match and returns the same match object, so the shared small match is
	 * changed in place.
	 */
	private static EntityMatch small(EntityMatch match, int robotKey) {
		match.setRobotId(robotKey);
		return match;
	}

	/**
	 * Sums the counts of EC entries whose ids fall in 100 to 999.
	 */
	private static int highGrade(List<Entity> bonus) {
		int count = 0;
		for (Entity entity : bonus)
			if (entity instanceof EC && entity.getEnumId() >= 100 && entity.getEnumId() < 1000) count += entity.getNumber();
		return count;
	}
}
