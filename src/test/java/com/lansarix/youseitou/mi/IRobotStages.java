/*
 * Hands the game's stage fields to tests, one static getter per stage, so tests in the stages
 * package can reach them.
 */
package com.lansarix.youseitou.mi;

import com.badlogic.gdx.scenes.scene2d.Stage;

/** Test access to the game's stages. */
public class IRobotStages {
	public static Stage main(IRobot game) { return game.mainStage; }
	public static Stage shop(IRobot game) { return game.shoppingStage; }
	public static Stage assemble(IRobot game) { return game.assembleStage; }
	public static Stage robot(IRobot game) { return game.robotStage; }
	public static Stage animation(IRobot game) { return game.assembleAnimationStage; }
}
