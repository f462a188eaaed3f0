/*
 * Base message window, centred and sized as a share of the screen, that dims the actors of a given
 * group while it is on a stage and closes when clicked. Adding it to a stage sets every child of
 * that group that is not a MessagePopWin to alpha 0.5. remove() sets them back to 1, and a click
 * removes the window and then calls the subclass's onClose.
 */
package com.lansarix.youseitou.mi.abs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lansarix.youseitou.mi.GameManager;

/**
 * 对话框的原型，该类被认为是最基础窗口组件，因此会有背景
 *
 */
public abstract class MessagePopWin extends Window {
    private Group alphaGroup;

    public MessagePopWin(Group group){
        super("", new WindowStyle(GameManager.font36,GameManager.font36.getColor(),GameManager.DRAWABLE_MESSAGE_PANEL_BACK));
        this.alphaGroup = group;
        setSize(GameManager.SCREEN_WIDTH*GameManager.PANEL_MSG_PERCENT_WIDTH,GameManager.SCREEN_HEIGHT*GameManager.PANEL_MSG_PERCENT_HEIGHT);
        setPosition(GameManager.SCREEN_CENTER_X,GameManager.SCREEN_CENTER_Y,Align.center);

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
                onClose(event,x,y);
            }
        });
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // setStage also runs with null when the window leaves its stage; the check stops that call
        // from dimming the group again.
        if(stage != null){
            setPopAlpha(alphaGroup,0.5f);
        }
    }
    /*
    * 设置半透明
     */
    private void setPopAlpha(Group parent,float alpha){
        // Only direct children of the group change, and remove() sets alpha to 1 rather than to
        // any earlier value.
        for(Actor actor : parent.getChildren()){
            if(!(actor instanceof MessagePopWin)){
                Color c = actor.getColor();
                actor.setColor(new Color(c.r,c.g,c.b,alpha));
            }
        }
    }

    @Override
    public boolean remove() {
        setPopAlpha(alphaGroup,1);
        return super.remove();
    }

    /**
     * 主要是用了，关闭后的回调函数
     * @param event
     * @param x
     * @param y
     */
    abstract protected void onClose(InputEvent event, float x, float y);
}
