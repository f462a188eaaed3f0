/*
 * Gives tests the main stage's ad and mail button fields by casting the given Stage to MainStage,
 * so any other stage fails with a ClassCastException.
 */
package com.lansarix.youseitou.mi.stages;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

/** Test access to the main screen's buttons. */
public class MainStageAccess {
	public static Actor adButton(Stage main) { return ((MainStage) main).btnShowAD; }
	public static Group mailButton(Stage main) { return ((MainStage) main).btnMail; }
}
