/*
 * Stage whose root fades in from transparent whenever its render flag is raised, and which can
 * list everything the current user holds in a popup. The constructor zeroes the root alpha and the
 * flag starts true, so the first act() queues a 0.3 second fade and calls the beRendered hook.
 * ChangeStageButton re-arms it by zeroing alpha and setting the flag again. showMotimono turns the
 * user's count maps and robots into one list for a ShowResourcesPop.
 */
package com.lansarix.youseitou.mi.abs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.popwindow.ShowResourcesPop;
import com.lansarix.youseitou.mi.teisu.ElectronComponents;
import com.lansarix.youseitou.mi.teisu.RobotComponents;

import java.util.ArrayList;
import java.util.List;

public class FadeInStage extends Stage {

    private boolean beRender = true; // 是否被render出来
    public FadeInStage(){
        setStageAlpha(0);
    }
    @Override
    public void act() {
        super.act();
        // Runs once per raised flag: clearing the flag stops a new fade action from being queued
        // every frame.
        if(beRender){

            addAction(Actions.fadeIn(0.3f));
            beRendered();
            beRender = false;
        }


    }

    /**
     * Hook for subclasses, called on the same act() that starts the fade.
     */
    protected void beRendered(){}
    /**
     * 显示持有物品一览
     */
    public void showMotimono(){
        // 显示持有物品
        List<Object> eList = new ArrayList<Object>();

        for(final int i : UserManager.user.getElectronIdCountMap().keySet()){
            Entity entity = new Entity();
            entity.setEnumId(i);
            entity.setName(ElectronComponents.getTitle(i));
            entity.setNumber(UserManager.user.getElectronIdCountMap().get(i));
            // Electron IDs of 1000 or more take their image from the ICONS sheet, and lower ones
            // from ELECTRON_REGIONS, using the same row and column lookup.
            if(entity.getEnumId()>=1000){
                // ID 1000 以上使用图标区域
                entity.setRegion(GameManager.ICONS[ElectronComponents.getRowIndex(i)][ElectronComponents.getColumnIndex(i)]);
            }else{
                entity.setRegion(GameManager.ELECTRON_REGIONS[ElectronComponents.getRowIndex(i)][ElectronComponents.getColumnIndex(i)]);
            }

            eList.add(entity);
        }
        // Siyou entries use ElectronComponents for their title and position, and always take the
        // ICONS sheet.
        for(final int i : UserManager.user.getSiyouIdCountMap().keySet()){
            Entity entity = new Entity();
            entity.setEnumId(i);
            entity.setName(ElectronComponents.getTitle(i));
            entity.setNumber(UserManager.user.getSiyouIdCountMap().get(i));

            entity.setRegion(GameManager.ICONS[ElectronComponents.getRowIndex(i)][ElectronComponents.getColumnIndex(i)]);
            eList.add(entity);
        }

        for(final int i : UserManager.user.getComponentIdCountMap().keySet()){
            Entity entity = new Entity();
            entity.setEnumId(i);
            entity.setName(RobotComponents.getTitle(i));
            entity.setNumber(UserManager.user.getComponentIdCountMap().get(i));
                entity.setRegion(GameManager.ROBOT_COMPONENTS_REGIONS[RobotComponents.getRowNum(i)][RobotComponents.getColumnNum(i)]);

            eList.add(entity);
        }


        // 机器人
        for(final int i : UserManager.user.getRobotIdMap().keySet()){
            Robot entity = GameManager.userRobotToEntityRobot(i);
            eList.add(entity);
        }




        final ShowResourcesPop pop = new ShowResourcesPop("持有物");
        pop.setDataList(eList,3.5f);

        // The listener is added after setDataList because setDataList clears middleGroup, and that
        // also drops any listeners already on it.
        pop.getMiddleGroup().addListener(new DragListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pop.clearComponent();
                return true;
            }
        });
        addActor(pop);
    }
    /**
     * Only the root's alpha changes and its RGB is kept; the root's alpha scales how every child
     * is drawn.
     */
    public void setStageAlpha(float alpha){
        getRoot().setColor(getRoot().getColor().r,getRoot().getColor().g,getRoot().getColor().b,alpha);

    }

    public void setBeRender(boolean beRender) {
        this.beRender = beRender;
    }
}
