/*
 * Base record for game items, holding an enum id, a number, a libGDX TextureRegion for drawing and
 * a name, each set through a plain setter and zero or null until then.
 */
package com.lansarix.youseitou.mi.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Entity {
	private int enumId;
	private int number;
	private TextureRegion region;
	private String name;
	public int getEnumId() {
		return enumId;
	}
	public void setEnumId(int enumId) {
		this.enumId = enumId;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public TextureRegion getRegion() {
		return region;
	}
	public void setRegion(TextureRegion region) {
		this.region = region;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
