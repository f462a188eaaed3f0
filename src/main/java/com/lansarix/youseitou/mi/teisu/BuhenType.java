/*
 * Lists the five part types with an id, display name and assembly-layout row and column; id
 * lookups scan the constants in order.
 */
package com.lansarix.youseitou.mi.teisu;

/**
 * 部件类型
 */
public enum BuhenType {
	HEAD(0, "控制器", 0, 0),
	ARM(1, "驱动器", 0, 1),
	SHIELD(2, "避震器", 1, 1),
	LAG(3, "推进器", 1, 0),
	/**
	 * ADDITION uses -1 for both layout values, so it sits outside the 2x2 grid that the other four
	 * types fill.
	 */
	ADDITION(4, "附加武器", -1, -1);

	/**
	 * 根据部件Id找到部件类型名称
	 * @param id 部件Id
	 * @return 部件类型名称
	 */
	public static String getName(int id) {
		// An unknown id makes getThis return null, so this call then throws NullPointerException.
		return getThis(id).getName();
	}
	public static BuhenType getThis(int id) {
		BuhenType[] values = BuhenType.values();
		for (BuhenType value : values) {
			if (value.getId() == id) {
				return value;
			}
		}
		return null;
	}

	private int id;
	/**
	 * 部件类型名称
	 */
	private String name;
	/**
	 * 组装图的整体行号
	 */
	private int regionRow;
	/**
	 * 组装图的整体列号
	 */
	private int regionCol;

	BuhenType(int id, String name, int regionRow, int regionCol) {
		this.id = id;
		this.name = name;
		this.regionRow = regionRow;
		this.regionCol = regionCol;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getRegionRow() {
		return regionRow;
	}

	public int getRegionCol() {
		return regionCol;
	}
}
