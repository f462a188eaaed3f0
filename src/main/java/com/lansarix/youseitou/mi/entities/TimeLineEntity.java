/*
 * Plain data record for one timeline entry: a match name, a robot name, a cup file name, a float
 * win value and an isSubaru flag, each read and written through its own getter and setter.
 */
package com.lansarix.youseitou.mi.entities;

public class TimeLineEntity {
	private String matchName;
	/**
	 * Capitalised field name, but the accessors are still getRoboName and setRoboName.
	 */
	private String RoboName;
	private String cupFileName;
	private float winValue;
	private boolean isSubaru;

	public String getMatchName() {
		return matchName;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public String getRoboName() {
		return RoboName;
	}

	public void setRoboName(String roboName) {
		RoboName = roboName;
	}

	public String getCupFileName() {
		return cupFileName;
	}

	public void setCupFileName(String cupFileName) {
		this.cupFileName = cupFileName;
	}

	public float getWinValue() {
		return winValue;
	}

	public void setWinValue(float winValue) {
		this.winValue = winValue;
	}

	public boolean isSubaru() {
		return isSubaru;
	}

	public void setSubaru(boolean subaru) {
		isSubaru = subaru;
	}
}
