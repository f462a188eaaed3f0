/*
 * Previews sending a robot to a match and commits the entry on confirm. setMatch, setRobot,
 * setItem and setRepairImage must be called before the popup is added to a stage, because adding
 * it builds the middle section from the match and robot, and closing reads the item and image. It
 * spins and grows in, then slides in the robot panel, and only after that slide does it accept the
 * OK button. Confirming writes timing, chance and offset onto the match and robot, saves, plays a
 * travel animation over a map chosen by match id, and closes every popup on MainStage.
 */
package com.lansarix.youseitou.mi.popwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.HealthBar;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.PanelPopFor3Part;
import com.lansarix.youseitou.mi.entities.EntityMatch;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.impls.BtnRepair;
import com.lansarix.youseitou.mi.impls.CLabel;
import com.lansarix.youseitou.mi.stages.MainStage;
import com.lansarix.youseitou.mi.teisu.Match;

public class ReviewResultPop extends PanelPopFor3Part {
	public ReviewResultPop(String title) {
		super(title);
		// Starts invisible and upside down around its centre; scaling to 1 and rotating to 0 run
		// together for 0.3 s before the robot panel is built.
		setScale(0);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setRotation(-180);
		addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.rotateTo(0, 0.3f)),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						showRobotAnimation();
					}
				})));

	}

	private void showRobotAnimation() {
		Group group = new Group();
		group.setSize(middleGroup.getWidth(), middleGroup.getHeight() * 0.4f);
		// Placed one full width to the left of the middle group and later slid right by that
		// width, so it ends flush at x 0.
		group.setPosition(-middleGroup.getWidth(), middleGroup.getHeight() * 0.6f);
		middleGroup.addActor(group);
		Image imgRobot = new Image(robot.getRegion());
		imgRobot.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		imgRobot.setPosition(group.getWidth() - GameManager.MARGIN * 2, group.getHeight() - GameManager.MARGIN,
				Align.topRight);
		group.addActor(imgRobot);

		CLabel robotNameLabel = new CLabel(robot.getName(), Align.center);
		// Names longer than 7 characters get a label 15% rather than 20% of the panel height.
		if (robot.getName().length() > 7) {
			robotNameLabel.setSize(imgRobot.getWidth() * 2, group.getHeight() * 0.15f);
		} else {
			robotNameLabel.setSize(imgRobot.getWidth() * 2, group.getHeight() * 0.2f);
		}
		robotNameLabel.setPosition(imgRobot.getX(Align.center), imgRobot.getY() - GameManager.MARGIN / 2,
				Align.top);
		group.addActor(robotNameLabel);
		// 健康值

		healthBar = new HealthBar();
		// The bar runs from the left margin to two margins short of the robot image.
		healthBar.setSize(imgRobot.getX() - GameManager.MARGIN * 2, GameManager.BUTTON_SIZE / 4);
		healthBar.setPosition(GameManager.MARGIN, imgRobot.getY(Align.center), Align.topLeft);
		healthBar.setRobot(robot);
		group.addActor(healthBar);
		// 修复按钮
		if (!robot.isNew()) {
			// Only a robot that is not new gets a repair button; a finished repair reruns the
			// chance estimate and fades the memo.
			final BtnRepair btnRepair = new BtnRepair(robot,this) {
				@Override
				protected void repairedAfter() {
					repaired();
				}
			};
			btnRepair.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE / 2);
			btnRepair.setPosition(robotNameLabel.getX() / 2, robotNameLabel.getY(), Align.bottom);
			btnRepair.setHealthBar(healthBar);
			btnRepair.setMemoLabel(memoLabel);
			group.addActor(btnRepair);
		}
		// enable stays false until the slide ends, so OK taps during the intro are ignored.
		group.addAction(Actions.sequence(Actions.moveBy(group.getWidth(), 0, 0.4f), Actions.run(new Runnable() {
			@Override
			public void run() {
				enable = true;
			}
		})));

	}

	private void repaired() {
		previewChance(middleGroup);
		memoLabel.addAction(Actions.fadeOut(2));

	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// setStage also runs with null when the popup is detached, so the middle section is built
		// only on attach.
		if (stage != null) {
			createMiddleGroup(middleGroup);
		}
	}

	private EntityMatch match;
	private Robot robot;
	private CLabel chanceLabel;
	private boolean enable = false;
	private CLabel memoLabel;
	private Image repairImage;
	private HealthBar healthBar;

	private void previewChance(Group parent) {
		// Dropping the previous label lets this run again after a repair without stacking labels.
		parent.removeActor(chanceLabel);
		// 估算胜率
		float chance = robot.getPower() / match.getValue() * 100;
		// The estimate is power over match value as a percent; anything above 100 shows as 99.99,
		// while exactly 100 is kept.
		if (chance > 100) {
			chance = 99.99f;
		}

		// Bands are 75 and up green, 50 up to 75 yellow, and below 50 red; a value of 60 shows
		// yellow.
		if (chance >= 75) {
			chanceLabel = new CLabel(
					"[WHITE]胜率估算： [][GREEN]" + String.format("%.2f", chance) + "%[]", Align.left);
		} else if (chance < 75 && chance >= 50) {
			chanceLabel = new CLabel(
					"[WHITE]胜率估算： [][YELLOW]" + String.format("%.2f", chance) + "%[]", Align.left);
		} else {
			chanceLabel = new CLabel(
					"[WHITE]胜率估算： [][RED]" + String.format("%.2f", chance) + "%[]", Align.left);
		}
		chanceLabel.setSize(parent.getWidth() - GameManager.MARGIN * 2, parent.getHeight() * 0.08f);
		// The chance label sits at the bottom margin; the schedule and memo labels stack above it
		// one margin apart.
		chanceLabel.setPosition(GameManager.MARGIN, GameManager.MARGIN);
		parent.addActor(chanceLabel);
	}

	@Override
	protected void createMiddleGroup(Group parent) {
		// 胜率估算
		previewChance(parent);
		// 赛程估算
		int minSchedule = Match.getMinSchedule(match.getId());
		int maxSchedule = Match.getMaxSchedule(match.getId());
		// The range is in minutes and is converted to hours for display, so a draw of 90 shows as
		// 1.5. The schedule committed on OK is drawn again, so it need not match this figure.
		float reviewScheduleHours = GameManager.randomInt(minSchedule, maxSchedule) / 60f;
		CLabel scheduleLabel = new CLabel(
				"赛程推断：" + String.format("%.1f", reviewScheduleHours) + "小时", Align.left);
		scheduleLabel.setSize(chanceLabel.getWidth(), chanceLabel.getHeight());
		scheduleLabel.setPosition(chanceLabel.getX(), chanceLabel.getY(Align.top) + GameManager.MARGIN);
		parent.addActor(scheduleLabel);
		// 提示
		String memo = "您的胜率越低，获得的奖励也越丰厚";
		// A robot that is not new gets a warning in place of the reward hint.
		if (!robot.isNew()) {
			memo = "让带伤的战士出战获得的奖励将很少";
		}
		memoLabel = new CLabel(memo, Align.center);
		memoLabel.setColor(Color.YELLOW);
		memoLabel.setSize(chanceLabel.getWidth(), chanceLabel.getHeight() * 0.7f);
		memoLabel.setPosition(scheduleLabel.getX(), scheduleLabel.getY(Align.top) + GameManager.MARGIN);
		parent.addActor(memoLabel);
	}

	@Override
	protected void createItem(Group item) {

	}

	@Override
	protected void addActorInBottomGroup(Group parent, int cancelButtonPosition) {
		super.addActorInBottomGroup(parent, cancelButtonPosition);
		// 确认按钮
		Button btnOK = new Button(GameManager.DRAWABLE_BUTTON_OK);
		// Sized like the cancel button from the parent's bottom section and pinned to the right
		// margin.
		btnOK.setSize(cancelButton.getWidth(), cancelButton.getHeight());
		btnOK.setPosition(parent.getWidth() - GameManager.MARGIN, parent.getHeight() / 2, Align.right);
		parent.addActor(btnOK);
		btnOK.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Ignored until the robot panel has finished sliding in.
				if (enable) {
					// 设置比赛开始时间，和比赛时长
					match.setStartTimeMillis(System.currentTimeMillis());
					match.setSchedule(GameManager.randomInt(Match.getMinSchedule(match.getId()),
							Match.getMaxSchedule(match.getId())));
					// The schedule is in minutes, so 90 minutes ends 5,400,000 ms after the start.
					match.setEndTimeMillis(
							match.getStartTimeMillis() + match.getSchedule() * 60 * 1000);
					match.setRobotId(robot.getEnumId());
					// 设置机器人的匹配的赛程
					robot.setMatchId(match.getId());
					// 设置胜率
					float chance = robot.getPower() / match.getValue();
					// The stored chance is a fraction, capped at 0.9999 when power exceeds the
					// match value.
					if (chance > 1) {
						chance = 0.9999f;
					}
					robot.setChance(chance);
					// 设置偏移值
					int offset = GameManager.randomInt(0, 1) == 0
							? GameManager.randomInt(1, 10) : -GameManager.randomInt(1, 10);
					// offset is 1 to 10 with a random sign; for value 200, defend 30 and offset
					// -4, the off value is 50 - 30 - 4 = 16.
					robot.setOffValue(match.getValue() / 4 - robot.getDefend() + offset);
					UserManager.addMotimonoToUser(robot);
					GameManager.saveUserInfo();
					// The stage is captured before remove(), which detaches the popup so getStage
					// would no longer reach MainStage; the animation is started before removal for
					// the same reason.
					Stage stage = getStage();
					showJoinAnimation(match);
					remove();
					((MainStage) stage).closeAllPop();
				}

			}
		});
	}

	private Group animationGroup;

	/**
	 * Covers the whole stage, starting one popup width to the right and sliding to 0 in 0.3 s
	 * before the vehicle is added; the vehicle's own move ends with close, which removes the group
	 * and disposes the map texture.
	 */
	private void showJoinAnimation(EntityMatch match) {
		animationGroup = new Group();
		animationGroup.setSize(getStage().getWidth(), getStage().getHeight());
		animationGroup.setPosition(getWidth(), 0);
		Image norimono = null;
		Action close = Actions.run(new Runnable() {

			@Override
			public void run() {
				// Reads the texture field when the animation ends, after one of the branches below
				// has assigned it.
				closeAnimationGroup(texture);
			}
		});
		// Ids below 3 use the first map and row 0 of ICONS, ids 3 to 6 use the second map and row
		// 1, and higher ids use the third map and row 2.
		if (match.getId() < 3) {
			texture = new Texture(Gdx.files.internal("mapcity.jpg"));
			norimono = new Image(GameManager.ICONS[0][3]);
			norimono.setOrigin(Align.center);
			norimono.setSize(animationGroup.getWidth() * 0.9f, animationGroup.getHeight() * 0.26f);
			norimono.setScaling(Scaling.fill);
			// Enters from off the left edge and ends past the right edge, lower down, over 3 s
			// while growing by 30% of its starting width in both dimensions.
			norimono.setPosition(-norimono.getWidth(), animationGroup.getHeight() * 0.42f);
			norimono.addAction(Actions.sequence(
					Actions.parallel(Actions.moveToAligned(animationGroup.getWidth(),
							animationGroup.getHeight() * 0.15f, Align.bottomLeft, 3),
							Actions.sizeBy(norimono.getWidth() * 0.3f, norimono.getWidth() * 0.3f, 3)),
					close));

		} else if (match.getId() <= 6) {
			texture = new Texture(Gdx.files.internal("mapsea.jpg"));
			norimono = new Image(GameManager.ICONS[1][3]);
			norimono.setOrigin(Align.center);
			norimono.setSize(animationGroup.getWidth() * 0.6f, animationGroup.getHeight() / 8);
			norimono.setScaling(Scaling.fill);
			// Starts at the right edge and moves until its top-right corner reaches x 0 over 6 s.
			norimono.setPosition(animationGroup.getWidth(), animationGroup.getHeight() * 0.4f);
			norimono.addAction(Actions.sequence(Actions.parallel(Actions.moveToAligned(0, animationGroup.getHeight() * 0.2f, Align.topRight, 6),
					Actions.sizeBy(norimono.getWidth() * 0.3f, norimono.getWidth() * 0.3f, 6)), close));
		} else {
			texture = new Texture(Gdx.files.internal("maperth.jpg"));
			norimono = new Image(GameManager.ICONS[2][3]);
			norimono.setSize(animationGroup.getHeight() * 0.3f, animationGroup.getHeight() * 0.3f);
			// Starts above the top-left corner and travels diagonally to the bottom-right in 5 s
			// while its scale grows by 1.
			norimono.setPosition(0, animationGroup.getHeight(), Align.bottomRight);
			norimono.addAction(Actions.sequence(Actions.parallel(Actions.moveToAligned(animationGroup.getWidth(), 0, Align.bottomLeft, 5),
					Actions.scaleBy(1, 1, 5)), close));
		}
		Image imgBack = new Image(texture);
		imgBack.setFillParent(true);
		animationGroup.addActor(imgBack);
		// Copied into a local that the runnable can capture, since norimono is reassigned above.
		Image image = norimono;
		animationGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				animationGroup.addActor(image);

			}
		})));
		getStage().addActor(animationGroup);
	}

	private void closeAnimationGroup(Texture texture) {
		animationGroup.remove();
		texture.dispose();
	}

	@Override
	public void setTopBack(NinePatch topBack) {
		// The argument is ignored; each section always uses its fixed region with 20-pixel side
		// borders, and the middle one has no top or bottom border.
		super.setTopBack(new NinePatch(GameManager.REGIONS_POP3_BACK[0][1], 20, 20, 20, 20));
	}

	@Override
	protected void setMidBackground(NinePatch midBackNine) {
		super.setMidBackground(new NinePatch(GameManager.REGIONS_POP3_BACK[1][1], 20, 20, 0, 0));
	}

	@Override
	protected void setBottomBackground(NinePatch bottomBackNine) {
		super.setBottomBackground(new NinePatch(GameManager.REGIONS_POP3_BACK[2][1], 20, 20, 20, 20));
	}

	@Override
	protected void OnClose() {
		// Reverses the opening by rotating back to -180 while shrinking to 0 over 0.3 s, then
		// tears down.
		addAction(Actions.parallel(Actions.rotateTo(-180, 0.3f),
				Actions.sequence(Actions.scaleTo(0, 0, 0.3f), Actions.run(new Runnable() {
					@Override
					public void run() {
						// For a new robot, the repair image shown on the originating item is
						// removed.
						if (robot.isNew()) {
							item.removeActor(repairImage);
						}
						removeWithoutBackground();
						healthBar.dispose();
					}
				}))));
	}

	public void setMatch(EntityMatch match) {
		this.match = match;
	}

	public void setRobot(Robot robot) {
		this.robot = robot;
	}

	private Group item;

	public void setItem(Group item) {
		this.item = item;
	}

	public void setRepairImage(Image repairImage) {
		this.repairImage = repairImage;

	}

	private Texture texture;

}
