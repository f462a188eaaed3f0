/*
 * Fills each row of a list popup with one owned entity: its icon, a name label, and, for robots,
 * either a blinking FIGHTING tag with a match progress bar or a health bar with a repair button.
 * Clicking a robot's icon opens a RobotComponentGroup fan of its parts on the stage, centred on
 * that icon, and only one fan is tracked at a time. Closing removes the fan and disposes every
 * health and time bar the rows created.
 */
package com.lansarix.youseitou.mi.popwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.HealthBar;
import com.lansarix.youseitou.mi.TimeBar;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.abs.PanelPopFor3Part;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.entities.EntityMatch;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.impls.BtnRepair;
import com.lansarix.youseitou.mi.impls.CLabel;
import com.lansarix.youseitou.mi.teisu.ElectronComponents;

import java.util.ArrayList;
import java.util.List;

public class ShowResourcesPop extends PanelPopFor3Part {

	/**
	 * The one open parts fan, or null; each icon click replaces it.
	 */
	private RobotComponentGroup componentGroup;
	/**
	 * Bars are collected here so OnClose can dispose them.
	 */
	private List<HealthBar> healthBarList = new ArrayList<HealthBar>();
	private List<TimeBar> timeBarList = new ArrayList<TimeBar>();

	public ShowResourcesPop(String title) {
		super(title);
	}

	@Override
	protected void createItem(final Group item) {	
		
		// Rows must carry an Entity as their user object.
		final Entity entity = (Entity)item.getUserObject();
		final Image image = new Image(entity.getRegion());
		item.addActor(image);
		image.setSize(item.getHeight() * .8f, item.getHeight() * .8f);
		image.setPosition(GameManager.MARGIN, item.getHeight() / 2, Align.left);

		final Label label;
		Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.font36, Color.BLACK);
		if(entity instanceof Robot){
			label = new Label(entity.getName(), labelStyle);
			label.setAlignment(Align.topLeft);
		}else{			
			label = new Label(entity.getName() + "×" + entity.getNumber(), labelStyle);
			label.setAlignment(Align.left);
		}
		// The label spans half the row width and matches the icon height, which is 80% of the row.
		label.setSize(item.getWidth() * .5f, image.getHeight());
		// Components with long names get a smaller font
		if(entity.getEnumId()==ElectronComponents.LARGEIC.getId()||entity.getEnumId()==ElectronComponents.SUPERLARGEIC.getId()||entity.getEnumId()==ElectronComponents.SUPERSTEPPINGMOTOR.getId()||entity.getEnumId()==ElectronComponents.SUSPENSIONBEARING.getId())
		{
			// The scale sizes glyphs of the 36-size font to a share of the label height: a
			// 90-pixel label gives 90*0.26/36 = 0.65 here, and 90*0.4/36 = 1.0 in the normal case.
			label.setFontScale(label.getHeight() * 0.26f/36);
		}
		else
		{
			label.setFontScale(label.getHeight() * 0.4f/36);
		}
		
		label.setPosition(image.getX(Align.right) + GameManager.MARGIN, image.getY(Align.center), Align.left);
		item.addActor(label);
		if(entity instanceof Robot){
			// A match id above -1 means the robot is in a match.
			if(((Robot) entity).getMatchId()>-1){
				CLabel lblFighting = new CLabel("FIGHTING", Align.right);
				lblFighting.setColor(Color.RED);
				lblFighting.setSize(item.getWidth() - GameManager.MARGIN * 3 - image.getWidth(), GameManager.BUTTON_SIZE / 4);
				lblFighting.setPosition(label.getX(), label.getY());
				lblFighting.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));
				item.addActor(lblFighting);
				Image imgClock = new Image(GameManager.ROBOT_COMPONENTS_REGIONS[3][5]);
				imgClock.setSize(image.getWidth() * .5f, image.getHeight() * .5f);
				imgClock.setPosition(image.getX(Align.right), image.getY(), Align.bottomRight);
				item.addActor(imgClock);
				TimeBar timeBar = new TimeBar();
				timeBar.setSize(lblFighting.getWidth(), item.getHeight() * .05f);
				timeBar.setPosition(lblFighting.getX(), lblFighting.getY(Align.top));
				EntityMatch entityMatch = null;
				// The first match in the user's list whose robot id equals this robot's enum id is
				// used.
				for(EntityMatch m : UserManager.user.getMatchList()){
					if(m.getRobotId() == entity.getEnumId())
					{entityMatch = m;break;}
				}
				// Progress is elapsed time over total match time: start 1000, end 5000 and now
				// 2000 give 0.25, so the bar shows a quarter of its width; at or past the end it
				// shows full.
				float valuePer = (float)(System.currentTimeMillis() - entityMatch.getStartTimeMillis()) / (entityMatch.getEndTimeMillis() - entityMatch.getStartTimeMillis());
				timeBar.setValue(valuePer >= 1 ? timeBar.getWidth() : timeBar.getWidth() * valuePer);
				item.addActor(timeBar);
				timeBarList .add(timeBar);
			}else{			
				HealthBar bar = new HealthBar();
				healthBarList.add(bar);
				bar.setSize(item.getWidth() - GameManager.MARGIN * 3 - image.getWidth(), GameManager.BUTTON_SIZE / 4);
				bar.setPosition(label.getX(), label.getY());
				bar.setRobot((Robot)entity);
				item.addActor(bar);
				
				// Only robots that are not new get repair controls; the button is handed the bar
				// and the repair icon so it can update them.
				if(!((Robot)entity).isNew()){
					final Image imgRepair = new Image(GameManager.ROBOT_COMPONENTS_REGIONS[3][6]);
					imgRepair.setSize(image.getWidth() * .5f, image.getHeight() * .5f);
					imgRepair.setPosition(image.getX(), image.getY());
					item.addActor(imgRepair);
					BtnRepair btnRepair = new BtnRepair((Robot)entity,this);
					btnRepair.setWidth(item.getWidth() * .2f);
					btnRepair.setHeight(btnRepair.getWidth() / 2.0f);
					btnRepair.setPosition(item.getWidth() - GameManager.MARGIN, image.getY(Align.top), Align.topRight);
					btnRepair.setHealthBar(bar);
					btnRepair.setImgRepair(imgRepair);
					item.addActor(btnRepair);
				}
				
			}
			image.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if(componentGroup != null){
						clearComponent();
					}
					// The icon origin is converted to stage coordinates and then offset by half
					// the icon size to reach its centre, because the fan is added to the stage,
					// not to this popup.
					Vector2 vec = new Vector2();
					image.localToStageCoordinates(vec);
					componentGroup = new RobotComponentGroup((Robot)entity, 0.3f);
					componentGroup.setPosition(vec.x + image.getWidth() / 2, vec.y + image.getHeight() / 2);
					// Setting the size lays out and starts the fan, with a radius of a quarter of
					// the popup width.
					componentGroup.setSize(getWidth() * .25f, getWidth() * .25f);
					getStage().addActor(componentGroup);
				}
			});
		}	
	}

	@Override
	protected void OnClose() {
		// clearComponent reaches the stage through getStage(), so it runs before the parent's
		// close handling.
		clearComponent();
		super.OnClose();
		for(HealthBar o : healthBarList){
			o.dispose();
		}
		for(TimeBar o : timeBarList){
			o.dispose();
		}
	}
	
	public void clearComponent(){
		if(componentGroup != null){
			// Removing the fan from the stage root makes it dispose its disc texture.
			getStage().getRoot().removeActor(componentGroup);
			componentGroup = null;
		}
	}

}
