/*
 * A popup that shows what assembling the given RoboBuhen needs, and carries out the assembly when
 * the user confirms. setEntity stores the entity and rebuilds the middle group. That group shows
 * either a single icon (when RobotComponents marks the id as must-design) or one row per required
 * electron component with held/needed counts. The OK button added to the bottom group runs
 * assemble, which reads the mustSiyou flag set during that rebuild and checks the counts in
 * UserManager.user's maps. It then either shows a shortage message or consumes the materials, adds
 * the entity to the user, saves, and plays a white fade-in animation. setEntity must run before OK
 * is clicked, because assemble uses entity directly.
 */
package com.lansarix.youseitou.mi.popwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.PanelPopFor3Part;
import com.lansarix.youseitou.mi.entities.RoboBuhen;
import com.lansarix.youseitou.mi.impls.CLabel;
import com.lansarix.youseitou.mi.teisu.ElectronComponents;
import com.lansarix.youseitou.mi.teisu.RobotComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssembleElectronPop extends PanelPopFor3Part {
	private RoboBuhen entity;

	public AssembleElectronPop(String title) {
		super(title);
	}

	@Override
	protected void createMiddleGroup(Group parent) {
		if (entity != null){//entity为null，则不能更新此Pop（）
			// Clearing first means repeated setEntity calls replace the previous rows instead of
			// stacking new labels over them.
			parent.clear();
			setMidBackground(GameManager.POP3_BACK_MID);
			if (RobotComponents.isMustDesign(entity.getEnumId())){
				// This flag is the only thing assemble branches on, so the middle group must be
				// built for the current entity before the OK button is pressed.
				entity.setMustSiyou(true);
				Image imgSiyou = new Image(GameManager.ICONS[0][0]);
				imgSiyou.setSize(GameManager.BUTTON_SIZE*2, GameManager.BUTTON_SIZE*2);
				imgSiyou.setPosition(parent.getWidth()/2, parent.getHeight()/2, Align.center);
				parent.addActor(imgSiyou);
			}else{
				entity.setMustSiyou(false);
				// The two arrays are parallel: comCount[i] is how many of electronComponents[i]
				// one assembly needs.
				ElectronComponents[] electronComponents = RobotComponents.getElectronComponents(entity.getEnumId());
				int[] comCount =RobotComponents.getElectronComponentsNumber(entity.getEnumId());
				for (int i = 0; i < electronComponents.length; i++) {
					String s;
					// An id that is absent from the user's map is shown as "0" rather than left
					// blank.
					if (UserManager.user.getElectronIdCountMap().containsKey(electronComponents[i].getId())) {
						s = String.valueOf(UserManager.user.getElectronIdCountMap().get(electronComponents[i].getId()));
					}else {
						s = "0";
					}
					// For example, holding 3 of a part that needs 5 gives "title × 3/5" in dark
					// gray; holding 5 or more turns the row blue.
					String need = electronComponents[i].getTitle()+" × "+s+"/"+comCount[i];
					CLabel label = new CLabel(need,Align.left);
					label.setSize(parent.getWidth()*.8f, GameManager.BUTTON_SIZE*.35f);
					label.setColor(Color.DARK_GRAY);
					if (Integer.parseInt(s) >= comCount[i]) {//数量不够不能激活
						label.setColor(Color.BLUE);  
					}
					// Rows stack downward one BUTTON_SIZE apart, and row 0's top sits MARGIN below
					// the group's top edge.
					label.setPosition(GameManager.MARGIN, parent.getHeight()-(GameManager.BUTTON_SIZE*i+GameManager.MARGIN), Align.topLeft);
					parent.addActor(label);
				}
				// The footer at the bottom margin warns that the materials listed above will be
				// consumed.
				CLabel label = new CLabel("您将消耗上述材料，请选择是否继续",Align.center);
				label.setSize(parent.getWidth(), parent.getHeight()*.06f);
				label.setColor(Color.RED);
				label.setPosition(0,  GameManager.MARGIN);
				parent.addActor(label);
			}
		}
	}
	
	public void setEntity(RoboBuhen entity) {
		 this.entity  = entity;
		 createMiddleGroup(getMiddleGroup());
	}
	
	@Override
	protected void addActorInBottomGroup(Group parent,int cancelButtonPosition){
		// The superclass adds its own buttons first; the OK button is then placed at the right
		// edge of the same bottom group.
		super.addActorInBottomGroup(parent,cancelButtonPosition);
		Button btn = new Button(GameManager.DRAWABLE_BUTTON_OK);
		setButtonInBottomGroup(btn,Align.right);
		parent.addActor(btn);
		btn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				assemble();
			}
		});
	}

	
	/**
	 * 装配部品
	 */
	private void assemble(){
		Map<Integer, Integer> siyouMap = UserManager.user.getSiyouIdCountMap();
		if (entity.isMustSiyou()) {
			// hasSiyou sums every count, so any id held with a positive count is enough.
			if (hasSiyou()) {
				// Component shortages are checked before any siyou is taken, so a failed attempt
				// consumes nothing.
				List<String> lackList = checkResource();
				if (lackList.size() > 0) {
					showLackList(lackList);
				}else {
					// One held design document is decremented, whatever its id. It is removed
					// when it reaches 0, so the map never keeps a zero count.
					int siyouId = siyouMap.keySet().iterator().next();
					siyouMap.put(siyouId, siyouMap.get(siyouId)-1);//装配消耗1个式样书
					if (siyouMap.get(siyouId) == 0) {
						siyouMap.remove(siyouId);
					}
					eatingResourceAndSaveInfo();
				}
			}else {
				OneStringPopWin popMessage = new OneStringPopWin("您没有式样书，无法完成装配",this);
				getStage().addActor(popMessage);
			}
		}else{
			// The non-siyou path performs the same shortage check but never touches the siyou map.
			List<String> lackList = checkResource();
			if (lackList.size() <= 0) {
				eatingResourceAndSaveInfo();
			}else {
				showLackList(lackList);
			}
		}
	}
	
	/**
	 * Precondition: checkResource has just returned an empty list, so every needed id is in the
	 * map with count ≥ need and get never returns null here. For example, holding 7 with a need of
	 * 5 stores 2, while holding exactly 5 removes the key.
	 */
	private void eatingResourceAndSaveInfo(){
		Map<Integer, Integer> userElectronMap = UserManager.user.getElectronIdCountMap();
		ElectronComponents[] electronComponents = RobotComponents.getElectronComponents(entity.getEnumId());
		int[] comCount = RobotComponents.getElectronComponentsNumber(entity.getEnumId());
		for (int i = 0; i < electronComponents.length; i++) {
			int needElectronComponentsId = electronComponents[i].getId();
			int needCount = comCount[i];
			int surplusCount = userElectronMap.get(needElectronComponentsId)-needCount;
			if (surplusCount <= 0) {
				userElectronMap.remove(needElectronComponentsId);
			}else {
				userElectronMap.put(needElectronComponentsId, surplusCount);
			}
		}
		entity.setNumber(1);
		UserManager.addMotimonoToUser(entity);
		// Saving happens after the components are removed and the entity is added, so the saved
		// state includes both changes.
		GameManager.saveUserInfo();
		showAssembleSuccessAnimation();
	}
	
	/**
	 * 显示装配成功动画
	 */
	private void showAssembleSuccessAnimation(){
		// A 1x1 white texture is stretched over the whole screen. The pixmap can be disposed once
		// the Texture has been built from it.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
		pixmap.setColor(Color.WHITE);
		pixmap.fillRectangle(0, 0, pixmap.getWidth(), pixmap.getHeight());
		final Texture texture = new Texture(pixmap);
		pixmap.dispose();
		final Image imgWhiteLight = new Image(texture);
		imgWhiteLight.setSize(GameManager.SCREEN_WIDTH, GameManager.SCREEN_HEIGHT);
		imgWhiteLight.setScaling(Scaling.stretch);
		imgWhiteLight.setColor(255, 255, 255, 0.0f);
		// After the 2-second fade, the entity's image grows from scale 0 to 1 over 1 second,
		// centred on the screen.
		imgWhiteLight.addAction(Actions.sequence(Actions.fadeIn(2f),Actions.run(new Runnable(){
			@Override
			public void run() {
				final Image buhenImage = new Image(entity.getRegion());
				buhenImage.setSize(GameManager.BUTTON_SIZE*2, GameManager.BUTTON_SIZE*2);
				buhenImage.setScale(0);
				// The origin is set to the centre so that the scale-up expands from the middle
				// instead of from the bottom-left corner.
				buhenImage.setOrigin(Align.center);
				buhenImage.setPosition(GameManager.SCREEN_CENTER_X, GameManager.SCREEN_CENTER_Y, Align.center);
				buhenImage.addAction(Actions.sequence(Actions.scaleTo(1, 1, 1),Actions.run(new Runnable() {
					@Override
					public void run() {
						getStage().addListener(new ClickListener(){ //动画结束后为此stage添加一个监听器，用来消除动画界面
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								// The first click anywhere on the stage tears everything down in
								// one go: this listener, the overlay, its texture, the entity
								// image and the popup itself.
								getStage().removeListener(this);
								getStage().getRoot().removeActor(imgWhiteLight);
								texture.dispose();
								buhenImage.remove();
								AssembleElectronPop.this.remove();//自我销毁
							}
						});
					}
				})));
				getStage().addActor(buhenImage);
			}
		})));
		// The overlay is added now and buhenImage only after the fade finishes, so the entity
		// image draws on top of the white layer.
		getStage().addActor(imgWhiteLight);
	}
	
	private void showLackList(List<String> lackList){
		// The message starts with a newline and adds one line per lacking component title.
		String message = "\n";
		for (String string : lackList) {
			message += string+"数量不足\n";
		}
		OneStringPopWin popWin = new OneStringPopWin(message, this);
		getStage().addActor(popWin);
	}
	
	/**
	 * Returns the titles of the components whose id is missing or whose held count is below the
	 * need; an empty list means everything is available. For example, a need of 2 with 1 held
	 * lists that title.
	 */
	private List<String> checkResource() {
		Map<Integer, Integer> userElectronMap = UserManager.user.getElectronIdCountMap();
		List<String> lackList = new ArrayList<String>();
		ElectronComponents[] electronComponents = RobotComponents.getElectronComponents(entity.getEnumId());
		int[] comCount = RobotComponents.getElectronComponentsNumber(entity.getEnumId());
		for (int i = 0; i < electronComponents.length; i++) {
			int needElectronComponentsId = electronComponents[i].getId();
			int needCount = comCount[i];
			if (!userElectronMap.containsKey(needElectronComponentsId) || userElectronMap.get(needElectronComponentsId) < needCount) {
				lackList.add(electronComponents[i].getTitle());
			}
		}
		return lackList;
	}
	
	/**
	 * 检查是否有式样书
	 * @return 有式样书返回true
	 */
	private boolean hasSiyou(){
		// An empty map sums to 0, so this returns false.
		int userSurplusSiyou = 0;
		Map<Integer, Integer> siyouMap = UserManager.user.getSiyouIdCountMap();
		for (int i : siyouMap.values()) {
			userSurplusSiyou += i;
		}
		return userSurplusSiyou > 0;
	}

	@Override
	protected void createItem(Group item) {
		
	}
}
