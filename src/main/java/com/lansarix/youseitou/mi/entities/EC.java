package com.lansarix.youseitou.mi.entities;

import com.lansarix.youseitou.mi.teisu.BuhenType;

/**
 * An electronic part (or, from id 1000, a design book) held, sold or won by count.
 */
public class EC extends Entity {
	private int price;
	private BuhenType type;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public BuhenType getType() {
		return type;
	}

	public void setType(BuhenType type) {
		this.type = type;
	}
}
