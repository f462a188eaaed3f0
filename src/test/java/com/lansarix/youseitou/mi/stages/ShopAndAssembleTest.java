/*
 * Tests the shop and the assemble screen under Robolectric: buying materials with crystals, the
 * buy-count stepper, moving between screens, the rotating part disk and its memo panel, and making
 * parts from materials and design books. Most tests open a screen from the main stage, change the
 * user's material and balance maps directly, tap through popups, and check the maps afterwards.
 * The last test checks part prices and list sizes from RobotComponents.
 */
package com.lansarix.youseitou.mi.stages;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.GameTestBase;
import com.lansarix.youseitou.mi.IRobotStages;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.StageFor4Part;
import com.lansarix.youseitou.mi.device.GLThreadDriver;
import com.lansarix.youseitou.mi.entities.EC;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.impls.CButton;
import com.lansarix.youseitou.mi.impls.CLabel;
import com.lansarix.youseitou.mi.popwindow.AssembleElectronPop;
import com.lansarix.youseitou.mi.popwindow.OneStringPopWin;
import com.lansarix.youseitou.mi.teisu.BuhenType;
import com.lansarix.youseitou.mi.teisu.RobotComponents;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopAndAssembleTest extends GameTestBase {

	/**
	 * The shop as a StageFor4Part, which gives access to its stage-change button back to the main
	 * screen.
	 */
	private StageFor4Part shop() {
		return (StageFor4Part) IRobotStages.shop(game);
	}

	private AssembleStage assemble() {
		return (AssembleStage) IRobotStages.assemble(game);
	}

	/** The list cell whose user object is the entity with this id. */
	private static Group cell(Group root, Class<? extends Entity> type, int id) {
		// Searches depth-first, so the first matching group is returned; null means no cell
		// carries that entity.
		for (Group group : findAll(root, Group.class))
			if (type.isInstance(group.getUserObject()) && ((Entity) group.getUserObject()).getEnumId() == id) return group;
		return null;
	}

	private void openShop() throws InterruptedException {
		launchToMain();
		device.tap(((MainStage) IRobotStages.main(game)).btnShopping);
		device.frame();
	}

	@Test
	public void buyingPartsTakesQuantityTimesPrice() throws InterruptedException {
		openShop();
		// The shop lists twelve resources.
		assertEquals(12, ShoppingStage.ALLRESOURCE.size());
		// Already holding 4 transistors, so the panel first shows 4.
		UserManager.user.getElectronIdCountMap().put(1, 4);
		Group transistor = cell(shop().getRoot(), EC.class, 1);
		assertNotNull(findLabel(transistor, "晶体管"));
		device.tap(transistor);
		device.seconds(0.4f);
		// The plus button is the parent of the ICONS[0][2] image, and its parent is the buy panel.
		Actor plus = image(shop().getRoot(), GameManager.ICONS[0][2]).getParent();
		Group panel = plus.getParent();
		assertNotNull(findLabel(panel, "4"));
		// The count starts at 5 and steps by 5: two taps on plus and one on minus give 5 + 5 + 5 -
		// 5 = 10.
		device.tap(plus);
		device.tap(plus);
		device.tap(image(panel, GameManager.ICONS[1][2]).getParent());
		assertNotNull(findLabel(panel, "10"));
		device.tap(image(panel, ((TextureRegionDrawable) GameManager.DRAWABLE_BUTTON_OK).getRegion()).getParent());
		// Ten at price 2 costs 20, taken from the starting 300.
		assertEquals(300 - 10 * 2, UserManager.user.getCurrentDollars());
		// 4 already held plus 10 bought gives 14.
		assertEquals(Integer.valueOf(14), UserManager.user.getElectronIdCountMap().get(1));
		assertTrue(savedUser().length() > 0);
		device.seconds(0.5f);
		// After half a second the panel has slid off to the left.
		assertTrue("the panel slides away", panel.getX() < 0);
	}

	@Test
	public void buyingWithTooFewCrystalsChangesNothingAndCanBeRetried() throws InterruptedException {
		openShop();
		// Nine crystals is one short of the cost of 10.
		UserManager.user.setCurrentDollars(9);
		device.tap(cell(shop().getRoot(), EC.class, 1)); // 5 transistors at 2
		device.seconds(0.4f);
		Actor buy = image(shop().getRoot(), ((TextureRegionDrawable) GameManager.DRAWABLE_BUTTON_OK).getRegion()).getParent();
		device.tap(buy);
		// A refused buy changes neither the balance nor the materials map.
		assertEquals(9, UserManager.user.getCurrentDollars());
		assertFalse(UserManager.user.getElectronIdCountMap().containsKey(1));
		OneStringPopWin message = find(shop().getRoot(), OneStringPopWin.class);
		// Dismissing the message and raising the balance to 10 lets the same buy button succeed,
		// spending it to 0.
		device.tap(message);
		UserManager.user.setCurrentDollars(10);
		device.tap(buy);
		assertEquals(0, UserManager.user.getCurrentDollars());
		assertEquals(Integer.valueOf(5), UserManager.user.getElectronIdCountMap().get(1));
	}

	@Test
	public void theShopLeadsToTheMainAndAssembleScreens() throws InterruptedException {
		openShop();
		// Every stage-change button except the one to the main screen leads to the assemble
		// screen.
		for (Button button : findAll(shop().getRoot(), com.lansarix.youseitou.mi.abs.ChangeStageButton.class))
			if (button != shop().getBtnToMain()) device.tap(button);
		assertEquals(GameManager.STAGE_ASSEMBLE, GameManager.currentGameStage);
		// A frame lets the assemble stage build before its back button is tapped.
		device.frame();
		device.tap(assemble().getBtnToMain());
		assertEquals(GameManager.STAGE_NORMAL, GameManager.currentGameStage);
	}

	private void openAssemble() throws InterruptedException {
		launchToMain();
		device.tap(((MainStage) IRobotStages.main(game)).btnAssemble);
		// 0.6 s lets the assemble screen finish showing.
		device.seconds(0.6f);
	}

	@Test
	public void theDiskListsOneTypeAtATimeAndACardFillsTheMemo() throws InterruptedException {
		openAssemble();
		// At first, parts of both types are listed.
		assertNotNull(findLabel(assemble().getRoot(), "风暴"));
		assertNotNull(findLabel(assemble().getRoot(), "冰箭"));
		// The disk is the parent of the ICONS[3][0] image.
		Group disk = image(assemble().getRoot(), GameManager.ICONS[3][0]).getParent();
		tapAt(disk, disk.getWidth() * 0.95f, disk.getHeight() * 0.1f); // the part of the disk on screen
		device.seconds(0.7f);
		assertEquals(0f, disk.getRotation(), 0.01f);
		assertNotNull(findLabel(assemble().getRoot(), "风暴"));
		assertNull(findLabel(assemble().getRoot(), "冰箭"));

		// Drags 60 pixels in screen y from a point 10 pixels right of the disk's centre, which
		// turns the disk to -90 degrees and switches the list to the other type.
		Vector2 centre = assemble().stageToScreenCoordinates(disk.localToStageCoordinates(new Vector2(disk.getWidth() / 2 + 10, disk.getHeight() / 2)));
		device.drag(centre.x, centre.y, centre.x, centre.y + 60);
		device.seconds(0.7f);
		assertEquals(-90f, disk.getRotation(), 0.01f);
		assertNull(findLabel(assemble().getRoot(), "风暴"));
		assertNotNull(findLabel(assemble().getRoot(), "冰箭"));

		// Tapping the GUISHOU card's first child fills the memo with its level label in blue, its
		// name and a value of 80.
		Group guishou = cell(assemble().getRoot(), com.lansarix.youseitou.mi.entities.RoboBuhen.class, RobotComponents.GUISHOU.getId());
		device.tap(guishou.getChildren().first());
		device.seconds(1f);
		Label level = findLabel(memo(), "专家级");
		assertEquals(Color.BLUE, level.getColor());
		assertNotNull(findLabel(memo(), "鬼手"));
		assertNotNull(findLabel(memo(), ": 80"));
	}

	/**
	 * Turns local actor coordinates into stage, then screen, coordinates, because device.tap takes
	 * screen points.
	 */
	private void tapAt(Actor actor, float x, float y) {
		Vector2 point = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
		device.tap(point.x, point.y);
	}

	/**
	 * memoGroup is private, so it is read by reflection; any reflection failure ends the test as
	 * an AssertionError.
	 */
	private Group memo() {
		try {
			java.lang.reflect.Field memo = AssembleStage.class.getDeclaredField("memoGroup");
			memo.setAccessible(true);
			return (Group) memo.get(assemble());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The card's assemble button may be off screen, so it is scrolled into view first; the
	 * returned popup is null if the tap opened none.
	 */
	private AssembleElectronPop openAssemblyOf(RobotComponents part) {
		Group card = cell(assemble().getRoot(), com.lansarix.youseitou.mi.entities.RoboBuhen.class, part.getId());
		CButton assembleButton = find(card, CButton.class);
		scrollIntoView(assembleButton);
		device.tap(assembleButton);
		return find(assemble().getRoot(), AssembleElectronPop.class);
	}

	/**
	 * The second bottom button confirms; the first closes the popup without assembling.
	 */
	private Button okOf(AssembleElectronPop pop) {
		return findAll(pop.getBottomGroup(), Button.class).get(1);
	}

	@Test
	public void assemblingAPartSpendsItsMaterials() throws InterruptedException {
		openAssemble();
		// 12 of material 0 and 30 of material 1 cover the needs of 10 and 30, so both lines are
		// blue.
		UserManager.user.getElectronIdCountMap().put(0, 12);
		UserManager.user.getElectronIdCountMap().put(1, 30);
		AssembleElectronPop pop = openAssemblyOf(RobotComponents.LINGZHI);
		assertEquals(Color.BLUE, findLabel(pop, "电子管 × 12/10").getColor());
		assertEquals(Color.BLUE, findLabel(pop, "晶体管 × 30/30").getColor());
		device.tap(okOf(pop));
		// 12 - 10 leaves 2 of material 0; material 1 falls to zero and its key is removed.
		assertEquals(Integer.valueOf(2), UserManager.user.getElectronIdCountMap().get(0));
		assertFalse(UserManager.user.getElectronIdCountMap().containsKey(1));
		assertEquals(Integer.valueOf(1), UserManager.user.getComponentIdCountMap().get(RobotComponents.LINGZHI.getId()));
		assertTrue(savedUser().length() > 0);
		// After the 3.2 s result animation, a tap at screen centre closes the popup.
		device.seconds(3.2f);
		device.tap(GLThreadDriver.WIDTH / 2f, GLThreadDriver.HEIGHT / 2f);
		assertNull(pop.getStage());
	}

	@Test
	public void missingMaterialsAreListedAndNothingIsSpent() throws InterruptedException {
		openAssemble();
		// With only 5 of material 1 and none of material 0, the short line turns dark gray.
		UserManager.user.getElectronIdCountMap().put(1, 5);
		AssembleElectronPop pop = openAssemblyOf(RobotComponents.LINGZHI);
		assertEquals(Color.DARK_GRAY, findLabel(pop, "晶体管 × 5/30").getColor());
		device.tap(okOf(pop));
		Label message = findLabel(find(assemble().getRoot(), OneStringPopWin.class), "数量不足");
		// Each missing material gets its own line, and the message starts and ends with a newline.
		assertEquals("\n电子管数量不足\n晶体管数量不足\n", message.getText().toString());
		assertEquals(Integer.valueOf(5), UserManager.user.getElectronIdCountMap().get(1));
		assertNull(UserManager.user.getComponentIdCountMap().get(RobotComponents.LINGZHI.getId()));
		device.tap(message);
		device.tap(findAll(pop.getBottomGroup(), Button.class).get(0));
		assertNull(pop.getStage());
	}

	@Test
	public void aDesignedPartNeedsADesignBookAndSpendsOne() throws InterruptedException {
		openAssemble();
		// Materials are enough, but no design book (id 1000) is held yet.
		UserManager.user.getElectronIdCountMap().put(50, 20);
		UserManager.user.getElectronIdCountMap().put(100, 5);
		AssembleElectronPop pop = openAssemblyOf(RobotComponents.HUANXUE);
		// The popup shows the ICONS[0][0] image for a part that needs a design book.
		assertNotNull(image(pop, GameManager.ICONS[0][0]));
		device.tap(okOf(pop));
		assertNotNull(findLabel(assemble().getRoot(), "您没有式样书，无法完成装配"));
		assertNull(UserManager.user.getComponentIdCountMap().get(RobotComponents.HUANXUE.getId()));
		device.tap(find(assemble().getRoot(), OneStringPopWin.class));

		// With one design book held, assembling takes the book and material 50 completely.
		UserManager.user.getSiyouIdCountMap().put(1000, 1);
		device.tap(okOf(pop));
		assertFalse(UserManager.user.getSiyouIdCountMap().containsKey(1000));
		assertFalse(UserManager.user.getElectronIdCountMap().containsKey(50));
		assertEquals(Integer.valueOf(1), UserManager.user.getComponentIdCountMap().get(RobotComponents.HUANXUE.getId()));
	}

	@Test
	public void buyCountStepsByFiveBetweenFiveAndNinetyFive() throws InterruptedException {
		openShop();
		ShoppingStage shop = (ShoppingStage) shop();
		EC ec = ShoppingStage.ALLRESOURCE.get(0);
		CLabel count = new CLabel("90", GameManager.fontDollar36);
		// Stepping up from 90 gives 95, and a second step stays at 95; stepping down from 5 stays
		// at 5.
		shop.setBuyCount(count, true, ec);
		assertEquals(95, ec.getNumber());
		shop.setBuyCount(count, true, ec);
		assertEquals("95", count.getText().toString());
		assertEquals(95, ec.getNumber());
		count.setText("5");
		ec.setNumber(5);
		shop.setBuyCount(count, false, ec);
		assertEquals("5", count.getText().toString());
		assertEquals(5, ec.getNumber());
	}

	@Test
	public void anExactBalanceBuysAndLeavesNothing() throws InterruptedException {
		openShop();
		EC ec = ShoppingStage.ALLRESOURCE.get(ShoppingStage.ALLRESOURCE.size() - 1); // id 55 at 5
		// 60 at 5 each costs exactly the starting 300.
		ec.setNumber(60);
		assertTrue(((ShoppingStage) shop()).onBuy(ec));
		assertEquals(0, UserManager.user.getCurrentDollars());
		// With the balance at 0 the second buy fails, and the count stays at 60.
		assertFalse(((ShoppingStage) shop()).onBuy(ec));
		assertEquals(Integer.valueOf(60), UserManager.user.getElectronIdCountMap().get(55));
	}

	@Test
	public void partPricesAndLists() {
		// Price of part 101 is 50, 102 is 100, 103 is 200.
		assertEquals(50, RobotComponents.getPrice(101));
		assertEquals(100, RobotComponents.getPrice(102));
		assertEquals(200, RobotComponents.getPrice(103));
		// A part's price is its materials at their unit prices: 10 at 1 plus 30 at 2 gives 70 for
		// LINGZHI, and AIX comes to 700.
		assertEquals(10 * 1 + 30 * 2, RobotComponents.getPrice(RobotComponents.LINGZHI.getId()));
		assertEquals(5 * 100 + 200, RobotComponents.getPrice(RobotComponents.AIX.getId()));
		// There are 24 parts in all: 6 heads, 3 additions and 5 legs, with BXZ the fifth leg.
		assertEquals(24, RobotComponents.createEntityList().size());
		assertEquals(6, RobotComponents.createEntityList(BuhenType.HEAD).size());
		assertEquals(3, RobotComponents.createEntityList(BuhenType.ADDITION).size());
		assertEquals(5, RobotComponents.createEntityList(BuhenType.LAG).size());
		assertEquals(RobotComponents.BXZ.getId(), RobotComponents.createEntityList(BuhenType.LAG).get(4).getEnumId());
		// createEntityList(20, 101) gives five entries, and createEntityList(30, 100) gives none.
		assertEquals(5, RobotComponents.createEntityList(20, 101).size());
		assertTrue(RobotComponents.createEntityList(30, 100).isEmpty());
	}
}
