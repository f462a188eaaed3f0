/*
 * Modal popup window, centred and sized as a share of the screen, with a title strip across its
 * top fifth. While it is on a stage it dims every other top-level actor that is not a PanelPop to
 * alpha 0.5. remove() sets every top-level actor back to 1, while removeWithoutBackground leaves
 * the dimming in place. Both constructors store the title before running init, because the label
 * is built from it.
 */
package com.lansarix.youseitou.mi.abs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lansarix.youseitou.mi.GameManager;

public abstract class PanelPop extends Window {

    protected Group topGroup;

    protected Label nameLabel;
    protected Image topGroupImage;

    protected String title;

    public PanelPop(String title){
        super("", new WindowStyle(GameManager.font36, Color.WHITE, null));
        this.title = title;
        init();
    }

    public PanelPop(String title,WindowStyle style){
        super("",style);
        this.title = title;
        init();
    }

    public void resetBackgroundAlpha(){
        // Needs the popup to be on a stage, since it reads that stage's actors. Every one of them
        // goes to alpha 1, whatever it was before.
        Array<Actor> actorArray = getStage().getActors();
        for(Actor actor : actorArray){
            Color c = actor.getColor();
            actor.setColor(new Color(c.r,c.g,c.b,1f));
        }
    }

    /**
     * 不降低背景的透明度，直接移除弹窗
     * @return
     */
    public boolean removeWithoutBackground(){
        return super.remove();
    }
    @Override
    public boolean remove() {
        // 恢复弹窗的透明度
        resetBackgroundAlpha();
        return super.remove();
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if(stage != null){
            Array<Actor> actorArray = stage.getActors();
            for(Actor actor : actorArray){
                if(!(actor instanceof PanelPop)){
                    Color c = actor.getColor();
                    actor.setColor(new Color(c.r,c.g,c.b,0.5f));
                }
            }
        }

    }

    private void init(){

        setModal(true);
        // 设置窗口总尺寸
        setSize(GameManager.SCREEN_WIDTH*GameManager.PANEL_SHOW_PERCENT_WIDTH,GameManager.SCREEN_HEIGHT*GameManager.PANEL_SHOW_PERCENT_HEIGHT);
        setPosition(GameManager.SCREEN_CENTER_X,GameManager.SCREEN_CENTER_Y, Align.center);

        topGroup = new Group();
        topGroup.setSize(getWidth(),getHeight()*0.2f);

        // Placing the top-left corner at the window's full height puts the strip in the top 20%:
        // for a window 500 high it spans y 400 to 500.
        topGroup.setPosition(0,getHeight(),Align.topLeft);
        addActor(topGroup);

        Label.LabelStyle style = new Label.LabelStyle(GameManager.font36,null);
        nameLabel = new Label(title,style);


        nameLabel.setSize(topGroup.getWidth(),topGroup.getHeight());

        // Scales the font so the text is about 40% of the label height: a label 100 high gives
        // 100*0.4/36, about 1.11.
        nameLabel.setFontScale(nameLabel.getHeight()*0.4f/36); // 以高度的40%，作为字体的获得
        nameLabel.setPosition(0,0);

        nameLabel.setAlignment(Align.center);
        topGroup.addActor(nameLabel);

    }

    /**
     * 设置topGroup的背景
     * @param topBack
     */
    public void setTopBack(NinePatch topBack){
        topGroupImage = new Image(topBack);
        // The group is cleared and the image added before the label, so the title is drawn over
        // the background.
        topGroup.clearChildren();
        topGroupImage.setFillParent(true);
        topGroup.addActor(topGroupImage);
        topGroup.addActor(nameLabel);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        nameLabel.setText(this.title);
    }

    public Label getNameLabel() {
        return nameLabel;
    }

    public void setNameLabel(Label nameLabel) {
        // Only the field changes; the label already inside topGroup stays where it is.
        this.nameLabel = nameLabel;
    }

    /**
     * 改变标识颜色，兼容不再是图片 的topGroup背景图
     * @param color
     */
    public void setTitleColor(Color color){
        nameLabel.setColor(color);
    }
}
