/*
 * Lists reward entries in a vertically scrolling popup, one row per EC with its icon, a
 * name×number label and a claim button. The constructor builds the rows through createScroll and
 * createItems right after the parent panel is built, so the list must be supplied there; setEcList
 * afterwards does not rebuild any rows. Claiming a row slides it out, credits the entry to the
 * user and closes the gap below it. Once the last row is gone it lets MainStage start the rubbish
 * timer, stores the claim time, saves and removes the popup.
 */
package com.lansarix.youseitou.mi.popwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.PanelPop;
import com.lansarix.youseitou.mi.entities.EC;
import com.lansarix.youseitou.mi.impls.CLabel;
import com.lansarix.youseitou.mi.stages.MainStage;

import java.util.List;

public class GetRubbishPop extends PanelPop {
	private List<EC> ecList;
	private ScrollPane scrollPane;

	public GetRubbishPop(List<EC> ecList,String text) {
		super(text);
		this.ecList = ecList;
		createScroll();
		setTopBack(GameManager.POP3_BACK_TOP);
	}

	protected Group createItems(float scrollPaneWidth, float scrollPaneHeight) {
		float height = GameManager.ITEM_HEIGHT;
		Group scrollGroup = new Group();
		// Content height is the larger of all rows and the pane, so rows always stack from the
		// top; for example 3 rows of 100 in a 500-high pane give a 500-high group rather than 300.
		scrollGroup.setSize(scrollPaneWidth,

		ecList.size() * height > scrollPaneHeight ? height * ecList.size() : scrollPaneHeight);
		for (int i = 0; i < ecList.size(); i++) {
			Group item = new Group();
			item.setSize(scrollPaneWidth, height);
			// The group sits at y 0, so its top equals its height; row i's top edge is i row
			// heights below it, e.g. 400 for row 1 in the 500 example.
			item.setPosition(0, scrollGroup.getY(Align.top) - i * height, Align.topLeft);
			item.setUserObject(ecList.get(i));
			float yToCenter = height / 2;
			Image imgICON = new Image(ecList.get(i).getRegion());
			float l = height * 0.9f;
			imgICON.setSize(l, l);
			imgICON.setPosition(GameManager.MARGIN / 2, yToCenter, Align.left);
			imgICON.setScaling(Scaling.fit);
			item.addActor(imgICON);

			CLabel name = new CLabel(ecList.get(i).getName() + "×" + ecList.get(i).getNumber(), Align.left);
			name.setSize(item.getWidth() * 0.5f, imgICON.getHeight() * 0.4f);
			name.setColor(Color.BLACK);
			name.setPosition(imgICON.getX(Align.right) + GameManager.MARGIN / 2, imgICON.getY(Align.center), Align.left);
			item.addActor(name);

			Button btnGet = new Button(GameManager.DRAWABLE_BUTTON_OK);
			btnGet.setSize(item.getWidth() * 0.2f, height * 0.5f);
			btnGet.setPosition(item.getX(Align.right) - GameManager.MARGIN / 2, yToCenter, Align.right);
			btnGet.addListener(new OnClick(item));
			item.addActor(btnGet);
			// The row index stored as the name is what OnClick parses to decide which rows lie
			// below a removed one.
			item.setName(String.valueOf(i));
			scrollGroup.addActor(item);
		}
		return scrollGroup;
	}

	private void createScroll() {
		ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
		float w = getWidth();
		// The pane fills the popup below the top bar and is anchored by its top-left corner at the
		// bar's y.
		float h = getHeight() - topGroup.getHeight();
		scrollPane = new ScrollPane(createItems(w, h), style);
		scrollPane.setSize(w, h);
		scrollPane.setPosition(0, topGroup.getY(), Align.topLeft);
		scrollPane.setScrollingDisabled(true, false);
		// Added before the pane so the stretched bottom background draws behind the rows.
		Image imgTextureBack = new Image(GameManager.POP3_BACK_BOTTOM);
		imgTextureBack.setSize(scrollPane.getWidth(), scrollPane.getHeight());
		imgTextureBack.setScaling(Scaling.stretch);
		imgTextureBack.setPosition(scrollPane.getX(), scrollPane.getY());
		addActor(imgTextureBack);
		addActor(scrollPane);
	}

	public List<EC> getEcList() {
		return ecList;
	}

	public void setEcList(List<EC> ecList) {
		this.ecList = ecList;
	}

	/**
	 * Handles one row's claim button; each row gets its own listener bound to that row.
	 */
	class OnClick extends ClickListener {
		private Group scrollGroup;
		private Group item;

		public OnClick(Group item) {
			this.item = item;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// A row is claimed once: the button stops listening, so taps during the slide do nothing.
			event.getListenerActor().removeListener(this);
			// The parent is read at click time, while the row is still attached to the scroll
			// group.
			scrollGroup = item.getParent();
			// Moves the row until its bottom-right corner reaches x 0, taking it fully off the
			// left edge in 0.3 s; the user is credited only after that slide ends.
			item.addAction(Actions.sequence(Actions.moveToAligned(0, item.getY(), Align.bottomRight, 0.3f),
					Actions.run(new Runnable() {

						@Override
						public void run() {
							UserManager.addMotimonoToUser((EC) (item.getUserObject()));
							scrollGroup.removeActor(item);
							// Names keep the original indices, so rows with a larger name are
							// those below the removed row, and each rises by one row height to
							// close the gap.
							for (Actor actor : scrollGroup.getChildren()) {
								if (Integer.parseInt(actor.getName()) > Integer.parseInt(item.getName())) {
									actor.addAction(Actions.moveBy(0, item.getHeight(), 0.3f));
								}
							}
							// When no rows remain, every entry has been claimed.
							if (scrollGroup.getChildren().size <= 0) {
								((MainStage) getStage()).setCanRubbishTimerStart(true);
								UserManager.user.setLastGetRubbish(TimeUtils.millis());
								GameManager.saveUserInfo();
								remove();

							} else if (item.getHeight() * scrollGroup.getChildren().size <= scrollPane.getHeight()) {
								// remaining items fit in the pane, so scrolling is no longer needed
								scrollPane.getListeners().clear();
							}
						}
					})));
		}

	}
	public ScrollPane getScrollPane() {
		return scrollPane;
	}

	public void setScrollPane(ScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

}
