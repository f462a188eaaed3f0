/*
 * Shows a poster that fades in over two seconds. Meanwhile the constructor loads shared texture
 * regions, fonts and sizes into GameManager fields, and a separate thread reads the saved user if
 * none is loaded. After the fade a click listener is attached; the next click switches GameManager
 * to the normal stage and disposes the poster texture. ShoppingStage, among others, reads
 * GameManager fields filled here.
 */
package com.lansarix.youseitou.mi.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.UserManager;

/**
 * 欢迎界面和加载界面，会优先从本地读取游戏中常用的资源图片和图标等
 */
public class WelcomeStage extends Stage {
	
	private Texture texPoster;
	public WelcomeStage(Texture texPoster){
		this.texPoster = texPoster;
		Image imgPoster = new Image(texPoster);
		imgPoster.setSize(GameManager.SCREEN_WIDTH, GameManager.SCREEN_HEIGHT);
		imgPoster.setScaling(Scaling.fit);
		addActor(imgPoster);
		// Root alpha is set to zero so the fade-in starts from invisible.
		getRoot().setColor(getRoot().getColor().r, getRoot().getColor().g, getRoot().getColor().b, 0);
		addAction(Actions.sequence(Actions.fadeIn(2), Actions.run(new Runnable(){
			@Override
			public void run() {
				startGame();
			}})));
		// Textures are created on the constructing thread because libGDX needs the GL thread for
		// them; only the user read runs elsewhere.
		loadResource();
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The read is skipped when a user is already loaded.
				if(UserManager.user == null){
					readUser();
				}
			}}).start();
	}
	/**
	 * 加载项目中的需要的图片资源，文件所在位置是assets
	 */
	private void loadResource(){
		Texture texElectronComponents = new Texture(Gdx.files.internal("motimono.png"));
		// Each sheet is cut into an even grid; this one is 5 columns by 4 rows.
		GameManager.ELECTRON_REGIONS = TextureRegion.split(texElectronComponents, texElectronComponents.getWidth()/5, texElectronComponents.getHeight()/4);
		
		Texture texRoboComponents = new Texture(Gdx.files.internal("components.png"));
		GameManager.ROBOT_COMPONENTS_REGIONS = TextureRegion.split(texRoboComponents, texRoboComponents.getWidth()/8, texRoboComponents.getHeight()/4);
		
		Texture texButtonMain = new Texture(Gdx.files.internal("buttonmain.png"));
		GameManager.REGBUTTONMAIN = TextureRegion.split(texButtonMain, texButtonMain.getWidth()/2, texButtonMain.getHeight()/4);
		
		Texture tex3PartStage = new Texture(Gdx.files.internal("backgroundtpartstage.jpg"));
		// Column 0 holds the shop backgrounds and column 1 the assemble backgrounds, with rows for
		// top, middle and bottom.
		TextureRegion[][] regions = TextureRegion.split(tex3PartStage, tex3PartStage.getWidth()/2, tex3PartStage.getHeight()/3);
		GameManager.REGION_SHOP_BACK_STAGE_TOP = regions[0][0];
		GameManager.REGION_SHOP_BACK_STAGE_MID = regions[1][0];
		GameManager.REGION_SHOP_BACK_STAGE_BOTTOM = regions[2][0];
		GameManager.REGION_ASSEMBLE_BACK_STAGE_TOP = regions[0][1];
		GameManager.REGION_ASSEMBLE_BACK_STAGE_MID = regions[1][1];
		GameManager.REGION_ASSEMBLE_BACK_STAGE_BOTTOM = regions[2][1];
		
		Texture texBtnOKCancelBack = new Texture(Gdx.files.internal("buttonanditemback.png"));
		// This sheet is cut 2 columns by 5 rows, and its cells are handed out below as button,
		// text, title and item-back images.
		TextureRegion[][] regionsBtnAndItemBack = TextureRegion.split(texBtnOKCancelBack, texBtnOKCancelBack.getWidth()/2, texBtnOKCancelBack.getHeight()/5);
		
		Texture texIcons = new Texture(Gdx.files.internal("icons.png"));
		GameManager.ICONS = TextureRegion.split(texIcons, texIcons.getWidth()/4, texIcons.getHeight()/4);
		
		GameManager.DRAWABLE_BUTTON_OK = new TextureRegionDrawable(regionsBtnAndItemBack[0][0]);
		GameManager.DRAWABLE_BUTTON_CANCEL = new TextureRegionDrawable(regionsBtnAndItemBack[0][1]);
		GameManager.DRAWABLE_BUTTON_BACK  = new TextureRegionDrawable(regionsBtnAndItemBack[1][1]);
		GameManager.REGION_BUTTON_REPAIR = regionsBtnAndItemBack[4][1];
		
		GameManager.REGION_TEXT_JOIN = regionsBtnAndItemBack[2][0];
		GameManager.REGION_TEXT_ASSEMBLE = regionsBtnAndItemBack[2][1];
		GameManager.REGION_TEXT_SHOW = regionsBtnAndItemBack[3][0];
		GameManager.REGION_TEXT_SHOP = regionsBtnAndItemBack[3][1];
		GameManager.REGION_TITLE_ASSEMBLE = regionsBtnAndItemBack[4][0];
		
		GameManager.REGION_SHOP_ITEM_BACK = regionsBtnAndItemBack[1][0];
		
		Texture texPopBack = new Texture(Gdx.files.internal("backgroundpopwin.png"));
		GameManager.REGIONS_POP3_BACK = TextureRegion.split(texPopBack, texPopBack.getWidth()/2, texPopBack.getHeight()/3);
		// NinePatch stretch margins are given as left, right, top, bottom.
		GameManager.POP3_BACK_TOP = new NinePatch(GameManager.REGIONS_POP3_BACK[0][0],20,20,10,10);
		GameManager.POP3_BACK_MID = new NinePatch(GameManager.REGIONS_POP3_BACK[1][0],20,20,5,5);
		GameManager.POP3_BACK_BOTTOM = new NinePatch(GameManager.REGIONS_POP3_BACK[2][0],20,20,20,20);
		GameManager.DRAWABLE_MESSAGE_PANEL_BACK = new TextureRegionDrawable(new TextureRegion(new Texture("messagepanelback.png")));
		
		GameManager.fileFont36 = Gdx.files.internal("fnt.fnt");
		GameManager.font36 = new BitmapFont(GameManager.fileFont36);
		// Enabling markup lets label text carry inline color tags.
		GameManager.font36.getData().markupEnabled = true;
		GameManager.fontDollar36 = new BitmapFont(Gdx.files.internal("led.fnt"));
		GameManager.fontDollar36.getData().markupEnabled = true;
		
		// 按钮的尺寸
		GameManager.BUTTON_SIZE = this.getHeight()*0.09375F;
		
		// 原子晶显示
		Texture texCoinsArea = new Texture(Gdx.files.internal("coinsarea.png"));
		GameManager.AtomGroup = GameManager.createAtomGroup(texCoinsArea, this.getWidth(), this.getHeight());
		
		Texture texComponentButtons = new Texture(Gdx.files.internal("buttontype.png"));
		GameManager.REGIONS_TYPE_COMPONENTS = TextureRegion.split(texComponentButtons, texComponentButtons.getWidth()/2, texComponentButtons.getHeight()/2);
	}
	
	private void startGame(){
		// The listener is only attached after the fade, so clicks during the fade do nothing.
		this.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A click after the fade switches to the main stage.
				GameManager.currentGameStage = GameManager.STAGE_NORMAL;
				texPoster.dispose();
			}});
	}
	
	/**
	 * 尝试读取用户信息
	 */
	private void readUser(){
		// This relies on readUserInfo leaving UserManager.user set. It then clears the first-game
		// flag and stamps the login time in milliseconds.
		UserManager.readUserInfo();
		if(UserManager.user.isFirstGame()){
			UserManager.user.setFirstGame(false);
		}
		UserManager.user.setLastLoginTimeMillis(System.currentTimeMillis());
	}
	
}
