/*
 * Asks the player to name a robot through the platform text dialog, opened as soon as the popup is
 * built. A valid name assembles the robot on the RobotStage, stores it with the user, saves, and
 * resets the stage; an invalid name shows a message whose close dismisses this popup, and
 * cancelling resets the stage without saving.
 */
package com.lansarix.youseitou.mi.popwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.PanelPop;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.stages.RobotStage;

public class RobotNamePop extends PanelPop implements Input.TextInputListener {

	
	private Robot robot;
	public RobotNamePop(Robot robot)
	{
		super("");
		this.robot=robot;
		init();
	}
	
	private void init() {
		Gdx.input.getTextInput(this, "请给您的战士起个名字", "", "MyRobot");
	}
	@Override
	public void input(String text) {
		// Accepts 1 to 12 ASCII letters, digits or underscores: "Bot_01" passes, while an empty or
		// 13-character name fails.
		boolean isMatch=text.matches("[a-zA-Z0-9_]{1,12}");
		if(isMatch)
		{
			// The stage is captured first because saveRobot removes this popup, and getStage() no
			// longer reaches it after that.
			RobotStage robotStage=(RobotStage)getStage();
			robotStage.assembleRobot(robot);
			robot.setName(text);
			saveRobot();
			// Leaves the robot screen as a ChangeStageButton leaves a stage, so it fades in again
			// on the next visit.
			GameManager.currentGameStage=GameManager.STAGE_ASSEMBLE_ANIMATION;
			robotStage.setStageAlpha(0);
			robotStage.setBeRender(true);
		}
		else
		{
			OneStringPopWin nameNoMatches=new OneStringPopWin("在这个版本中\n您只能输入\n[RED]12个以下的英文字符[]\n作为战士的名称", this) {
				
				@Override
				protected void onClose(InputEvent event, float x, float y) {
					RobotNamePop.this.remove();
				}
			};
			addActor(nameNoMatches);
		}
	}
	@Override
	public void canceled() {
		RobotStage stage = (RobotStage)getStage();
		stage.reset(stage.getMidGroup());
		remove();
	}
	public void saveRobot()
	{
		UserManager.addMotimonoToUser(robot);
		GameManager.saveUserInfo();
		((RobotStage)getStage()).reset(((RobotStage)getStage()).getMidGroup());
		this.remove();
	}

}
