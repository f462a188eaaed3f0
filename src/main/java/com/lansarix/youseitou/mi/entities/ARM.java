/*
 * Robot part that adds an integer attacking value to the fields it inherits from RoboBuhen.
 */
package com.lansarix.youseitou.mi.entities;

public class ARM extends RoboBuhen {
	private int attacking;

	public ARM() {
		super();
	}

	public int getAttacking() {
		return attacking;
	}

	public void setAttacking(int attacking) {
		this.attacking = attacking;
	}
}
