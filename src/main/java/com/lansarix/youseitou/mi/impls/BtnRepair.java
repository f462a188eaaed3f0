/*
 * Repair button for one robot. A click runs the repair at once, or, when the robot's head id
 * equals RobotComponents.BALU, first shows an extra labelled button beside the health bar that
 * runs it. The repair bills the user for lost power, restores the robot, saves, then fades out and
 * removes this button and its repair image. Subclasses can change the update through repairedRobot
 * and add steps through repairedAfter.
 */
package com.lansarix.youseitou.mi.impls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.HealthBar;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.popwindow.OneStringPopWin;
import com.lansarix.youseitou.mi.teisu.RobotComponents;

public class BtnRepair extends CButton {
    private Robot robot;
    private Group parent;
    private CLabel memoLabel;
    private Image imgRepair;
    private HealthBar healthBar;

    public BtnRepair(Robot robot, Group parent) {
	    super(new Image(GameManager.REGION_BUTTON_REPAIR));
        this.robot = robot;
        this.parent = parent;
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x,
                                float y) {
                BtnRepair.this.onClick();
            }
        });
    }

    private void onClick() {
        if (robot.getHeadId() == RobotComponents.BALU.getId()) {
            final CButton liMingButton = new CButton(new Image(
                    GameManager.DRAWABLE_BUTTON_BACK),
                    "张三斯巴鲁专业汽服",Color.BLUE);
            // healthBar must be set before a click on this path. The extra button spans the bar's
            // width at this button's height and is placed at the bar's x and this button's y.
            liMingButton.setSize(getHealthBar().getWidth(), getHeight());
            liMingButton.setPosition(getHealthBar().getX(), getY());
            // Added to this actor's scene parent, not to the parent field passed to the
            // constructor.
            getParent().addActor(liMingButton);
            if (memoLabel != null) {
                memoLabel.setText("TEL:00000000000");
            }
            liMingButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x,
                                    float y) {
                    // The extra button removes itself before repairing, so it can start only one
                    // repair.
                    liMingButton.remove();
                    BtnRepair.this.repair();
                }
            });
        } else {
            repair();
        }
    }

    private void repair() {
        // Bill is price times the fraction of power lost, truncated to int. For example, price
        // 1000, power 40 and initPower 100 give 1000 * 0.6 = 600, and a robot at full power costs
        // 0.
        int repairBill = (int) (robot.getPrice() * (1 - robot.getPower() / robot.getInitPower()));
        if (!atomEnough(repairBill)) {
            // With too small a balance nothing changes, and only a popup is added to the stage.
            OneStringPopWin messagePopWin = new OneStringPopWin("您的原子晶体数量不足",parent);
            getStage().addActor(messagePopWin);
        } else {
            repairedRobot(repairBill);
            if (healthBar != null) {
                healthBar.onRepaired();
            }
            if (imgRepair != null) {
                imgRepair.addAction(Actions.fadeOut(1.3f));
            }
            repairedAfter();
            // After the 1.5 s fade the button removes itself and the repair image.
            addAction(Actions.sequence(Actions.fadeOut(1.5f),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    BtnRepair.this.remove();
                    if (imgRepair != null) {
                        imgRepair.remove();
                    }
                }
            })));

        }
    }

    private boolean atomEnough(int repairBill) {
        // A bill equal to the balance still passes and leaves 0.
        return (UserManager.user.getCurrentDollars() - repairBill >= 0);
    }

    /**
     * Deducts the bill, resets power and defend to their initial values, marks the robot new and
     * adds it to the user's items. It saves last, so the stored data includes the repair.
     */
    protected void repairedRobot(int repairBill) {
        UserManager.user.setCurrentDollars(UserManager.user.getCurrentDollars() - repairBill);
        robot.setPower(robot.getInitPower());
        robot.setDefend(robot.getInitDefend());
        robot.setNew(true);
        UserManager.addMotimonoToUser(robot);
        GameManager.saveUserInfo();
    }

    /**
     * Empty hook, run after the health bar and image are updated and before the fade starts.
     */
    protected void repairedAfter() {

    }

    public HealthBar getHealthBar() {
        return healthBar;
    }

    public void setHealthBar(HealthBar healthBar) {
        this.healthBar = healthBar;
    }

    public void setImgRepair(Image imgRepair) {
        this.imgRepair = imgRepair;
    }

    public CLabel getMemoLabel() {
        return memoLabel;
    }

    public void setMemoLabel(CLabel memoLabel) {
        this.memoLabel = memoLabel;
    }
}
