/*
 * Builds the robot-assembly screen, where a four-slot rotating disk picks the component type whose
 * list fills the scroll area. A first tap on the disk swings it upright, loads the HEAD list and
 * only then attaches the drag listener to the bottom panel. After that, each drag rotates the disk
 * a quarter turn, moves `index` one slot and reloads the list for `types[index]`. Tapping a list
 * cell flashes a frame that flies into the memo panel, which then shows that component's details.
 * The cell's assemble button opens the confirmation popup instead.
 */
package com.lansarix.youseitou.mi.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.abs.ChangeStageButton;
import com.lansarix.youseitou.mi.abs.StageFor4Part;
import com.lansarix.youseitou.mi.entities.RoboBuhen;
import com.lansarix.youseitou.mi.impls.CButton;
import com.lansarix.youseitou.mi.impls.CLabel;
import com.lansarix.youseitou.mi.popwindow.AssembleElectronPop;
import com.lansarix.youseitou.mi.teisu.BuhenType;
import com.lansarix.youseitou.mi.teisu.RobotComponents;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen built on the four-part stage layout; the constructor wires every area, so nothing here
 * needs a later init call.
 */
public class AssembleStage extends StageFor4Part {
	private Texture texBackRobotAssemble;
	private ChangeStageButton btnAssembleRobot;

	/**
	 * Disk holding the four type buttons; rotating this group is what moves a button into the
	 * right-edge slot.
	 */
	private Group btnTypeGroup;
	/**
	 * Slot order follows the disk positions: 0 right, 1 top, 2 left, 3 bottom. The button at the
	 * right edge is always types[index].
	 */
	private BuhenType[] types = new BuhenType[4];
	/**
	 * Current slot into `types`, kept in 0..3 by wrapping in the drag listener.
	 */
	private int index = 0;
	/**
	 * Single confirmation popup shared by every cell's assemble button; each click swaps in that
	 * cell's entity before showing it.
	 */
	private AssembleElectronPop pop;
	/**
	 * Swipe handler for the disk; it only takes effect once `onDiskClick` adds it to
	 * `bottomGroup`.
	 */
	private DragListener listener;

	/**
	 * Order matters here: the texture must be loaded before `addOldMan` uses it, and the disk must
	 * exist before `addOldMan` measures its right edge. `memoGroup` is already non-null because
	 * field initializers run before this body.
	 */
	public AssembleStage() {
		loadResource();
		pop = new AssembleElectronPop("装配案确认");

		listener = new DragListener() {
			// Set to false while a quarter-turn animates, so a drag that continues during the turn
			// cannot queue another rotation.
			boolean enable = true;
			// Drag anchor in `bottomGroup` coordinates; `touchDown` sets it before any drag events
			// arrive.
			float initX = getTouchDownX(), initY = getTouchDownY();

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				initX = x;
				initY = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Drags that start to the right of the disk's right edge are ignored, so swipes
				// over the list and memo panel do not turn it.
				if (!enable || initX > btnTypeGroup.getX(Align.right))
					return;
				// Clockwise cases, with a 20-unit threshold: pulling down anywhere, pulling right
				// above the disk centre, or pulling left below it. All three match the direction a
				// clockwise turn moves the rim.
				if (y < (initY - 20)
						|| (x > (initX + 20) && initY > btnTypeGroup
								.getY(Align.center))
						|| (x < (initX - 20) && initY < btnTypeGroup
								.getY(Align.center))) {
					enable = false;
					// Negative degrees turn clockwise in scene2d, so the top slot (1) swings to
					// the right edge; this is why `index` goes up by one.
					btnTypeGroup.addAction(Actions.sequence(
							Actions.rotateBy(-90, 0.6f),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									enable = true;
									// Once the turn ends, the anchor resets to the point that
									// fired it, so a continuing drag has to cover another 20 units
									// to fire again.
									initX = x;
									initY = y;
								}
							})));
					// Wraps forward, for example from index 3 to 0 (HEAD). The list reloads as
					// soon as the turn starts, not when it finishes.
					if (++index > 3)
						index = 0;
					resetDataList(types[index]);
				} else if (y > (initY + 20)
						|| (x > (initX + 20) && initY < btnTypeGroup
								.getY(Align.center))
						|| (x < (initX - 20) && initY > btnTypeGroup
								.getY(Align.center))) {
					// Counter-clockwise turn for the opposite gestures. It brings the bottom slot
					// (3) to the right edge, so index 0 wraps back to 3 (SHIELD).
					enable = false;
					btnTypeGroup.addAction(Actions.sequence(
							Actions.rotateBy(90, 0.6f),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									enable = true;
									initX = x;
									initY = y;
								}
							})));
					if (--index < 0)
						index = 3;
					resetDataList(types[index]);
				}
			}
		};
		// The disk must be added first, because `addOldMan` sizes its button from the disk's right
		// edge.
		addButtonType(bottomGroup);
		addOldMan(bottomGroup);
		// 隐藏中区buttonGroup
		midGroup.removeActor(buttonGroup);
		// 信息板加于底板
		memoGroup.setSize(btnAssembleRobot.getWidth(), bottomGroup.getHeight()
				- btnAssembleRobot.getY(Align.top));
		// The memo panel fills the space from the top of the robot button up to the top of the
		// bottom panel, at the same width.
		memoGroup.setPosition(btnAssembleRobot.getX(),
				btnAssembleRobot.getTop());
		bottomGroup.addActor(memoGroup);
		// 设置数据
		createDataList();
		// 轮盘按钮事件
		initDisk();
		// Removes the drag listener in case it is attached; it is only meant to be added by
		// `onDiskClick`.
		bottomGroup.removeListener(listener);
		// Opening animation: the disk starts at 90° and settles at 35° around the bottom-centre
		// origin set in `initDisk`.
		btnTypeGroup.setRotation(90);
		btnTypeGroup.addAction(Actions.rotateTo(35, 0.5f));

		// A null component only clears the memo panel, leaving it empty until a cell is tapped.
		setMemoArea(null, memoGroup);
	}

	/**
	 * The disk's centre is placed at x = 0 of the parent, so only its right half is inside the
	 * panel. The four buttons sit one MARGIN in from each rim, and their slot numbers match the
	 * order of `types`.
	 */
	private void addButtonType(Group parent) {
		// 轮盘
		btnTypeGroup = new Group();
		btnTypeGroup.setHeight(parent.getHeight() - GameManager.MARGIN * 2);
		btnTypeGroup.setWidth(btnTypeGroup.getHeight());
		btnTypeGroup.setPosition(0, parent.getHeight() / 2, Align.center);
		parent.addActor(btnTypeGroup);
		// 设置图片
		Image imgDisk = new Image(GameManager.ICONS[3][0]);
		imgDisk.setSize(btnTypeGroup.getWidth(), btnTypeGroup.getHeight());
		imgDisk.setPosition(0, 0);
		btnTypeGroup.addActor(imgDisk);
		// 四种头臂盾腿按钮
		CButton btnHead = new CButton(new Image(
				GameManager.REGIONS_TYPE_COMPONENTS[0][0]));
		btnHead.setSize(GameManager.BUTTON_SIZE / 3 * 2,
				GameManager.BUTTON_SIZE / 3 * 2);
		btnHead.setPosition(btnTypeGroup.getWidth() - GameManager.MARGIN,
				btnTypeGroup.getHeight() / 2, Align.right);
		types[0] = BuhenType.HEAD;
		btnTypeGroup.addActor(btnHead);
		// 设置腿
		CButton btnLag = new CButton(new Image(
				GameManager.REGIONS_TYPE_COMPONENTS[1][0]));
		btnLag.setSize(GameManager.BUTTON_SIZE / 3 * 2,
				GameManager.BUTTON_SIZE / 3 * 2);
		btnLag.setOrigin(Align.center);
		// Each button is rotated by its slot's angle (0, 90, 180, -90) so it reads correctly once
		// turned to the right edge.
		btnLag.setRotation(180);
		btnLag.setPosition(GameManager.MARGIN, btnTypeGroup.getHeight() / 2,
				Align.left);
		types[2] = BuhenType.LAG;
		btnTypeGroup.addActor(btnLag);
		// 设置手臂
		CButton btnArm = new CButton(new Image(
				GameManager.REGIONS_TYPE_COMPONENTS[0][1]));
		btnArm.setSize(GameManager.BUTTON_SIZE / 3 * 2,
				GameManager.BUTTON_SIZE / 3 * 2);
		btnArm.setPosition(btnTypeGroup.getWidth() / 2,
				btnTypeGroup.getHeight() - GameManager.MARGIN, Align.top);
		btnArm.setOrigin(Align.center);
		btnArm.setRotation(90);
		types[1] = BuhenType.ARM;
		btnTypeGroup.addActor(btnArm);
		// 设置盾牌
		CButton btnShield = new CButton(new Image(
				GameManager.REGIONS_TYPE_COMPONENTS[1][1]));
		btnShield.setSize(GameManager.BUTTON_SIZE / 3 * 2,
				GameManager.BUTTON_SIZE / 3 * 2);
		btnShield.setPosition(btnTypeGroup.getWidth() / 2, GameManager.MARGIN,
				Align.bottom);
		btnShield.setOrigin(Align.center);
		btnShield.setRotation(-90);
		types[3] = BuhenType.SHIELD;
		btnTypeGroup.addActor(btnShield);
	}

	/**
	 * The click listener is one-shot. It removes itself, so later taps on the disk do nothing and
	 * only drags rotate it.
	 */
	public void initDisk() {
		// Pivot at the bottom centre for the opening swing; `onDiskClick` moves it to the centre
		// afterwards.
		btnTypeGroup.setOrigin(btnTypeGroup.getWidth() / 2, 0);
		btnTypeGroup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btnTypeGroup.removeListener(this);
				resetDataList(BuhenType.HEAD);
				onDiskClick();
			}
		});
	}

	/**
	 * @Description 改变配件的数据表
	 * @param type
	 *            配件类型
	 */
	public void resetDataList(final BuhenType type) {
		// The list slides out left over 0.25 s, is rebuilt off-screen on the right, then slides
		// back to x = 0 over another 0.25 s. The target y is read once, when the actions are
		// created.
		scrollGroup.addAction(Actions.sequence(
				Actions.moveTo(-scrollGroup.getWidth(), scrollGroup.getY(),
						0.25f), Actions.run(new Runnable() {
					@Override
					public void run() {
						scrollGroup.setPosition(scrollGroup.getWidth(),
								scrollGroup.getY());
						scrollGroup.clearChildren();
						List<Object> dataList = new ArrayList<Object>();
						dataList.addAll(RobotComponents
								.createEntityList(type));
						setDataList(dataList, 4.5f);
					}
				}), Actions.moveTo(0, scrollGroup.getY(), 0.25f)));
	}

	/**
	 * The origin only changes after the rotation reaches 0°. At zero rotation, moving the pivot
	 * does not shift the disk, and later quarter-turns spin it about its own centre.
	 */
	public void onDiskClick() {
		btnTypeGroup.addAction(Actions.sequence(Actions.rotateTo(0f, 0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						btnTypeGroup.setOrigin(Align.center);
						bottomGroup.addListener(listener);
					}
				})));
	}

	/**
	 * Loads the image for the robot-stage button; `addOldMan` depends on this having run first.
	 */
	private void loadResource() {
		texBackRobotAssemble = new Texture(Gdx.files.internal("backassemble.png"));
	}

	/**
	 * The first list shows every component, not one type, until the disk is first tapped.
	 */
	private void createDataList() {
		List<Object> list = new ArrayList<Object>();
		List<RoboBuhen> buhenList = RobotComponents.createEntityList();
		list.addAll(buhenList);
		setDataList(list, 4.5f);
		setTitle(GameManager.REGION_TITLE_ASSEMBLE);
		scrollGroup.setPosition(scrollGroup.getParent().getWidth() / 2,
				scrollGroup.getParent().getHeight() / 2, Align.center);
	}

	/**
	 * Width fills the gap between the disk and the main-menu button, leaving one MARGIN on each
	 * side. Height keeps a 269:512 ratio, so a width of 512 gives a height of 269.
	 */
	public void addOldMan(Group parent) {
		btnAssembleRobot = new ChangeStageButton(new TextureRegionDrawable(
				new TextureRegion(texBackRobotAssemble)));
		btnAssembleRobot.setWhereStage(GameManager.STAGE_ROBOT);
		btnAssembleRobot.setWidth(getBtnToMain().getX() - GameManager.MARGIN * 2
				- btnTypeGroup.getX(Align.right));
		btnAssembleRobot.setHeight(btnAssembleRobot.getWidth() * 269 / 512);
		btnAssembleRobot.setPosition(btnTypeGroup.getX(Align.right)
				+ GameManager.MARGIN, GameManager.MARGIN);
		parent.addActor(btnAssembleRobot);
	}

	/**
	 * Detail panel, re-parented into `bottomGroup` by the constructor and refilled by
	 * `setMemoArea`.
	 */
	private Group memoGroup = new Group();

	public void setMemoArea(final RoboBuhen buhen, final Group parent) {
		// `Group.clear` also drops pending actions, so a label sequence still running from an
		// earlier selection cannot add stale labels.
		parent.clear();
		final CLabel[] labels = new CLabel[4];

		// Rows from the top: name and type share the top 25%, then a 5% gap, the attribute row
		// (25%), a 5% gap and the level row (30%). That is 90% of the panel height in all.
		if (buhen != null) {
			CLabel nameLabel = new CLabel(buhen.getName(), Align.left);
			nameLabel.setSize(parent.getWidth(), parent.getHeight() * 0.25f);
			nameLabel.setPosition(0, parent.getHeight(), Align.topLeft);
			nameLabel.setColor(Color.BLACK);
			nameLabel.addAction(Actions.repeat(3, Actions.sequence(
					Actions.hide(), Actions.show())));
			labels[0] = nameLabel;

			CLabel typeLabel = new CLabel(buhen.getType().getName(),
					Align.right);
			typeLabel.setSize(parent.getWidth(), parent.getHeight() * 0.25f);
			typeLabel.setPosition(0, parent.getHeight(), Align.topLeft);
			typeLabel.setColor(Color.BLUE);
			typeLabel.addAction(Actions.repeat(3, Actions.sequence(
					Actions.hide(), Actions.show())));
			labels[1] = typeLabel;

			CLabel propLabel = new CLabel(buhen.getAttribute().getName()
					+ ": " + buhen.getComponentsAttributeValue(),
					Align.left);
			propLabel.setSize(parent.getWidth(), parent.getHeight() * 0.25f);
			propLabel.setPosition(0,
					typeLabel.getY() - parent.getHeight() * 0.05f,
					Align.topLeft);
			propLabel.setColor(Color.OLIVE);
			propLabel.addAction(Actions.repeat(3, Actions.sequence(
					Actions.hide(), Actions.show())));
			labels[2] = propLabel;

			CLabel lvLabel = new CLabel(buhen.getLv(), Align.right);
			lvLabel.setSize(parent.getWidth(), parent.getHeight() * 0.3f);
			lvLabel.setPosition(0,
					propLabel.getY() - parent.getHeight() * 0.05f,
					Align.topLeft);
			// Level text picks the colour; any level not listed here falls back to black.
			if (buhen.getLv().equals("黑科技"))
				lvLabel.setColor(Color.GRAY);
			else if (buhen.getLv().equals("军用级"))
				lvLabel.setColor(Color.RED);
			else if (buhen.getLv().equals("专家级"))
				lvLabel.setColor(Color.BLUE);
			else
				lvLabel.setColor(Color.BLACK);
			lvLabel.addAction(Actions.repeat(3, Actions.sequence(
					Actions.hide(), Actions.show())));
			labels[3] = lvLabel;
			// Labels appear one after another, 0.1 s apart. Index 1 is skipped in the loop because
			// the type label is added together with the name, so both show in the first step.
			SequenceAction action = Actions.sequence();
			for (int i = 0; i < labels.length; i++) {
				if (i != 1) {
					final int c = i;
					action.addAction(Actions.delay(0.1f));
					action.addAction(Actions.run(new Runnable() {
						@Override
						public void run() {
							parent.addActor(labels[c]);
							if (c == 0)
								parent.addActor(labels[1]);
						}
					}));
				}
			}
			parent.addAction(action);
		}
	}

	/**
	 * Adds a second bottom button that switches to the shopping stage, next to the main-menu
	 * button created by the parent class.
	 */
	@Override
	protected void createBottomArea(Group parent) {
		super.createBottomArea(parent);
		ChangeStageButton btn = new ChangeStageButton(
				new TextureRegionDrawable(
						GameManager.REGBUTTONMAIN[2][0]));
		btn.setWhereStage(GameManager.STAGE_SHOPPING);
		setSecondButtonPosition(btn);
		parent.addActor(btn);
	}

	@Override
	protected void setBottomBackground() {
		Image imgBack = new Image(new TextureRegionDrawable(
				GameManager.REGION_ASSEMBLE_BACK_STAGE_BOTTOM), Scaling.stretch);
		imgBack.setFillParent(true);
		bottomGroup.addActor(imgBack);
	}

	@Override
	protected void setMidBackground() {
		// The nine-patch keeps only a 25-pixel bottom strip unstretched; the rest stretches to
		// fill the group.
		Image imgBack = new Image(new NinePatch(
				GameManager.REGION_ASSEMBLE_BACK_STAGE_MID, 0, 0, 0, 25));
		imgBack.setFillParent(true);
		midGroup.addActor(imgBack);
	}

	@Override
	protected void setTopBackground() {
		Image imgBack = new Image(new NinePatch(
				GameManager.REGION_ASSEMBLE_BACK_STAGE_TOP, 0, 0, 0, 25));
		imgBack.setFillParent(true);
		topGroup.addActor(imgBack);
	}

	/**
	 * The scroll list for this screen is built by the shared `createTable`.
	 */
	@Override
	protected void createScrollArea(Group parent) {
		createTable(parent);
	}

	/**
	 * Called per list cell; the cell's user object must be a `RoboBuhen`, or the cast fails.
	 */
	@Override
	protected void createItem(final Group parent) {
		Group itemGroup = new Group();
		itemGroup.setSize(parent.getWidth() * 0.9f, parent.getHeight() * 0.9f);
		itemGroup.setPosition(parent.getWidth() / 2, parent.getHeight() / 2,
				Align.center);
		parent.addActor(itemGroup);
		// The component's region is assigned here, from its row and column, before any image is
		// built from it.
		final RoboBuhen buhen = (RoboBuhen) parent.getUserObject();
		buhen.setRegion(GameManager.ROBOT_COMPONENTS_REGIONS[buhen
				.getRegionRowNum()][buhen.getRegionColumnNum()]);
		Image imgBack = new Image(GameManager.ROBOT_COMPONENTS_REGIONS[3][7]);
		imgBack.setFillParent(true);
		imgBack.setScaling(Scaling.stretch);
		itemGroup.addActor(imgBack);

		final Image img = new Image(buhen.getRegion());
		img.setSize(parent.getHeight() * 0.45f, parent.getHeight() * 0.45f);
		img.setPosition(itemGroup.getWidth() * 0.45f,
				itemGroup.getHeight() * 0.6f, Align.center);
		img.setScaling(Scaling.fit);
		// Leg images get an extra 1.2× scale about their centre; the click frame below matches
		// this size.
		if (buhen.getType() == BuhenType.LAG) {
			img.setOrigin(Align.center);
			img.setScale(1.2f);
		}
		itemGroup.addActor(img);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GameManager.font36;
		style.fontColor = Color.BLACK;
		Label titleLabel = new Label(buhen.getName(), style);
		titleLabel.setAlignment(Align.right);
		titleLabel.setSize(itemGroup.getWidth() - GameManager.MARGIN,
				itemGroup.getHeight() * 0.25f);
		// Scales `font36` so the text fills the label height minus MARGIN. For example, a height
		// of 56 with a MARGIN of 20 gives a scale of 1.0.
		titleLabel.setFontScale((titleLabel.getHeight() - GameManager.MARGIN)
				/ 36f);
		titleLabel.setPosition(0, 0);
		itemGroup.addActor(titleLabel);
		//分类标志
		Image imgType = new Image(
				GameManager.REGIONS_TYPE_COMPONENTS[buhen.getType().getRegionRow()][buhen
						.getType().getRegionCol()]);
		imgType.setSize(titleLabel.getHeight(), titleLabel.getHeight());
		imgType.setPosition(titleLabel.getX(), titleLabel.getY());
		itemGroup.addActor(imgType);
		// 装配配件按钮
		CButton btnAssembleComponents = new CButton(new Image(
				GameManager.DRAWABLE_BUTTON_BACK), new Image(
				GameManager.REGION_TEXT_ASSEMBLE));
		btnAssembleComponents.setWidth(parent.getWidth() * 0.4f);
		btnAssembleComponents.setHeight(btnAssembleComponents.getWidth() / 2);
		// The button goes on the cell, not on `itemGroup`, so it pins to the cell's top-right
		// corner and overlaps the item area.
		btnAssembleComponents.setPosition(parent.getWidth(), parent.getHeight(),
				Align.topRight);
		parent.addActor(btnAssembleComponents);
		btnAssembleComponents.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				pop.setEntity(buhen);
				addActor(pop);
			}
		});

		// Each cell owns one frame image, reused on every click and added to the stage itself
		// rather than to the cell.
		itemGroup.addListener(new ClickListener() {
			Image imgFrame = new Image(new NinePatch(
					GameManager.ROBOT_COMPONENTS_REGIONS[0][7], 30, 30, 30, 30));
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (buhen.getType() == BuhenType.LAG)
					imgFrame.setSize(img.getWidth() * 1.2f, img.getHeight() * 1.2f);
				else
					imgFrame.setSize(img.getWidth(), img.getHeight());
				Vector2 vector2 = new Vector2();
				// Converts the image's local origin to stage coordinates, so the frame, a
				// stage-level actor, lands over the image's bottom-left corner.
				img.localToStageCoordinates(vector2);
				imgFrame.setPosition(vector2.x, vector2.y);
				// The frame blinks five times before flying to the memo panel.
				imgFrame.addAction(Actions.sequence(
						Actions.repeat(5, Actions.sequence(Actions.hide(),
								Actions.show())),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								showBuhenMemo();
							}
						})));
				addActor(imgFrame);
			}

			private void showBuhenMemo() {
				// The resize and the move are added as separate actions, so they run in parallel
				// over the same 0.2 s.
				imgFrame.addAction(Actions.sizeTo(memoGroup.getWidth(),
						memoGroup.getHeight(), 0.2f));
				imgFrame.addAction(Actions.sequence(Actions.moveTo(memoGroup.getX(),
						memoGroup.getY(), 0.2f),Actions.run(new Runnable() {
					@Override
					public void run() {
					imgFrame.remove();
					// Reads the component back from the cell's user object, the same object that
					// `createItem` cast when it built the cell.
					RoboBuhen buhen = (RoboBuhen)itemGroup.getParent().getUserObject();
					setMemoArea(buhen, memoGroup);
				}
			})));
			}
		});
	}

	@Override
	protected void beRendered() {
		// `addActor` detaches the shared atom group from its previous parent, so it moves onto
		// this screen's title area each time this runs.
		titleRightGroup.addActor(GameManager.AtomGroup);
		GameManager.AtomGroup.setPosition(GameManager.MARGIN / 2,
				GameManager.MARGIN);
	}

}
