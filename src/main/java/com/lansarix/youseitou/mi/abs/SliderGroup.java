/*
 * An abstract pop-up panel that splits itself into a title strip across the top fifth and a lower
 * block holding a scrolling list above a bottom strip. Its layout is rebuilt whenever setSize is
 * called, so the size must be set before setTitle or setDataList. Subclasses fill list rows
 * through createItem and the bottom strip through appendActorToBottomGroup. Once the panel is on a
 * stage, a click anywhere on that stage closes it. The close animation is chosen by the BuhenType
 * held as its user object.
 */
package com.lansarix.youseitou.mi.abs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.teisu.BuhenType;

import java.util.List;

public abstract class SliderGroup extends Group {
    protected Image background;
    protected Group topGroup;
    protected Group bigBottomGroup;
    protected Group middleGroup;
    protected Group bottomGroup;
    protected String title;
    protected Label titleLabel;
    /**
     * Kept by reference; setDataList does not copy it.
     */
    protected List<Object> dataList;
    /**
     * Number of rows that fit in middleGroup's height; it is the divisor for each row height, so
     * it must be set and nonzero before a list is built.
     */
    protected float itemCountForPage;
    /**
     * Kept in a field so close can detach the same instance from the stage.
     */
    protected ClickListener removeListener;

    public SliderGroup(String title) {
        // background is still null at this point, so this call adds nothing; a background only
        // appears through setBackground.
        createBackgroundLayout();
        this.title = title;
        topGroup = new Group();
        addActor(topGroup);
        bigBottomGroup = new Group();
        addActor(bigBottomGroup);
        bottomGroup = new Group();
        // These two are not attached here; setBottomGroup and setMidGroup add them to
        // bigBottomGroup during layout.
        middleGroup = new Group();
    }

    /**
     * The subclass hook fills bottomGroup before init sizes and places it.
     */
    public void setSizeAndPosition() {
        appendActorToBottomGroup(bottomGroup);
        init();
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            // Stage.addListener puts this on the stage root, so clicks on any actor, this panel
            // included, bubble up and trigger close.
            removeListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    close();
                }
            };
            stage.addListener(removeListener);
        }
    }

    /**
     * Slides or shrinks the panel over 0.3 seconds, then detaches the stage listener and removes
     * the panel. The panel must still be on a stage when the run action fires. The user object
     * must be a BuhenType: null makes the enum switch throw, and any other type fails the cast.
     */
    public void close() {
        Action runAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().removeListener(removeListener);
                remove();
            }
        });
        switch ((BuhenType) getUserObject()) {
            case HEAD:
                // HEAD moves up by its own height, ARM left by its width, LAG down, SHIELD right,
                // and ADDITION scales to zero about its origin.
                addAction(Actions.sequence(Actions.moveBy(0, getHeight(), 0.3f), runAction));
                break;
            case ARM:
                addAction(Actions.sequence(Actions.moveBy(-getWidth(), 0, 0.3f), runAction));
                break;
            case LAG:
                addAction(Actions.sequence(Actions.moveBy(0, -getHeight(), 0.3f), runAction));
                break;
            case SHIELD:
                addAction(Actions.sequence(Actions.moveBy(getWidth(), 0, 0.3f), runAction));
                break;
            case ADDITION:
                addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.3f), runAction));
                break;
        }
    }

    private void createBackgroundLayout() {
        if (background != null) {
            addActor(background);
            background.setZIndex(0);
            background.setFillParent(true);
            background.setScaling(Scaling.stretch);
        }
    }

    protected void createList(Group parent) {
        Group itemsGroup = new Group();
        // Worked example: with parent height 400 and itemCountForPage 4, each row is 100 high.
        // Three items give a 400-high group with rows at y 300, 200 and 100, so a short list hugs
        // the top. Six items give a 600-high group that scrolls, with the first row at y 500.
        float itemHeight = parent.getHeight() / itemCountForPage;
        itemsGroup.setSize(parent.getWidth(), dataList.size() <= itemCountForPage ? parent.getHeight() : dataList.size() * itemHeight);
        for (int i = 0; i < dataList.size(); i++) {
            Group item = new Group();
            item.setUserObject(dataList.get(i));
            item.setSize(parent.getWidth(), itemHeight);
            item.setPosition(0, itemsGroup.getHeight() - item.getHeight() * (i + 1));
            createItem(item);
            itemsGroup.addActor(item);
        }
        // An empty ScrollPaneStyle draws no background or scroll bars.
        ScrollPane scrollPane = new ScrollPane(itemsGroup, new ScrollPane.ScrollPaneStyle());
        scrollPane.setFillParent(true);
        parent.addActor(scrollPane);
    }

    public void createItem(Group item) {
    }

    public void appendActorToBottomGroup(Group bottomGroup) {

    }

    protected void setTopGroup() {
        topGroup.setSize(getWidth(), getHeight() * 0.2f);
        // Anchored by its top-centre at the panel's top edge, it occupies the upper 20% of the
        // panel.
        topGroup.setPosition(getWidth() / 2, getHeight(), Align.top);
    }

    protected void setMidGroup(Group parent) {
        // The middle group takes whatever height bottomGroup leaves and starts at its top edge, so
        // bottomGroup must be sized first.
        middleGroup.setSize(parent.getWidth(), parent.getHeight() - bottomGroup.getHeight());
        middleGroup.setPosition(0, bottomGroup.getY(Align.top));
        parent.addActor(middleGroup);
    }

    protected void setBottomGroup(Group parent) {
        bottomGroup.setSize(getWidth(), getHeight() * 0.15f);
        parent.addActor(bottomGroup);
    }


    /**
     * The order matters: topGroup's position defines bigBottomGroup's height, and bottomGroup must
     * be sized before the middle group is measured against it.
     */
    private void init() {
        setTopGroup();
        setBigBottomGroup();
        setBottomGroup(bigBottomGroup);
        setMidGroup(bigBottomGroup);
        addTopBack(GameManager.POP3_BACK_TOP, topGroup);
        addMidBack(GameManager.POP3_BACK_MID, middleGroup);
        addBotBack(GameManager.POP3_BACK_BOTTOM, bottomGroup);
        createTitleLabel(topGroup);
    }

    protected void setBigBottomGroup() {
        // topGroup's bottom edge is at 0.8 of the panel height, so this group spans from y 0 up to
        // that edge.
        bigBottomGroup.setSize(getWidth(), topGroup.getY());
        bigBottomGroup.setPosition(0, topGroup.getY(), Align.topLeft);
        createBigBottomGroupBack(bigBottomGroup);
    }

    protected void createBigBottomGroupBack(Group bigBottomGroup) {
    }

    protected void addBotBack(NinePatch pop3BackBottom, Group parent) {
        Image imgBack = new Image(pop3BackBottom);
        imgBack.setFillParent(true);
        parent.addActor(imgBack);
    }

    protected void addMidBack(NinePatch pop3BackMid, Group parent) {
        Image imgBack = new Image(pop3BackMid);
        imgBack.setFillParent(true);
        parent.addActor(imgBack);
    }

    protected void addTopBack(NinePatch pop3BackTop, Group parent) {
        Image imgBack = new Image(pop3BackTop);
        imgBack.setFillParent(true);
        parent.addActor(imgBack);
    }

    private void createTitleLabel(Group parent) {
        Label.LabelStyle style = new Label.LabelStyle(GameManager.font36, null);
        titleLabel = new Label(title, style);
        titleLabel.setSize(parent.getWidth(), parent.getHeight());
        titleLabel.setAlignment(Align.center);
        parent.addActor(titleLabel);
    }

    public void setTitle(String title) {
        this.title = title;
        // titleLabel exists only after init has run, which means setSize must already have been
        // called.
        titleLabel.setText(title);
    }

    public void setItemCountForPage(float itemCountForPage) {
        this.itemCountForPage = itemCountForPage;
    }

    /**
     * The image fills the panel at z-index 0, so it is drawn behind the other children.
     */
    public void setBackground(NinePatch ninePatch) {
        background = new Image(ninePatch);
        createBackgroundLayout();
    }

    public void setDataList(List<Object> dataList, float itemCountForPage) {
        this.dataList = dataList;
        this.itemCountForPage = itemCountForPage;
        // The rows are measured from middleGroup's current size, so this must follow setSize.
        createList(middleGroup);
    }

    @Override
    public void setSize(float width, float height) {
        // Every resize runs the subclass hook and the full layout again.
        super.setSize(width, height);
        setSizeAndPosition();
    }


}
