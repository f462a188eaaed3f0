/*
 * Robot part that adds an integer controllability value to the RoboBuhen fields.
 */
package com.lansarix.youseitou.mi.entities;

public class Head extends RoboBuhen {
    private int controllability;	//  控制力

	public Head() {
		super();
	}

	public int getControllability() {
		return controllability;
	}

	public void setControllability(int controllability) {
		this.controllability = controllability;
	}
}
