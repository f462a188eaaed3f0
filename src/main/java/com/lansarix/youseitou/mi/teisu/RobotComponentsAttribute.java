/*
 * Names the four stats a robot part can raise, each with a display label.
 */
package com.lansarix.youseitou.mi.teisu;

public enum RobotComponentsAttribute {

	OPERATION("操控"), ATTACK("攻击力"), DEFENSE("防御力"), SPEED("速度");

	private String name;

	private RobotComponentsAttribute(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
