/*
 * Serves as the libGDX application. It builds six screens in create and, each frame, draws and
 * updates only the one that GameManager.currentGameStage selects. Screen switching is done purely
 * by changing that shared value. The next render call then routes input to the selected stage, and
 * any unrecognized value falls back to the main stage. An optional constructor argument is stored
 * in a static field so other code can reach it without holding the application.
 */
package com.lansarix.youseitou.mi;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lansarix.youseitou.mi.stages.AssembleAnimationStage;
import com.lansarix.youseitou.mi.stages.AssembleStage;
import com.lansarix.youseitou.mi.stages.MainStage;
import com.lansarix.youseitou.mi.stages.RobotStage;
import com.lansarix.youseitou.mi.stages.ShoppingStage;
import com.lansarix.youseitou.mi.stages.WelcomeStage;

public class IRobot extends ApplicationAdapter {

    Stage welcomeStage;
    Stage mainStage;
    Stage shoppingStage;
    Stage assembleStage;
    Stage robotStage;
    Stage assembleAnimationStage;

    /**
     * Static, so it is shared by every instance. Only the one-argument constructor assigns it.
     */
    public static BsuEvent bsuEvent;
    Texture texPoster;

    public IRobot() {
    }

    public IRobot(BsuEvent gameEvent) {
        IRobot.bsuEvent = gameEvent;
    }

    @Override
    public void create() {
        // The poster is loaded once here and handed to the welcome stage. This class owns it and
        // frees it in dispose.
        texPoster = new Texture(Gdx.files.internal("poster.jpg"));
        welcomeStage = new WelcomeStage(texPoster);
        mainStage = new MainStage();
        assembleStage = new AssembleStage();
        shoppingStage = new ShoppingStage();
        robotStage = new RobotStage();
        assembleAnimationStage = new AssembleAnimationStage();
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The input processor is reassigned on every frame. A change to currentGameStage therefore
        // moves input to the new stage on the next frame, with no extra call needed.
        switch (GameManager.currentGameStage){
            case GameManager.STAGE_WELCOME:
                Gdx.input.setInputProcessor(welcomeStage);
                // Drawing comes before acting, so the updates made this frame appear on the
                // following frame.
                welcomeStage.draw();
                welcomeStage.act();
                break;
            case GameManager.STAGE_NORMAL:
                Gdx.input.setInputProcessor(mainStage);
                mainStage.draw();
                mainStage.act();
                break;
            case GameManager.STAGE_SHOPPING:
                Gdx.input.setInputProcessor(shoppingStage);
                shoppingStage.draw();
                shoppingStage.act();
                break;
            case GameManager.STAGE_ASSEMBLE:
                Gdx.input.setInputProcessor(assembleStage);
                assembleStage.draw();
                assembleStage.act();
                break;
            case GameManager.STAGE_ROBOT:
                Gdx.input.setInputProcessor(robotStage);
                robotStage.draw();
                robotStage.act();
                break;
            case GameManager.STAGE_ASSEMBLE_ANIMATION:
                Gdx.input.setInputProcessor(assembleAnimationStage);
                assembleAnimationStage.draw();
                assembleAnimationStage.act();
                break;
            // Any stage value not listed above shows and drives the main stage.
            default:
                Gdx.input.setInputProcessor(mainStage);
                mainStage.draw();
                mainStage.act();
        }
    }

    @Override
    public void dispose() {
        // User info is saved when the application exits, then the poster and the stages are released.
        GameManager.saveUserInfo();
        texPoster.dispose();
        welcomeStage.dispose();
        mainStage.dispose();
        shoppingStage.dispose();
        assembleStage.dispose();
        robotStage.dispose();
        assembleAnimationStage.dispose();
    }

}
