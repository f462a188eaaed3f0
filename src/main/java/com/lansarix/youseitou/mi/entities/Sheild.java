/*
 * Robot part that adds an integer defense value, starting at 30, to RoboBuhen.
 */
package com.lansarix.youseitou.mi.entities;

public class Sheild extends RoboBuhen {
	private int defense = 30;

	public Sheild() {
		super();
	}

	public int getDefense() {
		return defense;
	}

	public void setDefense(int defense) {
		this.defense = defense;
	}
}
