/*
 * A clickable group that, once given a component type, opens a ComponentSliderPop listing the
 * user's owned components of that type and animates it onto the stage. On click, createDataList
 * turns each matching id in UserManager's id-to-count map into a RoboBuhen with its texture region
 * and owned count. It then drops a component already fitted in a paired slot of the RobotStage
 * when only one is owned. The pop is given a reference back to this button and added to the stage.
 * Clicks do nothing until setBuhenType is called, and the group must sit on a RobotStage.
 */
package com.lansarix.youseitou.mi.impls;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.entities.RoboBuhen;
import com.lansarix.youseitou.mi.popwindow.ComponentSliderPop;
import com.lansarix.youseitou.mi.stages.RobotStage;
import com.lansarix.youseitou.mi.teisu.BuhenType;
import com.lansarix.youseitou.mi.teisu.RobotComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 点击button滚出一个slider
 */
public class ButtonShowSlider extends Group {

	private BuhenType buhenType;
	/**
	 * Replaced by a freshly built pop on every click.
	 */
	private ComponentSliderPop pop;
	private Image img;
	/**
	 * Only stored and returned here.
	 */
	private String text;

	/**
	 * Clearing the children first makes this replace any earlier background; stretch fills the
	 * group and ignores the aspect ratio.
	 */
	public void setBackground(Image img) {
		this.clearChildren();
		this.img = img;
		this.img.setFillParent(true);
		this.img.setScaling(Scaling.stretch);
		addActor(this.img);
	}

	/**
	 * Same as setBackground, but fit keeps the image's aspect ratio inside the group.
	 */
	public void setBackgroundFit(Image img) {
		this.clearChildren();
		this.img = img;
		this.img.setFillParent(true);
		this.img.setScaling(Scaling.fit);
		addActor(this.img);
	}

	/**
	 * Builds a new list on each call from the live owned counts, so it reflects the slots fitted
	 * at the moment of the click.
	 */
	private List<Object> createDataList(BuhenType buhenType) {
		// The cast requires this group to be on a RobotStage.
		RobotStage stage = (RobotStage) getStage();
		Map<Integer, Integer> componentMap = UserManager.user
				.getComponentIdCountMap();
		List<Object> dataList = new ArrayList<Object>();
		// The list order follows the map's key order.
		for (Integer comId : componentMap.keySet()) {
			if (RobotComponents.getBuhenType(comId) == buhenType) {
				RoboBuhen buhen = RobotComponents.createEntity(comId);
				// The entity's own row and column pick its texture region from the shared grid.
				buhen.setRegion(GameManager.ROBOT_COMPONENTS_REGIONS[buhen
				                                                    .getRegionRowNum()][buhen.getRegionColumnNum()]);
				buhen.setNumber(componentMap.get(comId));
				dataList.add(buhen);
			}
		}
		
		// 附加模块的数量限制
		if (buhenType == BuhenType.ADDITION) {
			// If the user owns only one of a component fitted in either addition slot, it is
			// hidden so it cannot be fitted twice. For example, one copy of an id fitted on the
			// left gives a count of 1, so it is removed; with two copies it stays listed.
			if (stage.getAdditionalL().getUserObject() != null
					|| stage.getAdditionalR().getUserObject() != null) {
				RoboBuhen selectedBuhenL = (RoboBuhen) stage.getAdditionalL()
						.getUserObject();
				RoboBuhen selectedBuhenR = (RoboBuhen) stage.getAdditionalR()
						.getUserObject();
				if (selectedBuhenL != null) {
					if (componentMap.get(selectedBuhenL.getEnumId()) <= 1) {
						for (Object buhen : dataList) {
							if (((RoboBuhen) buhen).getEnumId() == selectedBuhenL
									.getEnumId()) {
								// The break right after remove ends the loop before the iterator
								// advances, which avoids a ConcurrentModificationException; only
								// the first entry with that id is removed.
								dataList.remove(buhen);
								break;
							}
						}
					}
				}
				if (selectedBuhenR != null) {
					if (componentMap.get(selectedBuhenR.getEnumId()) <= 1) {
						for (Object buhen : dataList) {
							if (((RoboBuhen) buhen).getEnumId() == selectedBuhenR
									.getEnumId()) {
								dataList.remove(buhen);
								break;
							}
						}
					}
				}
			}
		} 
		// 护盾位已装的部件只有一个时，不再出现在武器列表中
		if (buhenType == BuhenType.ARM) {
			// For the arm list, the paired slot is the shield group.
			if (stage.getArmShieldGroup().getUserObject() != null) {
				RoboBuhen selectedBuhen = (RoboBuhen) stage.getArmShieldGroup()
						.getUserObject();
				// 只能拥有一个
				if (componentMap.get(selectedBuhen.getEnumId()) <= 1) {
					for (Object buhen : dataList) {
						if (((RoboBuhen) buhen).getEnumId() == selectedBuhen
								.getEnumId()) {
							dataList.remove(buhen);
							break;
						}
					}
				}

			}
		}
		// The shield list also gets every owned ARM-type component appended after the shield ones,
		// and the paired slot here is the arm group.
		if (buhenType == BuhenType.SHIELD) {
			// 需要加上可用的普通炮
			for (Integer comId : componentMap.keySet()) {
				if (RobotComponents.getBuhenType(comId) == BuhenType.ARM) {
					RoboBuhen buhen = RobotComponents.createEntity(comId);
					buhen.setRegion(GameManager.ROBOT_COMPONENTS_REGIONS[buhen
							.getRegionRowNum()][buhen.getRegionColumnNum()]);
					buhen.setNumber(componentMap.get(comId));
					dataList.add(buhen);
				}
			}
			if (stage.getArmGroup().getUserObject() != null) {
				RoboBuhen selectedBuhen = (RoboBuhen) stage.getArmGroup()
						.getUserObject();
				// 只能拥有一个
				if (componentMap.get(selectedBuhen.getEnumId()) <= 1) {
					for (Object buhen : dataList) {
						if (((RoboBuhen) buhen).getEnumId() == selectedBuhen
								.getEnumId()) {
							dataList.remove(buhen);
							break;
						}
					}
				}

			}
		}
		return dataList;
	}

	/**
	 * 
	 * @param buhenType
	 *            <code>BuhenType.ADDITION</code>扩展槽<br>
	 *            <code>BuhenType.ARM</code>驱动器列表<br>
	 *            <code>BuhenType.HEAD</code>控制器列表<br>
	 *            <code>BuhenType.SHIELD</code>避震器列表<br>
	 *            <code>BuhenType.LAG</code>推进器列表<br>
	 */
	public void setBuhenType(final BuhenType buhenType) {
		this.buhenType = buhenType;
		// The switch uses the final parameter captured here, not the field.
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Stage stage = getStage();
				switch (buhenType) {
				//头
				case HEAD:
					// With an 800x480 stage the pop is 640x240. Its bottom starts at y=480, fully
					// above the screen, and moving down by 240 over 0.3 s leaves it covering the
					// top half.
					pop = new ComponentSliderPop("控制器列表");
					pop.setUserObject(buhenType);
					pop.setSize(stage.getWidth() * 0.8f,
							stage.getHeight() * 0.5f);
					pop.setPosition(stage.getWidth() / 2, stage.getHeight(),
							Align.bottom);
					pop.addAction(Actions.moveBy(0, -pop.getHeight(), .3f));
					pop.setDataList(createDataList(buhenType),4.5f);
					break;
				// 底部
				case LAG:
					pop = new ComponentSliderPop("推进器列表");
					pop.setUserObject(BuhenType.LAG);
					pop.setSize(stage.getWidth() * 0.8f,
							stage.getHeight() * 0.5f);
					// The top edge starts at y=0, fully below the screen, then the pop rises by
					// its own height into the bottom half.
					pop.setPosition(stage.getWidth() / 2, 0, Align.top);
					pop.addAction(Actions.moveBy(0, pop.getHeight(), .3f));
					pop.setDataList(createDataList(buhenType),4.5f);
					break;
				// 左边
				case ARM:
					pop = new ComponentSliderPop("驱动器列表");
					pop.setUserObject(BuhenType.ARM);
					pop.setSize(stage.getWidth() * 0.6f,
							stage.getHeight() * 0.5f);
					// The left edge starts one width left of the screen and slides right by that
					// width to end at x=0.
					pop.setPosition(-pop.getWidth(), stage.getHeight() / 2,
							Align.left);
					pop.addAction(Actions.moveBy(pop.getWidth(), 0, .3f));
					pop.setDataList(createDataList(buhenType),4.5f);
					break;
				// 右边
				case SHIELD:
					pop = new ComponentSliderPop("避震器列表");
					pop.setUserObject(BuhenType.SHIELD);
					pop.setSize(stage.getWidth() * 0.6f,
							stage.getHeight() * 0.5f);
					// The right edge starts one width past the stage's right side and slides back
					// to end on it.
					pop.setPosition(stage.getWidth() + pop.getWidth(),
							stage.getHeight() / 2, Align.right);
					pop.addAction(Actions.moveBy(-pop.getWidth(), 0, .3f));
					pop.setDataList(createDataList(buhenType),4.5f);
					break;
				// 附加模块
				case ADDITION:
					pop = new ComponentSliderPop("附加武器");
					pop.setUserObject(BuhenType.ADDITION);
					// The addition pop is smaller and opens beside the clicked target at the
					// click's Y instead of sliding in from an edge.
					pop.setSize(stage.getWidth() * 0.4f,
							stage.getHeight() * 0.3f);
					// 点击左边,slider滚出在右边
					if (event.getStageX() < getStage().getWidth() / 2) {
						// The left edge sits at the target's center X, converted to stage
						// coordinates.
						pop.setPosition(event.getTarget().localToStageCoordinates(new Vector2(event.getTarget().getWidth() / 2, 0)).x,
								event.getStageY(), Align.left);
					} else {
						// 点击右边,slider滚出在左边
						Vector2 vector2 = new Vector2();
						// Converts the target's local origin, its bottom-left corner, to stage
						// coordinates in place.
						event.getTarget().localToStageCoordinates(vector2);
						// The right edge sits at the target's center X plus the margin, so the pop
						// extends to the left.
						pop.setPosition(
								vector2.x
										+ event.getTarget().getWidth()
										/ 2 + GameManager.MARGIN,
								event.getStageY(), Align.right);
					}
					// Starting at scale 0 with a centered origin makes it grow from its middle,
					// and scaleBy(1, 1) brings it to full size.
					pop.setScale(0);
					pop.setOrigin(pop.getWidth() / 2, pop.getHeight() / 2);
					pop.addAction(Actions.scaleBy(1, 1, .3f));
					pop.setDataList(createDataList(buhenType),3.0f);
					break;
				default:
					break;
				}
				pop.setButtonShowSlider(ButtonShowSlider.this);
				stage.addActor(pop);
			}
		});
	}

	public BuhenType getBuhenType() {
		return buhenType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
