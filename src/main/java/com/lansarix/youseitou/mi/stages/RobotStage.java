/*
 * Builds the robot assembly screen inside the inherited middle group: slots for head, legs, arm,
 * shield and two add-ons, a body image, and reset and assemble buttons. Slots are laid out in the
 * order head, body, legs, arms, add-ons, because each later slot is placed from an earlier one's
 * Y. The first render loads the sprite sheet, sets the slot backgrounds and creates the two
 * buttons. Each slot holds its chosen part as its user object; the assemble listener reads every
 * slot, builds a Robot with a summed price and computed power, then opens a naming popup.
 * assembleRobot takes one count per used part id off the user's component map.
 */
package com.lansarix.youseitou.mi.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.ChangeStageButton;
import com.lansarix.youseitou.mi.abs.StageFor4Part;
import com.lansarix.youseitou.mi.entities.RoboBuhen;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.impls.ButtonShowSlider;
import com.lansarix.youseitou.mi.popwindow.RobotNamePop;
import com.lansarix.youseitou.mi.teisu.BuhenType;
import com.lansarix.youseitou.mi.teisu.RobotComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RobotStage extends StageFor4Part {
	private ButtonShowSlider additionalL;
	private ButtonShowSlider additionalR;
	private ButtonShowSlider armGroup;
	private ButtonShowSlider armShieldGroup;
	private Button btnAssemble;
	private Button btnReset;
	private Group bodyGroup;
	private ButtonShowSlider headGroup;
	private Texture resource;
	private TextureRegion[][] regResource;
	private ButtonShowSlider lagGroup;
	/**
	 * Edge gap as a fraction of midGroup's width or height, about 1/28; a width of 560 gives a gap
	 * of about 20.
	 */
	private float margin = 0.03571f;

	/**
	 * The inherited scroll and button groups are taken out so that the middle area holds only the
	 * robot slots and buttons.
	 */
	public RobotStage() {
		setTitle(GameManager.REGION_TITLE_ASSEMBLE);
		midGroup.removeActor(scrollGroup);
		midGroup.removeActor(buttonGroup);
		createRobotArea(midGroup);
	}

	/**
	 * Call order matters: the body is placed from the head's Y, the legs from the body's Y, and
	 * both arm slots from the head's Y.
	 */
	private void createRobotArea(Group midG) {
		createHeadGroup(midG);
		createBodyGroup(midG);
		createLagGroup(midG);
		createArmGroup(midG, Align.right);
		createArmGroup(midG, Align.left);
		createAdditionalGroup(midG, Align.right);
		createAdditionalGroup(midG, Align.left);
	}

	/**
	 * The add-on slot sits in a top corner, 0.23214 of the width by 0.125 of the height; the right
	 * one goes to additionalR and the left one to additionalL.
	 */
	private void createAdditionalGroup(Group midG, int lr) {
		ButtonShowSlider additionalPane = new ButtonShowSlider();// 增加栏
		additionalPane.setSize(midG.getWidth() * 0.23214f, midG.getHeight()
				* 0.125f);
		additionalPane.setBuhenType(BuhenType.ADDITION);
		if (lr == Align.right) {
			additionalPane.setPosition(
					midG.getWidth() - midG.getWidth() * margin,
					midG.getHeight() - midG.getHeight() * margin,
					Align.topRight);
			additionalR = additionalPane;
			midG.addActor(additionalR);
		} else {
			additionalPane.setPosition(midG.getWidth() * margin, 
					midG.getHeight() - midG.getHeight() * margin,
					Align.topLeft);
			additionalL = additionalPane;
			midG.addActor(additionalL);
		}
	}

	/**
	 * Sits at the bottom-left, level with the bottom edge of the legs slot, so lagGroup must
	 * already exist.
	 */
	private void createResetButton(final Group midG) {// 重置按钮
		btnReset = new Button(new TextureRegionDrawable(regResource[2][0]));
		btnReset.setSize(midG.getWidth() * 0.23214f, midG.getHeight() * 0.125f);
		btnReset.setPosition(midG.getWidth() * margin, lagGroup.getY());
		midG.addActor(btnReset);
		btnReset.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				reset(midG);
			}
		});
	}

	/**
	 * regResource must already hold the 3x3 grid from loadResource. Each call builds a new reset
	 * button and a new assemble button, which is why reset removes the old ones first.
	 */
	private void setButtonShowSliderBackground() {
		headGroup.setBackground(new Image(regResource[0][1]));// 头
		lagGroup.setBackground(new Image(regResource[2][1]));// 腿
		armShieldGroup.setBackground(new Image(regResource[1][2]));// 护盾
		armGroup.setBackground(new Image(regResource[1][0]));// 胳膊
		createResetButton(midGroup);
		createAssembleButton(midGroup);
		additionalR.setBackground(new Image(regResource[0][2]));
		additionalL.setBackground(new Image(regResource[0][0]));
	}

	/**
	 * A null user object is what marks a slot as empty, both for checkComponentsEnough and for the
	 * assemble loop.
	 */
	public void reset(Group midG) {// 重置
		for (Actor actor : midG.getChildren()) {
			if (actor instanceof ButtonShowSlider)
				actor.setUserObject(null);
		}
		// The backgrounds are set again and that builds new reset and assemble buttons, so the old
		// ones go.
		btnReset.remove();
		btnAssemble.remove();
		setButtonShowSliderBackground();
	}

	private void createAssembleButton(Group midG) {// 组装
		btnAssemble = new Button(new TextureRegionDrawable(regResource[2][2]));
		btnAssemble.setSize(midG.getWidth() * 0.23214f, midG.getHeight()
				* 0.125f);
		// Anchored by its bottom-right corner at the same Y as the reset button.
		btnAssemble.setPosition(getWidth() - getWidth() * margin,
				lagGroup.getY(), Align.bottomRight);
		midG.addActor(btnAssemble);
		// The listener finds the slots through the clicked actor's parent, so this button must
		// stay a direct child of midG.
		ClickAssembleRobot assembleRobot = new ClickAssembleRobot();
		btnAssemble.addListener(assembleRobot);
	}

	/**
	 * Collects the six part ids and lowers each one's count. A count of 3 becomes 2, and a count
	 * of 1 or less removes the entry. Ids that are not in the map, such as -1 for an empty add-on,
	 * are skipped. The same id used twice is lowered twice.
	 */
	public void assembleRobot(Robot robot) {// 组装机器人
		Map<Integer, Integer> componentIdCountMap = UserManager.user
				.getComponentIdCountMap();
		List<Integer> list = new ArrayList<Integer>();
		list.add(robot.getHeadId());
		list.add(robot.getLagId());
		list.add(robot.getArmId());
		list.add(robot.getShieldId());
		list.add(robot.getAdditionR());
		list.add(robot.getAdditionL());
		for (int i = 0; i < list.size(); i++) {
			int id = list.get(i);
			if (componentIdCountMap.containsKey(id)) {
				if (componentIdCountMap.get(id) <= 1) {
					componentIdCountMap.remove(id);
				} else
					componentIdCountMap.put(id, componentIdCountMap.get(id) - 1);
			}
		}
	}

	/**
	 * Its top edge sits one margin below the body's bottom edge. The OK-button background shows
	 * only until the sprite sheet is loaded.
	 */
	private void createLagGroup(Group midG) {// 腿部栏位
		lagGroup = new ButtonShowSlider();// 腿栏
		lagGroup.setSize(midG.getWidth() * 0.39285f, midG.getHeight() * 0.375f);
		// X坐标为菜单中点
		lagGroup.setPosition(midG.getWidth() / 2,
				bodyGroup.getY() - midG.getHeight() * margin,
				Align.top);
		midG.addActor(lagGroup);
		lagGroup.setBackground(new Image(GameManager.DRAWABLE_BUTTON_OK));
		lagGroup.setBuhenType(BuhenType.LAG);

	}

	/**
	 * This is a plain Group, not a slider, so the slot checks and the assemble loop pass over it.
	 * Its image is added in beRendered.
	 */
	private void createBodyGroup(Group midG) {// 身体栏位
		// 战士背景
		bodyGroup = new Group();
		bodyGroup.setSize(midG.getWidth() * 0.5f, midG.getHeight() * 0.3571f);
		// X坐标为菜单中点
		bodyGroup.setPosition(midG.getWidth() / 2,
				headGroup.getY() - midG.getHeight() * margin,
				Align.top);
		midG.addActor(bodyGroup);
	}

	/**
	 * Top-centred, one margin below the top of midG. The body and both arm slots hang from its Y.
	 */
	private void createHeadGroup(Group midG) {// 头部栏位
		headGroup = new ButtonShowSlider();
		midG.addActor(headGroup);
		headGroup.setSize(midG.getWidth() * 0.392857f,
				midG.getHeight() * 0.125f);
		headGroup.setPosition(midG.getWidth() / 2,
				midG.getHeight() - midG.getHeight() * margin,
				Align.top);
		headGroup.setBuhenType(BuhenType.HEAD);
	}

	// 创建剑和盾的显示栏位
	private void createArmGroup(Group midG, int lr) {
		ButtonShowSlider armGroup = new ButtonShowSlider();// 胳膊或护盾栏
		armGroup.setSize(midG.getWidth() * 0.17857f, midG.getHeight() * 0.60714f);
		switch (lr) {
		case Align.left:// 左
			armGroup.setPosition(midG.getWidth() * margin, headGroup.getY()
					- midG.getHeight() * margin, Align.topLeft);
			this.armGroup = armGroup;
			midG.addActor(this.armGroup);
			this.armGroup.setBuhenType(BuhenType.ARM);
			break;
		case Align.right:// 右
			armGroup.setPosition(midG.getWidth() - midG.getWidth() * margin,
					headGroup.getY() - midG.getHeight() * margin,
					Align.topRight);

			armShieldGroup = armGroup;
			midG.addActor(armShieldGroup);
			armShieldGroup.setBuhenType(BuhenType.SHIELD);
			break;
		}
	}

	@Override
	protected void createBottomArea(Group bG) {// 底部区域
		super.createBottomArea(bG);
		ChangeStageButton csBtn = new ChangeStageButton(
				new TextureRegionDrawable(GameManager.REGBUTTONMAIN[1][1]));
		csBtn.setWhereStage(GameManager.STAGE_ASSEMBLE);
		csBtn.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		csBtn.setPosition(bG.getWidth() - GameManager.MARGIN, bG.getHeight() - GameManager.MARGIN,
				Align.topRight);
		bG.addActor(csBtn);
	}

	/**
	 * Left empty because the constructor removes the scroll group.
	 */
	@Override
	protected void createScrollArea(Group sG) {
	}

	public ButtonShowSlider getHeadGroup() {
		return headGroup;
	}

	public ButtonShowSlider getArmShieldGroup() {
		return armShieldGroup;
	}

	public ButtonShowSlider getArmGroup() {
		return armGroup;
	}

	public ButtonShowSlider getLagGroup() {
		return lagGroup;
	}

	public ButtonShowSlider getAdditionalL() {
		return additionalL;
	}

	public ButtonShowSlider getAdditionalR() {
		return additionalR;
	}

	public Group getMidGroup() {
		return midGroup;
	}

	/**
	 * The null check limits loading and background setup to the first render. In libGDX, addActor
	 * takes the shared AtomGroup out of any previous parent first.
	 */
	@Override
	protected void beRendered() {
		if (resource == null) {
			loadResource();
			setButtonShowSliderBackground();
		}
		titleRightGroup.addActor(GameManager.AtomGroup);
		GameManager.AtomGroup.setPosition(GameManager.MARGIN / 2, GameManager.MARGIN);

		Image bodyBack = new Image(regResource[1][1]);
		bodyBack.setFillParent(true);
		bodyGroup.addActor(bodyBack);
	}

	/**
	 * Splits the sheet into a 3x3 grid of equal regions, indexed [row][column]; sizes use integer
	 * division by 3.
	 */
	private void loadResource() {// 加载资源
		resource = new Texture(Gdx.files.internal("assemble.png"));
		regResource = TextureRegion.split(resource, resource.getWidth() / 3,
				resource.getHeight() / 3);
	}

	/**
	 * r lives across clicks and flips once per add-on slot, so with two add-on slots it is back at
	 * its start value after each full pass.
	 */
	class ClickAssembleRobot extends ClickListener {// 点击组装按钮事件
		private boolean r = false;

		@Override
		public void clicked(InputEvent event, float x, float y) {
			Group midG = event.getTarget().getParent();
			// Every empty required slot has already started flashing by this point.
			boolean enough = this.checkComponentsEnough(midG);
			if (!enough)
				return;// 不足返回
			Robot robot = new Robot();
			robot.setEnumId(-1);
			robot.setMatchId(-1);
			int robotPrice = 0;// 机器人价格
			for (Actor comp : midG.getChildren()) {
				if (comp instanceof ButtonShowSlider) {
					RoboBuhen buhen = (RoboBuhen) comp.getUserObject();
					// Empty add-on slots add 0. The other slots are non-null here because
					// checkComponentsEnough passed.
					robotPrice += (buhen == null ? 0 : buhen.getPrice());
					switch (((ButtonShowSlider) comp).getBuhenType()) {
					case ARM:
						robot.setArmId(buhen.getEnumId());
						break;
					case LAG:
						robot.setLagId(buhen.getEnumId());
						break;
					case HEAD:
						robot.setHeadId(buhen.getEnumId());
						break;
					case SHIELD:
						robot.setShieldId(buhen.getEnumId());
						break;
					case ADDITION:
						if (r) {
							robot.setAdditionR(buhen == null ? -1 : buhen
									.getEnumId());
						} else
							robot.setAdditionL(buhen == null ? -1 : buhen
									.getEnumId());
						r = !r;
						break;
					}
				}
			}
			// calcPwr may set the defence through setDefendForShield, so the initial values are
			// copied only after it runs.
			robot.setPower(calcPwr(robot));
			robot.setInitPower(robot.getPower());
			robot.setInitDefend(robot.getDefend());
			robot.setPrice(robotPrice);
			RobotNamePop robotNamePop = new RobotNamePop(robot);// 创建机器人命名框并将robot传递进去
			RobotStage.this.addActor(robotNamePop);
		}

		/**
		 * Head, legs and arm values are summed, and a shield slot holding an ARM-type part adds to
		 * attack; otherwise the shield's value becomes defence. Each add-on whose id is not -1
		 * then raises power by its value as a percent, and the two compound. For example, 30+10+20
		 * plus a defence of 40 is 100; a left add-on of 10 gives 110, then a right add-on of 10
		 * gives 121.
		 */
		private float calcPwr(Robot robot) {
			int headValue = RobotComponents.getComponentsAttributeValue(robot
					.getHeadId());
			int lagValue = RobotComponents.getComponentsAttributeValue(robot
					.getLagId());
			int attackValue = RobotComponents.getComponentsAttributeValue(robot
					.getArmId());
			if (RobotComponents.getBuhenType(robot.getShieldId()) == BuhenType.ARM) {
				attackValue += RobotComponents
						.getComponentsAttributeValue(robot.getShieldId());
			} else
				robot.setDefendForShield(RobotComponents
						.getComponentsAttributeValue(robot.getShieldId()));
			float power = attackValue + headValue + lagValue
					+ robot.getDefend();
			if (robot.getAdditionL() != -1) {
				power += RobotComponents
						.getComponentsAttributeValue(robot.getAdditionL())
						* power / 100f;
			}
			if (robot.getAdditionR() != -1) {
				power += RobotComponents
						.getComponentsAttributeValue(robot.getAdditionR())
						* power / 100f;
			}
			return power;
		}

		/**
		 * Goes on after the first gap, so every empty required slot flashes. Empty add-on slots
		 * are allowed.
		 */
		private boolean checkComponentsEnough(Group midG) {// 组件是否齐全
			boolean result = true;
			for (final Actor btn : midG.getChildren()) {
			
				if (!(btn instanceof ButtonShowSlider))
					continue;
				if (btn.getUserObject() == null) {
					if (((ButtonShowSlider) btn).getBuhenType() == BuhenType.ADDITION)
						continue;
					result = false;
					// 设置背景红色
					// 实现闪烁四次
					Pixmap pix = new Pixmap((int) btn.getWidth(), (int) btn.getHeight(), Pixmap.Format.RGBA4444);
					pix.setColor(Color.RED);
					pix.fillRectangle(0, 0, pix.getWidth(), pix.getHeight());
					final Texture texFlash = new Texture(pix);
					pix.dispose();
					final Image imgFlash = new Image(texFlash);
					imgFlash.setFillParent(true);
					// Alpha starts at 0, so each of the four 0.05s fade-in and fade-out pairs goes
					// from invisible to red and back, 0.4s in all.
					imgFlash.setColor(imgFlash.getColor().r, imgFlash.getColor().g, imgFlash.getColor().b, 0);
					imgFlash.addAction(
						Actions.sequence(Actions.repeat(4, 
						Actions.sequence(
						Actions.fadeIn(0.05f),
						Actions.fadeOut(0.05f)
						)),Actions.run(new Runnable() {
						@Override
						public void run() {
							((ButtonShowSlider) btn).removeActor(imgFlash);
							// Once the flash ends and the overlay is removed, its texture is
							// freed.
							texFlash.dispose();
						}
					})
					));
					((ButtonShowSlider) btn).addActor(imgFlash);
				}
			}
			return result;
		}
	}
}
