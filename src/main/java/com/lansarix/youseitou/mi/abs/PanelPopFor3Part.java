/*
 * Splits PanelPop into a title strip, a scrolling middle area and a bottom strip holding a cancel
 * button. The constructor builds the bottom and middle groups after PanelPop has laid out the top
 * one, because the middle is sized to the gap between them. setDataList stores the data, rebuilds
 * the middle area and hands each entry to createItem, which subclasses fill in. createMiddleGroup
 * picks a vertical list and can be overridden to use the paged table. The cancel button calls
 * OnClose, which by default removes the window.
 */
package com.lansarix.youseitou.mi.abs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lansarix.youseitou.mi.GameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ┌    ┐
 *1. topGroup
 * 2.middleGroup
 * 3.bottomGroup
 *  └     ┘
 */
public abstract class PanelPopFor3Part extends PanelPop {

    protected List<Object> dataList;

    protected Group bottomGroup;
    /**
     * Rows visible at once in createList; a fractional value shows part of the next row.
     */
    protected float itemCountForPage;
    protected Group middleGroup;


    protected Image midBack;
    protected Image bottomBack;


    protected Button cancelButton;


    protected float buttonWidth;
    protected float buttonHeight;

    public PanelPopFor3Part(String title){
        super(title);
        bottomGroup = new Group();
        addActor(bottomGroup);

        middleGroup = new Group();
        addActor(middleGroup);
        init();

    }

    /**
     * 设置3部分的中间背景
     */

    protected void setMidBackground(NinePatch midBackNine){
        Image back = new Image(midBackNine);
        back.setFillParent(true);
        back.toBack();
        middleGroup.addActor(back);
    }

    /**
     * 设置3部分中下部分的背景
     * @param bottomBackNine
     */
    protected void setBottomBackground(NinePatch bottomBackNine){
        Image back = new Image(bottomBackNine);
        back.setFillParent(true);
        back.toBack();
        bottomGroup.addActor(back);
    }
    private void init(){

        //设置下部按钮部分


        bottomGroup.setSize(getWidth(),getHeight()*0.15f);
        bottomGroup.setPosition(0,0);

        //设置背景
        setBottomBackground(GameManager.POP3_BACK_BOTTOM);

        //设置中间部分
        middleGroup.setSize(getWidth(),topGroup.getY()-bottomGroup.getHeight());
        // The middle spans from the top of the bottom strip to the bottom of the title strip: with
        // the title at 0.8 of the height and the bottom strip 0.15 high, it gets 0.65 and starts
        // at 0.15.
        middleGroup.setPosition(0,bottomGroup.getY(Align.top));

        //设置中间部分的背景
        setMidBackground(GameManager.POP3_BACK_MID);


        // The cancel button is 30% of the strip's width and half that high, so a 600-wide window
        // gives a 180 by 90 button. Both values must be set before addActorInBottomGroup reads
        // them.
        buttonWidth = bottomGroup.getWidth()*0.3f;
        buttonHeight = buttonWidth * 0.5f;
        addActorInBottomGroup(bottomGroup,Align.left);


        // 设置上部
        setTopBack(new NinePatch(GameManager.POP3_BACK_TOP));
    }

    /**
     * 把某个Group转成按钮，并设置到bottomGroup的某个方向
     * @param button
     * @param position
     */
    public void setButtonInBottomGroup(Group button,int position){
        // Only sizes and positions the group to match the cancel button; the caller adds it to
        // bottomGroup. center puts its right edge at the middle, and a position other than center,
        // left or right leaves it where it was.
        button.setSize(cancelButton.getWidth(),cancelButton.getHeight());
        switch (position){
            case Align.center:
                button.setPosition(bottomGroup.getWidth()/2,bottomGroup.getHeight()/2,Align.right);
                break;
            case Align.left:
                button.setPosition(GameManager.MARGIN,bottomGroup.getHeight()/2,Align.left);
                break;
            case Align.right:
                button.setPosition(bottomGroup.getWidth()-GameManager.MARGIN,bottomGroup.getHeight()/2,Align.right);
                break;
        }

    }



    /**
     * 建立一个表格
     * @param parent
     */
    protected void createTable(Group parent){

        Group dataGroup = new Group();
        //依据数据建立滚动表
        List<Group> dataContainer = new ArrayList<Group>();

        // Pages hold four entries each, rounded up: 9 entries give 3 pages and a strip three
        // parent widths wide.
        int dataGroupCount = 0;
        if(dataList.size() % 4 <= 0){
            dataGroupCount = dataList.size()/4;
        }else{
            dataGroupCount = dataList.size()/4 +1;
        }
        dataGroup.setSize(parent.getWidth()*dataGroupCount,parent.getHeight());




        for(int i = 0 ; i < dataList.size() ; i++){
            // Each page is parent-sized and placed one parent width to the right of the previous
            // one. It holds a 2x2 grid filled top-left, top-right, bottom-left, bottom-right.
            if(i % 4 == 0){
                Group table = new Group();
                dataGroup.addActor(table);
                table.setPosition((i/4)*parent.getWidth(),0);
                table.setSize(parent.getWidth(),parent.getHeight());
                Group[] items = new Group[4];
                for(int j = 0 ; j< 4 ; j++){
                    items[j] = new Group();
                    table.addActor(items[j]);
                    dataContainer.add(items[j]);
                    items[j].setSize(table.getWidth()/2,table.getHeight()/2);

                }
                items[0].setPosition(0,table.getHeight(), Align.topLeft);
                items[1].setPosition(table.getWidth(),table.getHeight(),Align.topRight);
                items[2].setPosition(0,0);
                items[3].setPosition(table.getWidth(),0,Align.bottomRight);


            }
        }

        ScrollPane scrollPane = new ScrollPane(dataGroup, new ScrollPane.ScrollPaneStyle());
        scrollPane.setFillParent(true);
        parent.addActor(scrollPane);


        // 绑定数据
        for(int i = 0 ; i < dataList.size() ; i++){
            dataContainer.get(i).setUserObject(dataList.get(i));
            createItem(dataContainer.get(i));
        }




    }

    /**
     * 通过 数据列表，创建起对应列表(用户需配合每条时间创建，需覆盖createItem方法)
     * @param parent
     */
    protected void createList(Group parent){

        Group itemsGroup = new Group();
        // Requires setDataList to have set dataList and itemCountForPage. For example, an area 650
        // high with 3.5 per page gives rows about 185.7 high.
        float itemHeight = parent.getHeight()/itemCountForPage;

        // Short lists keep the area's height so their rows start at the top. Longer ones grow to
        // fit, so 5 rows of 185.7 give about 928.6.
        itemsGroup.setSize(parent.getWidth(),dataList.size() <= itemCountForPage ? parent.getHeight() : dataList.size()*(itemHeight));


        // 绑定数据
        for(int i = 0 ; i < dataList.size() ; i++){
            final Group item = new Group();
            // The entry is attached before createItem so the subclass can read it with
            // getUserObject.
            item.setUserObject(dataList.get(i));
            item.setSize(parent.getWidth(),itemHeight);
            // 设置位置
            item.setPosition(0,itemsGroup.getHeight()-(item.getHeight()*(i+1)));
            createItem(item);
            itemsGroup.addActor(item);

        }

        ScrollPane scrollPane = new ScrollPane(itemsGroup, new ScrollPane.ScrollPaneStyle());
        scrollPane.setFillParent(true);
        parent.addActor(scrollPane);
    }

    /**
     * 创建每个项目的时候，请重写该项
     * @param item
     */
    protected abstract void createItem(final Group item);

    protected void createMiddleGroup(Group parent){
        createList(parent);
    }

    /**
     * 在下面框框添加一个退出键
     * @param parent
     * @param cancelButtonPosition 退出按钮的位置
     */
    protected void addActorInBottomGroup(Group parent,int cancelButtonPosition) {
        cancelButton = new Button(GameManager.DRAWABLE_BUTTON_CANCEL);
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnClose();
            }
        });
        cancelButton.setSize(buttonWidth, buttonHeight);
        parent.addActor(cancelButton);

        //依据 退出键位置
        switch (cancelButtonPosition){
            case Align.center:
                cancelButton.setPosition(parent.getWidth()/2,parent.getHeight()/2,Align.right);
                break;
            case Align.left:
                cancelButton.setPosition(GameManager.MARGIN,parent.getHeight()/2,Align.left);
                break;
            case Align.right:
                cancelButton.setPosition(parent.getWidth()-GameManager.MARGIN,parent.getHeight()/2,Align.right);
                break;
        }

    }

    /**
     * 退出后的回调，请重写该项
     */
    protected void OnClose() {
        // Calls PanelPop's remove, which also sets the stage's top-level actors back to full
        // alpha.
        remove();
    }

    public Group getBottomGroup() {
        return bottomGroup;
    }

    public void setDataList(List<Object> dataList,float itemCountForPage) {
        this.dataList = dataList;
        setItemCountForPage(itemCountForPage);

        // clear() also drops listeners and children, so the background is added again first and
        // stays beneath the rebuilt content. Listeners on middleGroup must be added after this
        // call.
        middleGroup.clear();
        setMidBackground(GameManager.POP3_BACK_MID);
        createMiddleGroup(middleGroup);
    }


    public List<Object> getDataList() {
        return dataList;
    }

    public float getItemCountForPage() {
        return itemCountForPage;
    }

    public void setItemCountForPage(float itemCountForPage) {
        this.itemCountForPage = itemCountForPage;
    }

    public Group getMiddleGroup() {
        return middleGroup;
    }
}
