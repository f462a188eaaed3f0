/*
 * Drives the game through leaving and coming back under Robolectric, and checks what happens while
 * it is away. On leaving, the user is saved and an RTC_WAKEUP alarm is set about a minute ahead,
 * aimed at MatchReceiver with the action "CheckMatch". When that alarm fires, the receiver sets
 * itself again and posts a notification that depends on the saved match list. leave() stands in
 * for Home, and closeThenFireAlarm clears the in-memory user first, so the receiver can only work
 * from what was saved.
 */
package com.lansarix.youseitou.mi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import com.lansarix.youseitou.mi.entities.EC;
import com.lansarix.youseitou.mi.entities.EntityMatch;
import com.lansarix.youseitou.mi.stages.MainStageAccess;
import com.lansarix.youseitou.mi.teisu.Match;
import java.io.File;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AwayTest extends GameTestBase {
	/**
	 * Robolectric's shadow of the application's AlarmManager; its peekNextScheduledAlarm exposes
	 * the type, trigger time and PendingIntent of the alarm the game set.
	 */
	private static ShadowAlarmManager alarms() {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private static void assertChecksMatchesInAMinute(ShadowAlarmManager.ScheduledAlarm alarm, long before) {
		// The window runs from before + 60 s to now + 60 s, so an alarm scheduled at any moment
		// during the call passes; for example, before = 1000 and a check at 1200 accept 61000
		// through 61200.
		assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
		// getSavedIntent reads back the intent wrapped in the PendingIntent, so its action and
		// target can be checked without sending it.
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("CheckMatch", intent.getAction());
		assertEquals(MatchReceiver.class.getName(), intent.getComponent().getClassName());
	}

	/** Home: a pause that finishes the activity tears the game down, so the rest of the way out follows. */
	private void leave() throws InterruptedException {
		// Stop and destroy happen only when the pause finishes the activity, and controller is
		// then set to null so that the @After hook in GameTestBase skips a second teardown.
		device.closing(() -> {
			controller.pause();
			if (launcher.isFinishing()) {
				controller.stop().destroy();
				controller = null;
			}
		});
	}

	@Test
	public void leavingSavesWhatIsOnlyInMemoryArmsTheMatchAlarmAndFinishes() throws Exception {
		launchToMain();
		EC part = new EC();
		part.setEnumId(2);
		part.setNumber(4);
		// Enum id 2 with a count of 4 is added only in memory, so the serialized user differs from
		// the saved preference until leaving writes it out.
		UserManager.addMotimonoToUser(part); // what claiming a rubbish row that is not the last does
		String inMemory = UserManager.serObject(UserManager.user);
		assertFalse("not saved yet", inMemory.equals(savedUser()));
		// Taken before leave() so the alarm-window check has its lower bound.
		long before = System.currentTimeMillis();
		leave();
		assertTrue(launcher.isFinishing());
		assertTrue("saved on the way out", inMemory.equals(savedUser()));
		assertChecksMatchesInAMinute(alarms().peekNextScheduledAlarm(), before);
		assertEquals(AlarmManager.RTC_WAKEUP, alarms().peekNextScheduledAlarm().type);
	}

	@Test
	public void leavingForAnAdKeepsTheGameAndComingBackCancelsTheAlarmAndClearsDownloads() throws InterruptedException, IOException {
		launchToMain();
		idleMainLooper();
		// Tapping the ad button and then idling the main looper runs what the activity queued for
		// the ad, so the pause that follows happens while the ad is open and does not finish the
		// activity.
		device.tap(MainStageAccess.adButton(IRobotStages.main(game)));
		idleMainLooper();
		leave();
		assertFalse(launcher.isFinishing());
		// The alarm is set even though the activity stays alive.
		assertNotNull(alarms().peekNextScheduledAlarm());

		// A file inside the "app" subfolder and a loose file at the top level are made while the
		// game is away, so the cleanup done on resume can be observed.
		File downloads = new File(Environment.getExternalStorageDirectory(), "GDTDOWNLOAD");
		File folder = new File(downloads, "app");
		assertTrue(folder.mkdirs());
		File inside = new File(folder, "ad.apk");
		File loose = new File(downloads, "loose.tmp");
		assertTrue(inside.createNewFile() && loose.createNewFile());
		controller.resume();
		// Resuming cancels the alarm and deletes the file inside the subfolder, but keeps the
		// subfolder itself and the loose top-level file.
		assertNull(alarms().peekNextScheduledAlarm());
		assertFalse(inside.exists());
		assertTrue(folder.exists() && loose.exists());
		leave();
		assertTrue("each pause is judged anew", launcher.isFinishing());
	}

	private List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	/** The game is closed, then its alarm goes off and reaches MatchReceiver. */
	private void closeThenFireAlarm() throws PendingIntent.CanceledException, InterruptedException {
		leave();
		// With the static user gone, the receiver cannot fall back on memory and must read the
		// saved preference.
		UserManager.user = null;
		PendingIntent alarm = alarms().peekNextScheduledAlarm().operation;
		long before = System.currentTimeMillis();
		// send() delivers the intent, and idling the main looper runs the broadcast; a new alarm a
		// minute ahead then shows that the receiver re-armed itself.
		alarm.send();
		idleMainLooper();
		assertChecksMatchesInAMinute(alarms().peekNextScheduledAlarm(), before);
	}

	@Test
	public void aFinishedMatchIsNotifiedAndOpensTheGameWithTheMailMarked() throws Exception {
		launchToMain();
		EntityMatch match = Match.SMALL.createEntity();
		match.setRobotId(storeRobot("Away", 0, true, 300, 300, 100, 0));
		// The match started 200 minutes ago and ended 1 ms ago, so it is finished by the time the
		// alarm fires.
		match.setStartTimeMillis(System.currentTimeMillis() - 200 * 60000);
		match.setEndTimeMillis(System.currentTimeMillis() - 1);
		UserManager.user.getMatchList().add(match);
		// Saved now, because the receiver reads only the saved user.
		GameManager.saveUserInfo();
		closeThenFireAlarm();
		Notification notice = notifications().get(0);
		assertEquals("赛事完结", notice.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(MatchManager.showRP);
		assertTrue(savedUser().length() > 0);

		// The content intent starts SplashActivity; the test then relaunches by hand after
		// resetting the user and the stage, as a cold start would.
		notice.contentIntent.send();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
		UserManager.user = null;
		GameManager.currentGameStage = GameManager.STAGE_WELCOME;
		launchToMain();
		// After the relaunch the mail button shows its red dot, and showRP is back to false.
		assertTrue(hasRedDot(MainStageAccess.mailButton(IRobotStages.main(game))));
		assertFalse(MatchManager.showRP);
	}

	@Test
	public void newMatchesAreAnInvitation() throws Exception {
		launchToMain();
		// Emptying both the match list and the last-post map makes every level due, so the
		// receiver posts new matches and fills the list.
		UserManager.user.getMatchList().clear();
		UserManager.user.getMatchIdLastPostTimeMap().clear();
		GameManager.saveUserInfo();
		closeThenFireAlarm();
		assertEquals("赛事邀请", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertTrue(MatchManager.showRP);
		assertFalse(UserManager.user.getMatchList().isEmpty());
	}

	@Test
	public void expiredMatchesWithNothingNewAreMissed() throws Exception {
		// Fixes the local hour at 10 before launch, so the result does not depend on when the test
		// runs.
		localHourNow(10);
		launchToMain();
		UserManager.user.getMatchList().clear();
		// Stamping levels 0 to 7 with the current time marks each one as just posted, so nothing
		// new is offered and only the two expired matches are left to report.
		for (int level = 0; level <= 7; level++)
			UserManager.user.getMatchIdLastPostTimeMap().put(level, System.currentTimeMillis());
		for (int i = 0; i < 2; i++) {
			EntityMatch missed = Match.SMALL.createEntity();
			missed.setExpireTimeMillis(System.currentTimeMillis() - 1);
			UserManager.user.getMatchList().add(missed);
		}
		GameManager.saveUserInfo();
		closeThenFireAlarm();
		Notification notice = notifications().get(0);
		assertEquals("错过赛事", notice.extras.getString(Notification.EXTRA_TITLE));
		// The text carries the count of expired matches, 2 here; those matches are removed from
		// the list and showRP stays false.
		assertEquals("您错过了2场比赛", notice.extras.getString(Notification.EXTRA_TEXT));
		assertFalse(MatchManager.showRP);
		assertTrue(UserManager.user.getMatchList().isEmpty());
	}
}
