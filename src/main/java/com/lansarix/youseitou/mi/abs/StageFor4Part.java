/*
 * A full-screen stage split into three horizontal bands. The top bar carries a title image and a
 * right-hand area with a button that calls showMotimono. The bottom bar carries a button set to
 * change to the normal stage. The middle area holds a button strip above a scroll region.
 * setDataList copies the data and fills the scroll region, by default as a vertical list; a
 * subclass can override createScrollArea to use createTable's paged 2×2 grid instead. Each item is
 * drawn by createItem, which receives a group whose user object is the matching data element.
 */
package com.lansarix.youseitou.mi.abs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.GameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom group contains a button back to the main stage.
 * The mid group contain a scroll group.
 * The top group contain a title image
 * @see FadeInStage
 */
public abstract class StageFor4Part extends FadeInStage {
    protected Group topGroup = new Group();
    protected Group buttonGroup = new Group();
    protected Group scrollGroup = new Group();
    protected Group bottomGroup = new Group();
    /**
     * Unlike the other groups, this one is created inside init.
     */
    protected Group midGroup;
    protected Group titleRightGroup = new Group();
    protected ChangeStageButton btnToMain;
    protected Button btnMotimono;
    protected Image imgTitle;
    protected List<Object> dataList;
    /**
     * In list mode this is the number of rows per visible height; in table mode it is the number
     * of cell columns per visible width.
     */
    protected float itemCountForPage;

    public StageFor4Part() {
        // init must run first, because the other two areas place their buttons from the sizes init
        // gives their groups.
        init();
        createTitleRightArea(titleRightGroup);
        createBottomArea(bottomGroup);
    }

    protected void createTable(Group parent) {
        Group dataGroup = new Group();
        List<Group> dataContainer = new ArrayList<>();
        // An odd count is rounded up to the next even number, because each column holds two cells.
        // Worked example: with width 800, itemCountForPage 4 and 8 items, the group is 1600 wide.
        dataGroup.setSize(dataList.size() % 2 == 0 ? parent.getWidth() * dataList.size() / itemCountForPage : parent.getWidth() * (dataList.size() + 1) / itemCountForPage, parent.getHeight());
        Group table;
        for (int i = 0; i < dataList.size(); i++) {
            // A four-cell table is started at every index divisible by 4; continuing the example,
            // the tables sit at x 0 and 800, each 800 wide with 400-wide cells. A partial last
            // group still gets all four cells, but only the first dataList.size() cells receive
            // data.
            if (i % 4 == 0) {
                table = new Group();
                dataGroup.addActor(table);
                table.setPosition(i / itemCountForPage * parent.getWidth(), 0);
                table.setSize(parent.getWidth() / itemCountForPage * 4, parent.getHeight());
                Group[] items = new Group[4];
                for (int j = 0; j < 4; j++) {
                    items[j] = new Group();
                    table.addActor(items[j]);
                    dataContainer.add(items[j]);
                    items[j].setSize(table.getWidth() / 2, table.getHeight() / 2);
                }
                // The cells are ordered top-left, bottom-left, top-right, bottom-right, so data
                // fills the left column top to bottom and then the right column.
                items[0].setPosition(0, table.getHeight(), Align.topLeft);
                items[1].setPosition(0, 0);
                items[2].setPosition(table.getWidth(), table.getHeight(), Align.topRight);
                items[3].setPosition(table.getWidth(), 0, Align.bottomRight);
            }
        }
        ScrollPane scrollPane = new ScrollPane(dataGroup, new ScrollPane.ScrollPaneStyle());
        scrollPane.setFillParent(true);
        parent.addActor(scrollPane);
        // dataContainer follows that cell order, so element i lands in cell i % 4 of table i / 4.
        for (int i = 0; i < dataList.size(); i++) {
            dataContainer.get(i).setUserObject(dataList.get(i));
            createItem(dataContainer.get(i));
        }
    }

    protected void createList(Group parent) {
        Group itemsGroup = new Group();
        float itemHeight = parent.getHeight() / itemCountForPage;
        // A list shorter than one page keeps the parent's height, so its rows hug the top; a
        // longer list grows to count × row height and scrolls.
        itemsGroup.setSize(parent.getWidth(), dataList.size() <= itemCountForPage ? parent.getHeight() : dataList.size() * itemHeight);
        for (int i = 0; i < dataList.size(); i++) {
            Group item = new Group();
            item.setUserObject(dataList.get(i));
            item.setSize(parent.getWidth(), itemHeight);
            item.setPosition(0, itemsGroup.getHeight() - item.getHeight() * (i + 1));
            createItem(item);
            itemsGroup.addActor(item);
        }
        ScrollPane scrollPane = new ScrollPane(itemsGroup, new ScrollPane.ScrollPaneStyle());
        scrollPane.setFillParent(true);
        parent.addActor(scrollPane);
    }

    protected void createScrollArea(Group parent) {
        createList(parent);
    }

    /**
     * Initialize the top group, bottom group and mid group, also set the backgrounds of the top, bottom and mid groups.
     */
    private void init() {
        //init topGroup
        topGroup.setSize(getWidth(), getHeight() * 0.15625f);
        topGroup.setPosition(0, getHeight(), Align.topLeft);
        addActor(topGroup);
        setTopBackground();
        imgTitle = new Image(GameManager.REGION_TEXT_SHOP);
        imgTitle.setSize(topGroup.getWidth() * 0.25f, topGroup.getHeight() * 0.4f);
        imgTitle.setPosition(0, topGroup.getHeight() - GameManager.MARGIN, Align.topLeft);
        imgTitle.setScaling(Scaling.fit);
        topGroup.addActor(imgTitle);
        titleRightGroup.setSize(topGroup.getWidth() * 0.75f, topGroup.getHeight());
        titleRightGroup.setPosition(topGroup.getWidth(), 0, Align.bottomRight);
        topGroup.addActor(titleRightGroup);
        //init bottomGroup
        bottomGroup.setSize(getWidth(), getHeight() * 0.28125f);
        bottomGroup.setPosition(0, 0);
        addActor(bottomGroup);
        setBottomBackground();
        //init midGroup
        midGroup = new Group();
        // The middle band spans from the bottom bar's top edge to the top bar's bottom edge.
        midGroup.setSize(getWidth(), topGroup.getY() - bottomGroup.getY(Align.top));
        midGroup.setPosition(0, bottomGroup.getY(Align.top));
        addActor(midGroup);
        setMidBackground();
        //init scrollGroup
        scrollGroup.setSize(getWidth(), midGroup.getHeight() * 0.8888889f);
        midGroup.addActor(scrollGroup);
        scrollGroup.setPosition(0, GameManager.MARGIN / 2);
        //init buttonGroup

        buttonGroup.setSize(getWidth(), midGroup.getHeight() - scrollGroup.getHeight());
        buttonGroup.setPosition(0, scrollGroup.getY(Align.top));
        midGroup.addActor(buttonGroup);
    }

    protected void setBottomBackground() {
        // NinePatch takes left, right, top and bottom insets. This keeps the top 25 pixels of the
        // bottom art unstretched, and the top bar below keeps its bottom 25 pixels; the middle art
        // stretches whole.
        Image imgBack = new Image(new NinePatch(GameManager.REGION_SHOP_BACK_STAGE_BOTTOM, 0, 0, 25, 0));
        imgBack.setFillParent(true);
        bottomGroup.addActor(imgBack);
    }

    protected void setMidBackground() {
        Image imgBack = new Image(new NinePatch(GameManager.REGION_SHOP_BACK_STAGE_MID, 0, 0, 0, 0));
        imgBack.setFillParent(true);
        midGroup.addActor(imgBack);
    }

    protected void setTopBackground() {
        Image imgBack = new Image(new NinePatch(GameManager.REGION_SHOP_BACK_STAGE_TOP, 0, 0, 0, 25));
        imgBack.setFillParent(true);
        topGroup.addActor(imgBack);
    }

    protected void createTitleRightArea(Group parent) {
        btnMotimono = new Button(new TextureRegionDrawable(GameManager.REGBUTTONMAIN[0][1]));
        btnMotimono.setSize(GameManager.BUTTON_SIZE, GameManager.BUTTON_SIZE);
        btnMotimono.setPosition(parent.getWidth() - GameManager.MARGIN, parent.getHeight() - GameManager.MARGIN, Align.topRight);
        btnMotimono.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showMotimono();
            }
        });
        parent.addActor(btnMotimono);
    }

    protected void createItem(Group parent) {
    }

    protected void createBottomArea(Group parent) {
        // The button sits at the bottom-right of the bottom bar, inset by MARGIN on both axes.
        btnToMain = new ChangeStageButton(new TextureRegionDrawable(GameManager.REGBUTTONMAIN[3][0]));
        btnToMain.setWhereStage(GameManager.STAGE_NORMAL);
        btnToMain.setPosition(parent.getWidth() - GameManager.MARGIN, GameManager.MARGIN, Align.bottomRight);
        parent.addActor(btnToMain);
    }
    //*****************************************setget*********************************************

    public void setTitle(TextureRegion regTitle) {
        // The replacement image gets the same size, placement and fit scaling as the one created
        // in init.
        topGroup.removeActor(imgTitle);
        imgTitle = new Image(regTitle);
        imgTitle.setSize(topGroup.getWidth() * 0.25f, topGroup.getHeight() * 0.4f);
        imgTitle.setPosition(0, topGroup.getHeight() - GameManager.MARGIN, Align.topLeft);
        imgTitle.setScaling(Scaling.fit);
        topGroup.addActor(imgTitle);
    }

    public void setDataList(List<Object> dataList, float itemCountForPage) {
        // This is a shallow copy, so later adds or removals on the caller's list do not reach this
        // stage.
        this.dataList = new ArrayList<>();
        this.dataList.addAll(dataList);
        setItemCountForPage(itemCountForPage);
        // The scroll area is built into scrollGroup immediately, so itemCountForPage is stored
        // first.
        createScrollArea(scrollGroup);
    }

    /**
     * Places a second button of the bottomGroup above the button back to the main stage.
     */
    public void setSecondButtonPosition(Button button) {
        // This only positions the button, right-aligned with btnToMain and MARGIN above its top;
        // the caller must add it to bottomGroup.
        button.setPosition(bottomGroup.getWidth() - GameManager.MARGIN, getBtnToMain().getY(Align.top) + GameManager.MARGIN, Align.bottomRight);
    }

    public void setItemCountForPage(float itemCountForPage) {
        this.itemCountForPage = itemCountForPage;
    }

    public ChangeStageButton getBtnToMain() {
        return btnToMain;
    }

    public void setBtnToMain(ChangeStageButton btnToMain) {
        this.btnToMain = btnToMain;
    }
}
