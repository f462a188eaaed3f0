/*
 * Tests the robot-building screen under Robolectric. Each test puts part counts into the user's
 * component map, goes from the main screen through the assemble screen to the robot stage, and
 * fits parts into slots by picking them from each slot's slider list. Pressing assemble opens an
 * Android AlertDialog for the name, which the test answers before it checks the stored robot, the
 * parts used, the name rules, cancelling, and the animation back to the main screen. One test
 * calls assembleRobot directly and skips the UI.
 */
package com.lansarix.youseitou.mi.stages;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.GameTestBase;
import com.lansarix.youseitou.mi.IRobotStages;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.ChangeStageButton;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.entities.RoboBuhen;
import com.lansarix.youseitou.mi.impls.ButtonShowSlider;
import com.lansarix.youseitou.mi.popwindow.ComponentSliderPop;
import com.lansarix.youseitou.mi.popwindow.OneStringPopWin;
import com.lansarix.youseitou.mi.popwindow.RobotNamePop;
import com.lansarix.youseitou.mi.teisu.RobotComponents;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RobotScreenTest extends GameTestBase {
	/**
	 * Part ids read from RobotComponents, so the tests do not depend on raw numbers.
	 */
	private static final int STORM = RobotComponents.STORM.getId(), BINGJIAN = RobotComponents.BINGJIAN.getId(),
			BAIHU = RobotComponents.BAIHU.getId(), SILUN = RobotComponents.SILUN.getId(), GATLIN = RobotComponents.GATLIN.getId();

	private RobotStage robot() {
		return (RobotStage) IRobotStages.robot(game);
	}

	/**
	 * Holds one of each part but two BINGJIAN, so the arm and shield slots can both list it and
	 * one is left after assembly.
	 */
	private void openRobotScreen() throws InterruptedException {
		launchToMain();
		Map<Integer, Integer> parts = UserManager.user.getComponentIdCountMap();
		parts.put(STORM, 1);
		parts.put(BINGJIAN, 2);
		parts.put(BAIHU, 1);
		parts.put(SILUN, 1);
		parts.put(GATLIN, 1);
		goToRobotScreen();
	}

	/**
	 * A frame after the tap lets the assemble stage build; then every ChangeStageButton that leads
	 * to STAGE_ROBOT is tapped, and 0.4 s lets the switch finish.
	 */
	private void goToRobotScreen() {
		device.tap(((MainStage) IRobotStages.main(game)).btnAssemble);
		device.frame();
		for (ChangeStageButton button : findAll(IRobotStages.assemble(game).getRoot(), ChangeStageButton.class))
			if (button.getWhereStage() == GameManager.STAGE_ROBOT) device.tap(button);
		device.seconds(0.4f);
		assertEquals(GameManager.STAGE_ROBOT, GameManager.currentGameStage);
	}

	/** Opens a slot's list, taps the entry with this id and lets the list close. */
	private void fit(ButtonShowSlider slot, int id) {
		// Fitting is confirmed by the slot's user object, which becomes the RoboBuhen with the
		// chosen id.
		device.tap(slot);
		device.seconds(0.4f);
		ComponentSliderPop list = find(robot().getRoot(), ComponentSliderPop.class);
		for (Group item : findAll(list, Group.class))
			if (item.getUserObject() instanceof Entity && ((Entity) item.getUserObject()).getEnumId() == id) device.tap(item);
		device.seconds(0.4f);
		assertNull(list.getStage());
		assertEquals(id, ((RoboBuhen) slot.getUserObject()).getEnumId());
	}

	/**
	 * Lists the ids offered in a slot's list, then taps the screen corner at (10, 10) to close the
	 * list without choosing.
	 */
	private List<Integer> listedIds(ButtonShowSlider slot) {
		device.tap(slot);
		device.seconds(0.4f);
		ComponentSliderPop list = find(robot().getRoot(), ComponentSliderPop.class);
		List<Integer> ids = new ArrayList<Integer>();
		for (Group item : findAll(list, Group.class))
			if (item.getUserObject() instanceof Entity) ids.add(((Entity) item.getUserObject()).getEnumId());
		device.tap(10, 10);
		device.seconds(0.4f);
		return ids;
	}

	/**
	 * Fills every required slot plus the right addition, which is enough to assemble.
	 */
	private void fitAll() {
		fit(robot().getHeadGroup(), STORM);
		fit(robot().getArmGroup(), BINGJIAN);
		fit(robot().getArmShieldGroup(), BAIHU);
		fit(robot().getLagGroup(), SILUN);
		fit(robot().getAdditionalR(), GATLIN);
	}

	/**
	 * Runs the main looper so the name dialog is shown, then returns the latest dialog that
	 * Robolectric recorded.
	 */
	private AlertDialog nameDialog() {
		idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * After the positive click, the looper runs the dialog result and a frame lets the game thread
	 * apply it.
	 */
	private void answerName(String name) {
		AlertDialog dialog = nameDialog();
		((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		device.frame();
	}

	/**
	 * Depth-first search of an Android view tree; returns the first view of the type, or null if
	 * there is none.
	 */
	private static <T> T find(android.view.View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void slotsTakeHeldPartsAndResetEmptiesThem() throws InterruptedException {
		openRobotScreen();
		// The shield slot offers both an arm (BINGJIAN) and a shield (BAIHU); the ids are sorted
		// because their order is not asserted.
		assertEquals(List.of(BINGJIAN, BAIHU), listedIds(robot().getArmShieldGroup()).stream().sorted().toList());
		fitAll();
		// The reset button is the only button in the left half of the mid group that is not a
		// stage-change button.
		for (com.badlogic.gdx.scenes.scene2d.ui.Button button : findAll(robot().getMidGroup(), com.badlogic.gdx.scenes.scene2d.ui.Button.class))
			if (!(button instanceof ChangeStageButton) && button.getX() < robot().getWidth() / 2) device.tap(button); // reset
		for (ButtonShowSlider slot : findAll(robot().getMidGroup(), ButtonShowSlider.class))
			assertNull(slot.getUserObject());
	}

	@Test
	public void anEmptyRequiredSlotFlashesAndBuildsNothing() throws InterruptedException {
		openRobotScreen();
		fit(robot().getHeadGroup(), STORM);
		// With only the head fitted, assembling is refused and no name popup opens.
		device.tap(assembleButton());
		assertNull(find(robot().getRoot(), RobotNamePop.class));
		// The empty leg slot gets a second image, but the empty optional left addition is not
		// flashed.
		assertEquals(1, findAll(robot().getHeadGroup(), Image.class).size());
		assertEquals(2, findAll(robot().getLagGroup(), Image.class).size()); // the red flash over it
		assertTrue(findAll(robot().getAdditionalL(), Image.class).size() == 1);
	}

	private com.badlogic.gdx.scenes.scene2d.ui.Button assembleButton() {
		// The assemble button is found by place: right half of the stage, below the top of the leg
		// slot, and not a stage-change button.
		for (com.badlogic.gdx.scenes.scene2d.ui.Button button : findAll(robot().getMidGroup(), com.badlogic.gdx.scenes.scene2d.ui.Button.class))
			if (button.getX() > robot().getWidth() / 2 && button.getY() < robot().getLagGroup().getY(com.badlogic.gdx.utils.Align.top)
					&& !(button instanceof ChangeStageButton)) return button;
		throw new AssertionError("no assemble button");
	}

	@Test
	public void aNamedRobotIsBuiltAndTheAnimationLeadsBackToTheMainScreen() throws InterruptedException {
		openRobotScreen();
		fitAll();
		device.tap(assembleButton());
		// Twelve characters of letters, digits and an underscore are accepted as a name.
		answerName("Rex_01234567");
		assertEquals(1, UserManager.user.getRobotIdMap().size());
		List<Object> stored = UserManager.user.getRobotIdMap().values().iterator().next();
		assertEquals("Rex_01234567", stored.get(GameManager.ROBOT_NAME));
		// Four parts at 60 each, scaled by 1.1, give 264.
		assertEquals((60 + 60 + 60 + 60) * 1.1f, (Float) stored.get(GameManager.ROBOT_POWER), 0.01f);
		assertEquals(RobotComponents.getPrice(STORM) + RobotComponents.getPrice(BINGJIAN) + RobotComponents.getPrice(BAIHU)
				+ RobotComponents.getPrice(SILUN) + RobotComponents.getPrice(GATLIN), stored.get(GameManager.ROBOT_PRICE));
		// Only the spare BINGJIAN is left; parts whose count reaches zero are dropped from the
		// map.
		assertEquals(Map.of(BINGJIAN, 1), UserManager.user.getComponentIdCountMap());
		for (ButtonShowSlider slot : findAll(robot().getMidGroup(), ButtonShowSlider.class))
			assertNull(slot.getUserObject());
		assertEquals(GameManager.STAGE_ASSEMBLE_ANIMATION, GameManager.currentGameStage);

		// Partway through the animation the stage root is shaken off x = 0; after another 4 s the
		// game is back to normal and the root is at rest.
		device.seconds(4.5f);
		assertNotEquals(0f, IRobotStages.animation(game).getRoot().getX(), 0f); // shaking
		device.seconds(4.0f);
		assertEquals(GameManager.STAGE_NORMAL, GameManager.currentGameStage);
		assertEquals(0f, IRobotStages.animation(game).getRoot().getX(), 0f);

		goToRobotScreen();
		// Coming back to the robot screen must move the shared atom counter group onto it again.
		assertSame("the robot screen shows the atom counter again", robot(), GameManager.AtomGroup.getStage());
	}

	@Test
	public void aBadNameIsRefusedAndCancellingEmptiesTheSlots() throws InterruptedException {
		openRobotScreen();
		fitAll();
		// Each of these names is refused: one with non-Latin characters, an empty one, thirteen
		// letters, and one with a space.
		for (String name : new String[] {"名字", "", "abcdefghijklm", "a b"}) {
			device.tap(assembleButton());
			answerName(name);
			OneStringPopWin message = find(robot().getRoot(), OneStringPopWin.class);
			assertNotNull(findLabel(message, "在这个版本中"));
			device.tap(message);
			assertNull(find(robot().getRoot(), RobotNamePop.class));
		}
		assertTrue(UserManager.user.getRobotIdMap().isEmpty());
		assertEquals(GameManager.STAGE_ROBOT, GameManager.currentGameStage);

		device.tap(assembleButton());
		// The negative button cancels naming; this empties the slots and builds no robot.
		nameDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleMainLooper();
		device.frame();
		assertNull(find(robot().getRoot(), RobotNamePop.class));
		assertNull(robot().getHeadGroup().getUserObject());
		assertTrue(UserManager.user.getRobotIdMap().isEmpty());
	}

	@Test
	public void anArmInTheShieldSlotAttacksAndAdditionsCompound() throws InterruptedException {
		// Without BAIHU, BINGJIAN is fitted in both the arm and the shield slot.
		launchToMain();
		Map<Integer, Integer> parts = UserManager.user.getComponentIdCountMap();
		parts.put(STORM, 1);
		parts.put(BINGJIAN, 2);
		parts.put(SILUN, 1);
		parts.put(GATLIN, 1);
		parts.put(RobotComponents.MISSILE.getId(), 1);
		goToRobotScreen();
		fit(robot().getHeadGroup(), STORM);
		fit(robot().getArmGroup(), BINGJIAN);
		fit(robot().getArmShieldGroup(), BINGJIAN);
		fit(robot().getLagGroup(), SILUN);
		fit(robot().getAdditionalR(), GATLIN);
		// With GATLIN in the right addition slot, only MISSILE is offered to the left one.
		assertEquals("a held-once addition already fitted is not offered again",
				List.of(RobotComponents.MISSILE.getId()), listedIds(robot().getAdditionalL()));
		ButtonShowSlider left = robot().getAdditionalL();
		device.tap(left);
		// The list should open with its x at the slot's horizontal centre in stage coordinates,
		// within 1 pixel.
		float centre = left.localToStageCoordinates(new Vector2(left.getWidth() / 2, 0)).x;
		assertEquals("the left slot's list opens at its centre", centre, find(robot().getRoot(), ComponentSliderPop.class).getX(), 1f);
		device.tap(10, 10);
		device.seconds(0.4f);
		fit(robot().getAdditionalL(), RobotComponents.MISSILE.getId());
		device.tap(assembleButton());
		answerName("Twin");
		List<Object> stored = UserManager.user.getRobotIdMap().values().iterator().next();
		// (4 × 60 + 30) × 1.1 × 1.15 = 341.55; an arm in the shield slot adds attack, and the
		// additions multiply together.
		assertEquals((60 + 60 + 60 + 60 + 30) * 1.1f * 1.15f, (Float) stored.get(GameManager.ROBOT_POWER), 0.01f);
		// Defence comes out at exactly 30 with this fit.
		assertEquals(30f, (Float) stored.get(GameManager.ROBOT_DEFEND), 0f);
		assertTrue("both arms and every other part are taken", UserManager.user.getComponentIdCountMap().isEmpty());
	}

	@Test
	public void aPartHeldOnceAndFittedIsNotOfferedToTheOtherSlot() throws InterruptedException {
		launchToMain();
		// With one of each, fitting BINGJIAN in the arm slot leaves only BAIHU for the shield
		// slot.
		UserManager.user.getComponentIdCountMap().put(BINGJIAN, 1);
		UserManager.user.getComponentIdCountMap().put(BAIHU, 1);
		goToRobotScreen();
		fit(robot().getArmGroup(), BINGJIAN);
		assertEquals(List.of(BAIHU), listedIds(robot().getArmShieldGroup()));
	}

	@Test
	public void assemblingTakesOnePerSlotAndSkipsAnEmptyAddition() throws InterruptedException {
		launchToMain();
		Map<Integer, Integer> parts = UserManager.user.getComponentIdCountMap();
		parts.put(STORM, 3);
		parts.put(BINGJIAN, 3);
		parts.put(SILUN, 1);
		// A robot built by hand; -1 marks each addition slot as empty.
		com.lansarix.youseitou.mi.entities.Robot robot = new com.lansarix.youseitou.mi.entities.Robot();
		robot.setHeadId(STORM);
		robot.setArmId(BINGJIAN);
		robot.setShieldId(BINGJIAN);
		robot.setLagId(SILUN);
		robot.setAdditionL(-1);
		robot.setAdditionR(-1);
		robot().assembleRobot(robot);
		// One of each fitted part is taken (STORM 3 to 2, BINGJIAN 3 to 1); SILUN drops to zero
		// and leaves the map, and the empty additions take nothing.
		assertEquals(Map.of(STORM, 2, BINGJIAN, 1), parts);
	}
}
