/*
 * Runs the game's main screen: it lays out the background and the screen's buttons, then checks on
 * a timer for new rubbish loot, match changes and ad availability, and runs the match flow from
 * list to result. A match goes from the match list popup (join) to the robot selection popup and
 * then to a review popup. A finished match is settled by a random roll against the robot's win
 * chance, which changes the user's dollars, items and robot record and then saves. All of this
 * reads and writes the shared UserManager.user, whose robots are kept as positional lists indexed
 * by GameManager's ROBOT_ constants. The matchPop and roboSelectWin fields let the popups'
 * callbacks find each other.
 */
package com.lansarix.youseitou.mi.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.lansarix.youseitou.mi.BonusManager;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.IRobot;
import com.lansarix.youseitou.mi.MatchManager;
import com.lansarix.youseitou.mi.TimeBar;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.ChangeStageButton;
import com.lansarix.youseitou.mi.abs.FadeInStage;
import com.lansarix.youseitou.mi.abs.PanelPopFor3Part;
import com.lansarix.youseitou.mi.entities.EC;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.entities.EntityMatch;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.entities.TimeLineEntity;
import com.lansarix.youseitou.mi.impls.BtnGetRubbish;
import com.lansarix.youseitou.mi.impls.BtnMail;
import com.lansarix.youseitou.mi.impls.BtnShopping;
import com.lansarix.youseitou.mi.impls.BtnShowAD;
import com.lansarix.youseitou.mi.impls.CButton;
import com.lansarix.youseitou.mi.impls.CLabel;
import com.lansarix.youseitou.mi.popwindow.GetRubbishPop;
import com.lansarix.youseitou.mi.popwindow.OneStringPopWin;
import com.lansarix.youseitou.mi.popwindow.ReviewResultPop;
import com.lansarix.youseitou.mi.popwindow.RobotComponentGroup;
import com.lansarix.youseitou.mi.popwindow.WinPop;
import com.lansarix.youseitou.mi.teisu.ElectronComponents;
import com.lansarix.youseitou.mi.teisu.Match;
import com.lansarix.youseitou.mi.teisu.RobotComponents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stage built once in its constructor; act() then drives the periodic checks for as long as the
 * stage is active.
 */
public class MainStage extends FadeInStage {
	/**
	 * Loaded in loadTexture and used only for the full-screen background image.
	 */
	Texture  texBackground;
	ChangeStageButton btnAssemble;
	BtnGetRubbish btnKanBanRubbish;
	BtnMail btnMail;
	ChangeStageButton btnShopping;
	/**
	 * Used only as a timer, through jumpSeconds in checkNewMessage.
	 */
	GameManager gm = new GameManager();
	/**
	 * Holds the most recent match list popup. It is replaced each time showNewMatchWin runs, and
	 * the join button and the robot-select close animation both reach the popup through this
	 * field.
	 */
	PanelPopFor3Part matchPop;
	PanelPopFor3Part roboSelectWin;
	Button btnShowResource;
	/**
	 * While false, the 60-second tick skips checkRubbish. checkRubbish sets it false when loot is
	 * found, and only setCanRubbishTimerStart sets it back.
	 */
	private boolean canRubbishTimerStart=true;
	/**
	 * Either a GetRubbishPop holding loot or the one-line notice that the station was just
	 * emptied; showRubbishMessageWin displays whichever is current.
	 */
	Window winRubbish;
	BtnShowAD btnShowAD;
	/**
	 * loadTexture must run before setAssets, because setAssets builds the background Image from
	 * texBackground.
	 */
	public MainStage() {
		super();
		loadTexture();
		setAssets();
		
	}
	private void loadTexture() {
		texBackground = new Texture(Gdx.files.internal("backgroundmain.jpg"));
	}
	/**
	 * Lays out the left column from the bottom up: shopping at the margin, then the ad button
	 * above it, then the rubbish button above that, each one MARGIN above the top edge of the one
	 * below. Mail sits bottom right, assemble on the right side, and the resource button top
	 * right.
	 */
	private void setAssets() {
		Image imgBackground = new Image(texBackground);
		imgBackground.setSize(this.getWidth(), this.getHeight());
		imgBackground.setScaling(Scaling.stretch);
		this.addActor(imgBackground);
		btnShopping = new BtnShopping(new TextureRegionDrawable(GameManager.REGBUTTONMAIN[2][0]));
		btnShopping.setWhereStage(GameManager.STAGE_SHOPPING);
		btnShopping.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		btnShopping.setPosition(GameManager.MARGIN, GameManager.MARGIN);
		this.addActor(btnShopping);
		TextureRegionDrawable buttonDrawable = new TextureRegionDrawable(GameManager.REGBUTTONMAIN[0][0]);
		btnKanBanRubbish = new BtnGetRubbish(this, buttonDrawable, GameManager.ICONS[1][0]);
		btnKanBanRubbish.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		btnShowAD = new BtnShowAD(new TextureRegionDrawable(GameManager.REGBUTTONMAIN[1][0]),GameManager.ICONS[1][0]);
		btnShowAD.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		btnShowAD.setPosition(btnShopping.getX(), btnShopping.getY(Align.top)+GameManager.MARGIN);
		addActor(btnShowAD);
		btnKanBanRubbish.setPosition(btnShowAD.getX(), btnShowAD.getY(Align.top)+GameManager.MARGIN);
		this.addActor(btnKanBanRubbish);
		btnMail = new BtnMail(new TextureRegionDrawable(GameManager.REGBUTTONMAIN[2][1]),GameManager.ICONS[1][0]);
		btnMail.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		btnMail.setPosition(this.getWidth()-GameManager.MARGIN,GameManager.MARGIN,Align.bottomRight);
		// The mail badge takes its state from MatchManager.showRP, and the flag is then cleared so
		// that it is consumed by this stage only once.
		btnMail.setNewMessage(MatchManager.showRP);
		MatchManager.showRP=false;
		this.addActor(btnMail);
		btnAssemble=new ChangeStageButton(new TextureRegionDrawable(GameManager.REGBUTTONMAIN[1][1]));
		btnAssemble.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		// The y value reduces to height*0.59375, and the button's top-right corner is placed
		// there; a 640-high stage puts it at 380.
		btnAssemble.setPosition(this.getWidth()-GameManager.MARGIN, this.getHeight()-(this.getHeight()*(1f-0.59375f)),Align.topRight);
		btnAssemble.setWhereStage(GameManager.STAGE_ASSEMBLE);
		this.addActor(btnAssemble);
		btnShowResource = new Button(new TextureRegionDrawable(GameManager.REGBUTTONMAIN[0][1]));
		this.addActor(btnShowResource);
		btnShowResource.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
		// Positioned from GameManager.SCREEN_WIDTH/SCREEN_HEIGHT rather than from this stage's own
		// width and height.
		btnShowResource.setPosition(GameManager.SCREEN_WIDTH-GameManager.MARGIN, GameManager.SCREEN_HEIGHT-GameManager.MARGIN,Align.topRight);
		btnShowResource.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MainStage.this.showMotimono();
			}
		});
	}
	/**
	 * With hasMoney true it grants between 10 and 20 dollars plus the BonusManager bonus list.
	 * With hasMoney false it takes one dollar if the user has any and shows a notice. Both paths
	 * stamp lastShowAD and save the user.
	 */
	public void showAdBonusPop(boolean hasMoney) {
		if(hasMoney){
			WinPop winPop = new WinPop("JD TMALL", this);
			addActor(winPop);
			List<Entity> bonusList = BonusManager.getBonusList();
			int dollars = GameManager.randomInt(10, 20);
			winPop.setDollars(dollars);
			winPop.setBonusList(bonusList);
			winPop.setTitle("东宝奖励");
			winPop.setShared(false);
			UserManager.user.setCurrentDollars(UserManager.user.getCurrentDollars()+dollars);
			// Only entries from index 1 onward are added to the user's items; the entry at index 0
			// is still passed to the popup through setBonusList.
			if (bonusList!=null) {
				for (int i = 0; i < bonusList.size(); i++) {
					if(i!=0){
						UserManager.addMotimonoToUser(bonusList.get(i));
					}
				}
			}
		}else{
			// This keeps the balance from going below zero. At 0 dollars nothing is deducted, but
			// the notice is still shown.
			if(UserManager.user.getCurrentDollars()>=1){
				UserManager.user.setCurrentDollars(UserManager.user.getCurrentDollars()-1);
			}
			OneStringPopWin getOneDollar = new OneStringPopWin("您消耗了"
					+ "[BLUE]1个原子晶体[],"
					+ "如果您在逛东宝时[RED]点击广告[],您将获得[RED]多个原子晶体[],一些奇怪的材料和"
					+ "[RED]稀有[]的附加装备.当然,您下载产生的垃圾,不用您亲自动手,我必须帮您删掉！[GREEN]谢谢您的支持！[]"
					, getRoot());
			addActor(getOneDollar);
		}
		// checkShowAD measures its cooldown from this timestamp.
		UserManager.user.setLastShowAD(System.currentTimeMillis());
		GameManager.saveUserInfo();
	}
	/**
	 * Uses the time since the last rubbish collection and the interval ts. When the first element
	 * returned by getMessageTwice is positive, it builds a fresh loot window, lights the button
	 * and pauses the rubbish timer; otherwise it clears the badge and makes sure the window is the
	 * notice.
	 */
	private void checkRubbish(long ts){
		long[] ms= GameManager.getMessageTwice(TimeUtils.timeSinceMillis(UserManager.user.getLastGetRubbish()),ts);
		if (ms[0]>0) {
			canRubbishTimerStart=false;
			winRubbish = createRubbishMessage();
			btnKanBanRubbish.setNewMessage(true);
		}else{
			btnKanBanRubbish.setNewMessage(false);
			// The instanceof test keeps the existing notice instead of building a new one on every
			// tick.
			if(!(winRubbish instanceof OneStringPopWin)){
				winRubbish = new OneStringPopWin("环保部门刚刚清空了垃圾站", getRoot());
			}
		}
	}
	/**
	 * Makes 3 to 5 loot rolls and merges rolls with the same component id into one EC whose number
	 * is the sum. For example, rolls of id 2 x1 and id 2 x3 give one EC with id 2 and number 4.
	 */
	private Window createRubbishMessage() {
		Map<Integer ,EC> idEcMap = new HashMap<Integer, EC>();
		List<EC> ecList = new ArrayList<EC>();
		for (int i = 0,l = GameManager.randomInt(3, 5); i < l; i++) {
			int ecId;
			int count;
			if(GameManager.randomInt(1, 100)==50&&i==1){
				ecId=GameManager.randomInt(50, 55);
				count=1;
			}else if(GameManager.randomInt(1, 1000)==500&&i==3){
				ecId=GameManager.randomInt(100, 107);
				count=1;
			}else{
				ecId=GameManager.randomInt(0, 5);
				count=GameManager.randomInt(1, 3);
			}
			// A repeated id adds its count to the existing entry, so each id appears only once in
			// the list.
			if(idEcMap.containsKey(ecId)){
				idEcMap.get(ecId).setNumber(idEcMap.get(ecId).getNumber()+count);
			}else{
				EC ec = new EC();
				ec.setEnumId(ecId);
				ec.setNumber(count);
				ec.setName(ElectronComponents.getTitle(ecId));
				// The icon region is looked up by the row and column that ElectronComponents gives
				// for the id.
				ec.setRegion(GameManager.ELECTRON_REGIONS[ElectronComponents.getRowIndex(ecId)][ElectronComponents.getColumnIndex(ecId)]);
				idEcMap.put(ecId, ec);
			}
		}
		// The list follows HashMap iteration order, not the order in which items were rolled.
		ecList.addAll(idEcMap.values());
		return new GetRubbishPop(ecList, "获得了新物品");
	}
	/**
	 * Shows the current window modally, then switches the field to the notice. Opening the button
	 * again shows "already emptied" until checkRubbish finds new loot.
	 */
	public void showRubbishMessageWin() {
		addActor(winRubbish);
		winRubbish.setModal(true);
		if(!(winRubbish instanceof OneStringPopWin)){
			winRubbish = new OneStringPopWin("环保部门刚刚清空了垃圾站", getRoot());
		}
	}
	
	/**
	 * Lists finished matches first, then matches the user has not joined, then matches in
	 * progress. Each TimeBar created is collected so that it can be disposed when the popup
	 * closes.
	 */
	public void showNewMatchWin() {
		final List<TimeBar> timeBars = new ArrayList<TimeBar>();
		List<Object> matchList = new ArrayList<Object>();
		final List<EntityMatch> finishedList = MatchManager.getOvered();
		matchList.addAll(finishedList);
		matchList.addAll(MatchManager.getUnJoined(UserManager.user.getMatchList()));
		matchList.addAll(MatchManager.getIng(UserManager.user.getMatchList()));
		
		
		matchPop = new PanelPopFor3Part("赛事列表") {

			@Override
			protected void OnClose() {
				super.OnClose();
				for (TimeBar timeBar : timeBars) {
					timeBar.dispose();
				}
			}
			
			@Override
			protected void createItem(final Group item) {
				// Every item's user object is one of the EntityMatch values from matchList.
				final EntityMatch match = (EntityMatch) item.getUserObject();
				CLabel label = new CLabel(match.getName(),Align.left);
				label.setColor(Color.BLACK);
				// The arena label gets a shorter height (25% of the item instead of 35%).
				if(match.getId()==Match.ARENA.getId()){
					label.setSize(item.getWidth()*0.7f, item.getHeight()*0.25f);
				}else{
					label.setSize(item.getWidth()*0.7f, item.getHeight()*0.35f);
				}
				label.setPosition(GameManager.MARGIN, item.getHeight()/2f,Align.left);
				item.addActor(label);
				// A robotId of 0 or more means a robot is assigned. Assigned and not finished
				// shows progress; assigned and finished shows the result button; anything else
				// shows a join button.
				if(match.getRobotId()>=0&&!finishedList.contains(match)){
					/*
					 * 状态
					 */
					CLabel fightingLabel = new CLabel("进行ing", Align.right);
					fightingLabel.setColor(Color.RED);
					fightingLabel.setSize(item.getHeight()*0.3f*5,item.getHeight()*0.3f);
					fightingLabel.setPosition(item.getWidth()-GameManager.MARGIN, item.getHeight()/2f, Align.right);
					fightingLabel.addAction(Actions.forever(Actions.sequence(
							Actions.fadeOut(0.7f),
							Actions.fadeIn(0.7f))));
					item.addActor(fightingLabel);
					/*
					 *进度条
					 */
					final TimeBar timeBar = new TimeBar();
					timeBars.add(timeBar);
					timeBar.setSize(item.getWidth()-GameManager.MARGIN*2, item.getHeight()*0.05f);
					timeBar.setPosition(GameManager.MARGIN, 0);
					// Progress is the fraction of the match duration that has elapsed. With a
					// start of 0, an end of 1000 and a current time of 250, the fraction is 0.25,
					// so the bar value is a quarter of its width; at 1 or above the bar is full.
					float valuePer = (float)(System.currentTimeMillis()-match.getStartTimeMillis())/(match.getEndTimeMillis()-match.getStartTimeMillis());
					timeBar.setValue(valuePer>=1?timeBar.getWidth():timeBar.getWidth()*valuePer);
					item.addActor(timeBar);
				}else if(match.getRobotId()>=0&&finishedList.contains(match)){
					/*
					 * SHOW
					 */
					createFinishItem(matchPop, item, label);
				}else{
					/*
					 * join
					 */
					CButton button = new CButton(new Image(GameManager.DRAWABLE_BUTTON_BACK),new Image(GameManager.REGION_TEXT_JOIN)){
						@Override
						protected void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							// The match popup rises by 5% of the stage height and fades out over
							// 0.3 s, and only then opens robot selection. The popup stays on the
							// stage, transparent, and the selection popup's OnClose reverses the
							// movement.
							matchPop.addAction(Actions.parallel(
									Actions.moveBy(0, MainStage.this.getHeight()*0.05f, 0.3f),
									Actions.sequence(
											Actions.fadeOut(0.3f),
											Actions.run(new Runnable() {
												@Override
												public void run() {
													MainStage.this.showSelectRobotPop((EntityMatch) item.getUserObject());
												}
											}))));
						}
					};
					button.setDuration(1);
					button.setSize(item.getHeight()*0.55f*2,item.getHeight()*0.55f);
					button.setPosition(item.getWidth()-GameManager.MARGIN, item.getHeight()/2f, Align.right);
					item.addActor(button);
				}
			}
		};
		matchPop.setDataList(matchList,3.5f);
		addActor(matchPop);
	}
	/**
	 * Decorates a finished match item with a half-transparent dark band, two icons sweeping left
	 * to right along its top and bottom edges, and a button that settles the match.
	 */
	private void createFinishItem(final PanelPopFor3Part matchPop, final Group item, Label label) {
		/*
		 * 阴影
		 */
		Pixmap pixmap = new Pixmap(1,1,Format.RGBA4444);
		pixmap.setColor(Color.BLACK);
		pixmap.fill();
		final Texture texture = new Texture(pixmap);
		Image img =  new Image(texture);
		img.setColor(255, 255, 255, 0.5f);
		img.setSize(item.getWidth(), item.getHeight()*0.6f);
		img.setScaling(Scaling.stretch);
		img.setPosition(0,item.getHeight()/2f,Align.left);
		item.addActor(img);
		final Image imgTop = new Image(GameManager.ICONS[1][1]);
		final Image imgBottom = new Image(GameManager.ICONS[1][1]);
		imgTop.setHeight(img.getHeight()*0.2f);
		imgTop.setWidth(imgTop.getHeight()*3.5f);
		// The icon starts fully off the band's left edge, with its left side at minus its own
		// width, level with the band's top.
		imgTop.setPosition(-imgTop.getWidth(), img.getY(Align.top),Align.left);
		
		// Each loop moves the icon past the right edge in 1.5 s, waits 0.5 s and jumps back, so
		// one sweep takes 2 s.
		imgTop.addAction(Actions.forever(Actions.sequence(
				Actions.moveTo(img.getWidth()+imgTop.getWidth(), imgTop.getY(), 1.5f),
				Actions.delay(0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						imgTop.setPosition(-imgTop.getWidth(), img.getY(Align.top),Align.left);
					}
				})
				)));
		
		imgBottom.setHeight(img.getHeight()*0.2f);
		imgBottom.setWidth(imgBottom.getHeight()*3.5f);
		imgBottom.setPosition(-imgBottom.getWidth(), img.getY(),Align.left);
		
		imgBottom.addAction(Actions.forever(Actions.sequence(
			Actions.moveTo(img.getWidth()+imgBottom.getWidth(), imgBottom.getY(), 1.5f),
			Actions.delay(0.5f),
			Actions.run(new Runnable() {
				@Override
				public void run() {
					imgBottom.setPosition(-imgBottom.getWidth(), img.getY(),Align.left);
				}
			})
			)));
		
		item.addActor(imgTop);
		item.addActor(imgBottom);
		/*
		 * 按钮
		 */
		CButton btnShowResult = new CButton(new Image(GameManager.DRAWABLE_BUTTON_BACK),new Image(GameManager.REGION_TEXT_SHOW)){
			@Override
			protected void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The band's texture is released before the match is settled and the list is
				// rebuilt.
				texture.dispose();
				pixmap.dispose();
				MainStage.this.showFinishedMatch(matchPop,item);
			}
		};
		btnShowResult.setHeight(item.getHeight()*0.55f);
		btnShowResult.setWidth(btnShowResult.getHeight()*2);
		btnShowResult.setPosition(item.getWidth()-GameManager.MARGIN, item.getHeight()/2f,Align.right);
		item.addActor(btnShowResult);
	}
	/**
	 * Removes the match from the user and settles it. A win frees the robot, wears down its stats
	 * and pays the bonus; a loss deletes the robot. In both cases the popup list is rebuilt and
	 * the user is saved.
	 */
	private void showFinishedMatch(PanelPopFor3Part matchPop, final Group item) {
		EntityMatch match = (EntityMatch)item.getUserObject();
		UserManager.user.getMatchList().remove(match);
		List<Object> robotList=UserManager.user.getRobotIdMap().get(match.getRobotId());
		// The robot record is a positional list, indexed by GameManager's ROBOT_ constants.
		// Example: a chance of 0.375 gives chanceInt 3750, so a seed of 1–3750 wins.
		float chance = (Float)robotList.get(GameManager.ROBOT_CHANCE);
		boolean isNew = (Boolean)robotList.get(GameManager.ROBOT_ISNEW);
		int chanceInt = (int)(chance*10000);
		int seed = GameManager.randomInt(1, 10000);
		if(seed<=chanceInt){
			/*
			 * 勝利了
			 */
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setMatchName(match.getName());
			timeLineEntity.setRoboName((String)robotList.get(GameManager.ROBOT_NAME));
			timeLineEntity.setWinValue((Float)robotList.get(GameManager.ROBOT_CHANCE));
			timeLineEntity.setSubaru(false);
			// The Subaru flag is set when the robot's head component is BALU.
			if(((Integer)robotList.get(GameManager.ROBOT_HEADID))==RobotComponents.BALU.getId()){
				timeLineEntity.setSubaru(true);
			}
			// Match ids 1 to 7 each map to a cup image; any other id gets no cup.
			switch (match.getId()) {
			case 1:
				timeLineEntity.setCupFileName("cup1.png");
				break;
			case 2:
				timeLineEntity.setCupFileName("cup2.png");
				break;
			case 3:
				timeLineEntity.setCupFileName("cup3.png");
				break;
			case 4:
				timeLineEntity.setCupFileName("cup4.png");
				break;
			case 5:
				timeLineEntity.setCupFileName("cup5.png");
				break;
			case 6:
				timeLineEntity.setCupFileName("cup6.png");
				break;
			case 7:
				timeLineEntity.setCupFileName("cupsx.png");
				break;
			default:
				timeLineEntity.setCupFileName(null);
				break;
			}
			// The dollar bonus and the item list are computed from the same isNew, chance and
			// match.
			int bonus=BonusManager.getBonus(isNew, chance, match);
			List<Entity> bonusList = BonusManager.getBonusList(isNew, chance, match);
			UserManager.user.setCurrentDollars(UserManager.user.getCurrentDollars()+bonus);
			// Each remove(index) is followed by add(index), so the list keeps its size and every
			// other field keeps its position. A match id of -1 frees the robot for
			// showSelectRobotPop again.
			robotList.remove(GameManager.ROBOT_MATCHID);
			robotList.add(GameManager.ROBOT_MATCHID, -1);
			// Converts the robot's off value to a fraction. 100 or more becomes 0.9999, 0 or less
			// becomes a random 0.01 to 0.10, and otherwise it is divided by 100. For example, off
			// 25 becomes 0.25, which turns power 80 into 60.
			float off = (Float)robotList.get(GameManager.ROBOT_OFFVALUE);
			if(off>=100){
				off=0.9999f;
			}else if(off<=0){
				off=GameManager.randomInt(1, 10)/100f;
			}else{
				off=off/100f;
			}
			float power = (Float)robotList.get(GameManager.ROBOT_POWER);
			power=power - (power*off);
			float defend = (Float)robotList.get(GameManager.ROBOT_DEFEND);
			defend=defend - (defend*off);
			// Each remove is followed by its add before the next index is touched, so POWER, ISNEW
			// and DEFEND all land at their own positions.
			robotList.remove(GameManager.ROBOT_POWER);
			robotList.add(GameManager.ROBOT_POWER, power);
			robotList.remove(GameManager.ROBOT_ISNEW);
			robotList.add(GameManager.ROBOT_ISNEW, false);
			robotList.remove(GameManager.ROBOT_DEFEND);
			robotList.add(GameManager.ROBOT_DEFEND, defend);
			// The win popup is added before the bonus items are credited to the user.
			showWin(bonusList,bonus,off,timeLineEntity);
			
			if(bonusList!=null){
				for (int i = 0; i < bonusList.size(); i++) {
					if(i!=0){
						UserManager.addMotimonoToUser(bonusList.get(i));
					}
				}
			}
			
		}else{
			/*
			 * 失败了
			 */
			UserManager.user.getRobotIdMap().remove(match.getRobotId());
			showFailed(matchPop,item,robotList);
		}
		// Removes the settled match and rebuilds the items with the same per-page count.
		matchPop.getDataList().remove(match);
		matchPop.setDataList(matchPop.getDataList(), matchPop.getItemCountForPage());
		GameManager.saveUserInfo();
	}
	/**
	 * Unlike the ad bonus popup, this one is marked as shared.
	 */
	private void showWin(List<Entity> bonusList, int dollars, float off,TimeLineEntity timeLineEntity) {
		WinPop winPop = new WinPop("凯旋而归", this);
		winPop.setDollars(dollars);
		winPop.setOff(off);
		winPop.setTimeLineEntity(timeLineEntity);
		winPop.setBonusList(bonusList);
		winPop.setShared(true);
		addActor(winPop);
	}
	/**
	 * Builds a popup with no list items. Its middle area shows the failure image with the match
	 * name, robot name and win chance, and its bottom bar gets a share button that sends a
	 * timeline entry with no cup. It scales in from 0 over 1 s.
	 */
	private void showFailed(final PanelPopFor3Part matchPop,final Group item,final List<Object> roboList) {
		PanelPopFor3Part failedPop = new PanelPopFor3Part("惨遭败北") {
			// Loaded for each failure popup and disposed once its closing animation ends.
			Texture texFailed = new Texture(Gdx.files.internal("faild.jpg"));
			EntityMatch match = (EntityMatch)item.getUserObject();
			@Override
			protected void addActorInBottomGroup(Group parent,
					int cancelButtonPosition) {
				super.addActorInBottomGroup(parent, cancelButtonPosition);
				CButton btnShared = new CButton(new Image(GameManager.ICONS[3][2])){
					@Override
					protected void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setMatchName(match.getName());
						timeLineEntity.setRoboName((String)roboList.get(GameManager.ROBOT_NAME));
						timeLineEntity.setWinValue((Float)roboList.get(GameManager.ROBOT_CHANCE));
						timeLineEntity.setCupFileName(null);
						timeLineEntity.setSubaru(false);
						if(((Integer)roboList.get(GameManager.ROBOT_HEADID))==RobotComponents.BALU.getId()){
							timeLineEntity.setSubaru(true);
						}
						IRobot.bsuEvent.sendTimeLine(false, timeLineEntity);
					}
				};
				setButtonInBottomGroup(btnShared, Align.right);
				btnShared.setSize(cancelButton.getHeight(), cancelButton.getHeight());
				parent.addActor(btnShared);
			}
			@Override
			protected void createMiddleGroup(Group parent) {
				Image imgFailed = new Image(texFailed);
				imgFailed.setSize(parent.getWidth()*0.9f, parent.getHeight()/2f);
				imgFailed.setPosition(parent.getWidth()/2f, parent.getHeight()-GameManager.MARGIN/2f, Align.top);
				imgFailed.setRotation(1);
				imgFailed.setScaling(Scaling.fit);
				parent.addActor(imgFailed);
				
				CLabel labelMatchName = new CLabel("赛事： " +match.getName(), Align.left);
				labelMatchName.setColor(Color.BLACK);
				labelMatchName.setSize(parent.getWidth(), parent.getHeight()*0.08f);
				labelMatchName.setPosition(GameManager.MARGIN, imgFailed.getY()-GameManager.MARGIN, Align.topLeft);
				parent.addActor(labelMatchName);
				
				
				String roboName = (String)roboList.get(GameManager.ROBOT_NAME); 
				CLabel labelRobotName = new CLabel("战士： "+roboName, Align.left);
				labelRobotName.setColor(Color.BLACK);
				labelRobotName.setSize(parent.getWidth(), parent.getHeight()*0.08f);
				labelRobotName.setPosition(GameManager.MARGIN, labelMatchName.getY()-GameManager.MARGIN/2, Align.topLeft);
				parent.addActor(labelRobotName);
				
				// The chance is shown as a percentage with two decimals; 0.375 appears as 37.50%.
				CLabel labelValue = new CLabel("胜率： "+String.format("%.2f", (Float)roboList.get(GameManager.ROBOT_CHANCE)*100)+"%", Align.left);
				labelValue.setColor(Color.RED);
				labelValue.setSize(parent.getWidth(), parent.getHeight()*0.08f);
				labelValue.setPosition(GameManager.MARGIN, labelRobotName.getY()-GameManager.MARGIN/2, Align.topLeft);
				parent.addActor(labelValue);
			}
			@Override
			protected void createItem(Group item) {
			}
			@Override
			protected void OnClose() {
				// Removes the settled match item and revalidates the list so the remaining items
				// lay out again, then shrinks the popup away.
				item.remove();
				matchPop.validate();
				addAction(Actions.sequence(
						Actions.scaleTo(0, 0, 1f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								removeWithoutBackground();
								texFailed.dispose();
							}
						})));
			}
		};
		// A null list with a count of 0 produces no items, which is why createItem is empty.
		failedPop.setDataList(null, 0);
		// With scale 0 and a centred origin, the popup grows out of its centre.
		failedPop.setScale(0);
		failedPop.setOrigin(Align.center);
		failedPop.addAction(Actions.scaleTo(1, 1, 1f));
		addActor(failedPop);
	}
	/**
	 * Offers only robots with no current match, each turned into a Robot through
	 * userRobotToEntityRobot.
	 */
	private void showSelectRobotPop(final EntityMatch selectedMatch) {
		List<Object> robotList = new ArrayList<Object>();
		Map<Integer, List<Object>> robotMap =UserManager.user.getRobotIdMap();
		for (int robotId : robotMap.keySet()) {
			// Robots whose match id is above -1 are still assigned to a match and are left out.
			if ((Integer)robotMap.get(robotId).get(GameManager.ROBOT_MATCHID)>-1) {
				continue;
			}else{
				Robot robot = GameManager.userRobotToEntityRobot(robotId);
				robotList.add(robot);
			}
		}
		
		roboSelectWin = new PanelPopFor3Part("选择战士") {
			
			// At most one component preview exists at a time. It sits on the stage root and is
			// cleared on close, on OK, or before a new preview is opened.
			RobotComponentGroup componentGroup=null;
			@Override
			protected void OnClose() {
				clearComponent();
				addAction(Actions.sequence(
						Actions.parallel(
								Actions.moveBy(0, MainStage.this.getHeight()*-0.05f, 0.3f),
								Actions.fadeOut(0.3f)),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								roboSelectWin.removeWithoutBackground();
								// Alpha is reset to 0 first so the match popup fades in from fully
								// transparent, while moving down by the 5% it rose when join was
								// pressed.
								matchPop.setColor(matchPop.getColor().r, matchPop.getColor().g,matchPop.getColor().b, 0);
								matchPop.addAction(Actions.parallel(
										Actions.moveBy(0, MainStage.this.getHeight()*-0.05f, 0.3f),
										Actions.fadeIn(0.3f)));
							}
						})));
			}
			
			public void clearComponent() {
				if(componentGroup!=null){
					getStage().getRoot().removeActor(componentGroup);
					componentGroup=null;
				}
			}
			@Override
			protected void createItem(Group item) {
				final Image imgRepair = new Image(GameManager.ROBOT_COMPONENTS_REGIONS[3][6]);
				final Robot robot = (Robot) item.getUserObject();
				final Image imgRobotIcon = new Image(GameManager.ROBOT_COMPONENTS_REGIONS[RobotComponents.getRowNum(robot.getHeadId())][RobotComponents.getColumnNum(robot.getHeadId())]);
				imgRobotIcon.setSize(item.getHeight()*0.8f,item.getHeight()*0.8f);
				imgRobotIcon.setPosition(GameManager.MARGIN, item.getHeight()/2f,Align.left);
				item.addActor(imgRobotIcon);
				
				imgRobotIcon.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x,
							float y) {
						if(componentGroup!=null){
							clearComponent();
						}
						// A zero vector is the icon's local origin; converting it gives the icon's
						// stage position, so the preview is placed at the icon's centre.
						Vector2 vec = new Vector2();
						imgRobotIcon.localToStageCoordinates(vec);
						componentGroup = new RobotComponentGroup(robot,0.3f);
						componentGroup.setPosition(vec.x+imgRobotIcon.getWidth()/2f, vec.y+imgRobotIcon.getHeight()/2f);
						// The preview is a square, a quarter of the stage width on each side.
						componentGroup.setSize(MainStage.this.getWidth()*0.25f, MainStage.this.getWidth()*0.25f);
						MainStage.this.addActor(componentGroup);
					}
				});
				
				CButton btnOK = new CButton(new Image(GameManager.DRAWABLE_BUTTON_OK)){
					@Override
					protected void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Hands the review popup the item group holding the button, together with
						// the repair badge image.
						MainStage.this.selectedRobot(robot,selectedMatch,event.getListenerActor().getParent(),imgRepair);
						clearComponent();
					}
				};
				btnOK.setHeight(item.getHeight()*0.55f);
				btnOK.setWidth(btnOK.getHeight()*2);
				btnOK.setDuration(1);
				btnOK.setPosition(item.getWidth()-GameManager.MARGIN, item.getHeight()/2f,Align.right);
				item.addActor(btnOK);
				
				// Used robots, whose isNew is false, get a repair badge at 60% of the icon size
				// over its bottom-left corner.
				if(!robot.isNew()){
					imgRepair.setSize(imgRobotIcon.getWidth()*0.6f, imgRobotIcon.getHeight()*0.6f);
					imgRepair.setPosition(imgRobotIcon.getX(), imgRobotIcon.getY());
					item.addActor(imgRepair);
				}
				
				
				CLabel label = new CLabel(robot.getName(),Align.left);
				// Names longer than 7 characters get a label 25% of the item's height instead of
				// 35%.
				if(robot.getName().length()>7){
					label.setSize(btnOK.getX()-imgRobotIcon.getX(Align.right)-GameManager.MARGIN, item.getHeight()*0.25f);
				}else{
					label.setSize(btnOK.getX()-imgRobotIcon.getX(Align.right)-GameManager.MARGIN, item.getHeight()*0.35f);
				}
				label.setPosition(imgRobotIcon.getX(Align.right)+GameManager.MARGIN/2, item.getHeight()/2f,Align.left);
				label.setColor(Color.BLUE);
				item.addActor(label);
			}
		};
		roboSelectWin.setDataList(robotList,4f);
		// The popup starts transparent and 5% lower, then rises and fades in over 0.3 s, matching
		// the match popup's exit.
		roboSelectWin.setColor(roboSelectWin.getColor().r, roboSelectWin.getColor().g,roboSelectWin.getColor().b, 0);
		roboSelectWin.setPosition(roboSelectWin.getX(), roboSelectWin.getY()+this.getHeight()*-0.05f);
		roboSelectWin.addAction(Actions.parallel(
				Actions.moveBy(0, this.getHeight()*0.05f, 0.3f),
				Actions.fadeIn(0.3f)));
		
		addActor(roboSelectWin);
	}
	/**
	 * Only configures and adds a ReviewResultPop for the chosen robot and match.
	 */
	private void selectedRobot(final Robot robot, final EntityMatch selectedMatch, Group item, Image imgRepair) {
		ReviewResultPop reviewResultPop = new ReviewResultPop("战果预测");
		reviewResultPop.setTitleColor(Color.BLACK);
		reviewResultPop.setMatch(selectedMatch);
		reviewResultPop.setRobot(robot);
		reviewResultPop.setItem(item);
		reviewResultPop.setRepairImage(imgRepair);
		addActor(reviewResultPop);
	}
	/**
	 * Lets the first act() frame run every check at once instead of waiting for the first
	 * 60-second tick.
	 */
	private boolean isFirst = true;
	@Override
	public void act(float delta) {
		super.act(delta);
		checkNewMessage(delta);
	}
	/**
	 * mins is converted to milliseconds; with mins 1 and a last showing at T, the availability
	 * check is made at T+60000 or later. This stage is passed to IRobot.bsuEvent.checkAdReceive.
	 */
	public void checkShowAD(int mins) {
		long lastShowAdTime = UserManager.user.getLastShowAD();
		if((mins*60*1000)+lastShowAdTime<=System.currentTimeMillis()){
			IRobot.bsuEvent.checkAdReceive(this);
		}
	}
	/**
	 * Lights the ad button and marks that an ad is available.
	 */
	public void adReceived() {
		btnShowAD.setNewMessage(true);
		btnShowAD.setHasAd(true);
	}	
	public void checkNewMessage(float delta) {
		if(isFirst){
			isFirst=false;
			// A 15-minute interval passed to getMessageTwice.
			checkRubbish(UserManager.TIME_15_MINUTES);
			checkMatches();
			checkShowAD(1);
		}
		// After the first frame, the checks repeat whenever gm.jumpSeconds(60, delta) returns
		// true; the rubbish check is skipped while the timer is paused.
		if(gm.jumpSeconds(60,delta)){
			if(canRubbishTimerStart)
				checkRubbish(UserManager.TIME_15_MINUTES);
			checkMatches();
			checkShowAD(1);
		}
	}
	/**
	 * Removes expired matches, collects finished ones and appends new SXCUP matches, then saves.
	 * It lights the mail button if anything finished or anything new was added.
	 */
	private void checkMatches() {
		MatchManager.removeExpired();
		List<EntityMatch> endMatchList = MatchManager.getOvered();
		List<EntityMatch> newMatchList = MatchManager.appendNewMatch(Match.SXCUP.getId());
		GameManager.saveUserInfo();
		if(endMatchList.size()!=0){
			btnMail.setNewMessage(true);
		}
		if(newMatchList!=null&&newMatchList.size()!=0){
			btnMail.setNewMessage(true);
		}
	}
	public void setCanRubbishTimerStart(boolean canRubbishTimerStart) {
		this.canRubbishTimerStart = canRubbishTimerStart;
	}
	/**
	 * Removes both popups from the stage.
	 */
	public void closeAllPop() {
		matchPop.remove();
		roboSelectWin.remove();
	}
	/**
	 * Adding the shared AtomGroup moves it off any stage it was on before, then pins it to this
	 * stage's top-left corner.
	 */
	@Override
	protected void beRendered() {
		addActor(GameManager.AtomGroup);
		GameManager.AtomGroup.setPosition(GameManager.MARGIN, GameManager.SCREEN_HEIGHT-GameManager.MARGIN,Align.topLeft);
	}

}
