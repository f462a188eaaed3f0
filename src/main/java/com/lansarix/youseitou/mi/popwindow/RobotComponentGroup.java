/*
 * Shows a robot's parts as a fan of icons that fly out around this group's origin, each later
 * backed by a dark disc. Setting the size triggers the layout and uses the width as the fan's
 * radius. A click anywhere on the group removes it, and leaving the stage frees the disc texture
 * and its pixmap.
 */
package com.lansarix.youseitou.mi.popwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.teisu.RobotComponents;

public class RobotComponentGroup extends Group {
	private Robot robot;
	private float duration;
	private Pixmap pixmap;
	private Texture back;
	
	public RobotComponentGroup(Robot robot, float duration)
	{
		this.robot = robot;
		this.duration = duration;
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				remove();
			}
		});
		
		// A 200x200 canvas with a disc of radius 99 centred at (100,100), so the disc stays inside
		// the edges; every backing image shares this one texture.
		pixmap = new Pixmap(200, 200, Pixmap.Format.RGBA4444);
		
		pixmap.setColor(Color.DARK_GRAY);
		pixmap.fillCircle(100, 100, 99);
		back = new Texture(pixmap);

	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Each call lays out and animates a fresh set of icons, using the new width as the radius.
		setComponentPosition();		
	}
	
	public void setComponentPosition()
	{
		// Slots 0 to 3 always hold head, arm, shield and leg; an addition id of -1 means absent,
		// so the array grows to five or six only for present additions.
		int[] comIds=new int[4];	
		
		if(robot.getAdditionR()!=-1&&robot.getAdditionL()!=-1)
		{
			comIds= new int[6];
			comIds[4]=robot.getAdditionR();
			comIds[5]=robot.getAdditionL();
		}
		else
		{
			if(robot.getAdditionR()!=-1)
			{
				comIds= new int[5];
				comIds[4]=robot.getAdditionR();
			}
			if(robot.getAdditionL()!=-1)
			{
				comIds=new int[5];
				comIds[4]=robot.getAdditionL();
			}
		}
		
		comIds[0]= robot.getHeadId();
		comIds[1]=robot.getArmId();
		comIds[2]=robot.getShieldId();
		comIds[3]=robot.getLagId();
		
		float radius=getWidth();
		
		for(int i = 0; i<comIds.length; ++i){
			final Image imgBack = new Image(back);
			imgBack.setSize(GameManager.BUTTON_SIZE/1.7f, GameManager.BUTTON_SIZE/1.7f);
			final Image imgCom = new Image(GameManager.ROBOT_COMPONENTS_REGIONS[RobotComponents.getRowNum(comIds[i])][RobotComponents.getColumnNum(comIds[i])]);
			// Angles step 30 degrees from 30: slot 0 at 30, slot 3 at 120, slot 5 at 180. Sine
			// gives x and cosine gives y, so 0 degrees points up and angles turn clockwise; radius
			// 100 puts slot 0 at (50, 86.6) and slot 5 at (0, -100).
			float degree = 90.0f*i/3 + 30.0f;
			if(i == 3){
				imgCom.setSize(GameManager.BUTTON_SIZE/1.5f, GameManager.BUTTON_SIZE/1.5f);
			}else{
				imgCom.setSize(GameManager.BUTTON_SIZE/2, GameManager.BUTTON_SIZE/2);
			}
			// Scale and rotation pivot on the image centre.
			imgCom.setOrigin(Align.center);
			final float targetX = (float)Math.sin(Math.toRadians(degree)) * radius;
			final float targetY = (float)(radius * Math.cos(Math.toRadians(degree)));
			// The icon starts at scale 0 at the group origin and grows as it flies out; its disc
			// is placed at the target now but added only when the flight ends.
			imgCom.setScale(0);
			imgBack.setPosition(targetX, targetY, Align.center);
			addActor(imgCom);
			// Icons launch 0.1 s apart, spin a full turn in flight, blink hidden for 0.05 s, then
			// get their disc, sent behind every child so it sits under the icons.
			imgCom.addAction(Actions.sequence(Actions.delay(i*0.1f), 
					Actions.parallel(Actions.scaleTo(1, 1, duration),Actions.rotateTo(360, duration),Actions.moveToAligned(targetX, targetY, Align.center, duration)), 
					Actions.delay(0.1f), Actions.hide(), Actions.delay(0.05f), Actions.show(), Actions.run(new Runnable() {
						
						@Override
						public void run() {
							addActor(imgBack);
							imgBack.toBack();
						}
					})));
		}
		
	}
	
	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// Any removal from the stage, by the click listener or by ShowResourcesPop.clearComponent,
		// releases the texture and pixmap.
		if(stage==null)
		{
			dispose();
		}
	}
	
	public void dispose()
	{
		back.dispose();
		pixmap.dispose();
	}

	public Robot getRobot() {
		return robot;
	}

	public void setRobot(Robot robot) {
		this.robot = robot;
	}

}
