/*
 * Entity subtype for a robot part. It adds an attribute with an integer value, a level kept as a
 * String, a price, a mustSiyou flag, a BuhenType, and a row and column number. ARM, Head and
 * Sheild each extend it with one extra stat.
 */
package com.lansarix.youseitou.mi.entities;

import com.lansarix.youseitou.mi.teisu.BuhenType;
import com.lansarix.youseitou.mi.teisu.RobotComponentsAttribute;

public class RoboBuhen extends Entity {
	private RobotComponentsAttribute attribute;
	private int componentsAttributeValue;
	private String lv;
	private int price;
	private boolean mustSiyou;
	private BuhenType type;

	/**
	 * Plain ints that default to 0 until set.
	 */
	private int regionRowNum;
	private int regionColumnNum;

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public RobotComponentsAttribute getAttribute() {
		return attribute;
	}

	public void setAttribute(RobotComponentsAttribute attribute) {
		this.attribute = attribute;
	}

	public int getComponentsAttributeValue() {
		return componentsAttributeValue;
	}

	public void setComponentsAttributeValue(int componentsAttributeValue) {
		this.componentsAttributeValue = componentsAttributeValue;
	}

	public boolean isMustSiyou() {
		return mustSiyou;
	}

	public void setMustSiyou(boolean mustSiyou) {
		this.mustSiyou = mustSiyou;
	}

	public BuhenType getType() {
		return type;
	}

	public void setType(BuhenType type) {
		this.type = type;
	}

	public int getRegionRowNum() {
		return regionRowNum;
	}

	public void setRegionRowNum(int regionRowNum) {
		this.regionRowNum = regionRowNum;
	}

	public int getRegionColumnNum() {
		return regionColumnNum;
	}

	public void setRegionColumnNum(int regionColumnNum) {
		this.regionColumnNum = regionColumnNum;
	}
}
