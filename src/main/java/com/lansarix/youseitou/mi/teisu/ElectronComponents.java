/*
 * Catalogues purchasable components with a title, id, display grid position, price and the part
 * type id they strengthen; each static helper finds the constant by id and returns one of its
 * fields. The first twenty constants form four rows of five, and each row's targetBuhenType equals
 * its row index, matching BuhenType ids 0 to 3.
 */
package com.lansarix.youseitou.mi.teisu;

public enum ElectronComponents {
	ELECTRONTUBE("电子管", 0, 0, 0, 1, 0),
	TRANSISTORS("晶体管", 1, 0, 1, 2, 0),
	IC("集成电路", 50, 0, 2, 4, 0),
	LARGEIC("大规模集成电路", 100, 0, 3, 50, 0), 
	SUPERLARGEIC("超大规模集成电路", 101, 0, 4, 100, 0),

	MOTOR("电机", 2, 1, 0, 1, 1),
	SERVO("舵机", 51, 1, 1, 2, 1),
	STEPPINGMOTOR("步进电机", 52, 1, 2, 5, 1),
	SUPERSTEPPINGMOTOR("高扭矩步进电机", 102, 1, 3, 30, 1),
	SUSPENSIONBEARING("悬浮式轴承", 103, 1, 4, 80, 1),

	IRON("铸铁", 3, 2, 0, 1, 2),
	STEEL("碳钢", 4, 2, 1, 2, 2),
	ALLOY("合金", 53, 2, 2, 4, 2),
	TITANIUMALLOY("钛金", 104, 2, 3, 30, 2),
	CHROMIUNMOLYBDENUM("铬钼合金", 105, 2, 4, 50, 2),

	BATTERY("电池", 5, 3, 0, 1, 3),
	OIL("燃油", 54, 3, 1, 3, 3),
	HYDROGEN("固态氢", 55, 3, 2, 5, 3),
	NUCLEARPOWER("核能", 106, 3, 3, 50, 3),
	DARKMATTERE("暗物质", 107, 3, 4, 100, 3),

	/**
	 * SIYOU shares row 0, column 0 and target 0 with ELECTRONTUBE, so a grid position alone does
	 * not identify a component; the id does.
	 */
	SIYOU("式样书", 1000, 0, 0, 200, 0);

	/**
	 * 电子元件标题
	 */
	private String title;
	/**
	 * 电子元件ID
	 */
	private int id;
	/**
	 * 显示的电子元件在界面的行号
	 */
	private int rowIndex;
	/**
	 * 显示的电子元件在界面的列号
	 */
	private int columnIndex;
	/**
	 * 电子元件的售价
	 */
	private int price;
	/**
	 * 电子元件可以强化的目标类型
	 */
	private int targetBuhenType;

	ElectronComponents(String title, int id, int rowIndex, int columnIndex, int price, int targetBuhenType) {
		this.title = title;
		this.id = id;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.price = price;
		this.targetBuhenType = targetBuhenType;
	}

	/**
	 * Linear scan over values(); all ids are distinct, so at most one constant matches, and an
	 * unknown id yields null.
	 */
	public static ElectronComponents getThis(int id) {
		for (ElectronComponents value : ElectronComponents.values()) {
			if (value.getId() == id) {
				return value;
			}
		}
		return null;
	}

	public static int getTargetBuhenType(int id) {
		// Like every static getter here, an id with no constant, such as 6, throws
		// NullPointerException.
		return getThis(id).getTargetBuhenType();
	}

	public static int getPrice(int id) {
		return getThis(id).getPrice();
	}

	public static String getTitle(int id) {
		return getThis(id).getTitle();
	}

	/**
	 * 获得能插入的电子元件的行号
	 */
	public static int getRowIndex(int id) {
		return getThis(id).getRowIndex();
	}

	/**
	 * 获得能插入的电子元件的列号
	 */
	public static int getColumnIndex(int id) {
		return getThis(id).getColumnIndex();
	}

	public String getTitle() {
		return title;
	}

	public int getId() {
		return id;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public int getPrice() {
		return price;
	}

	public int getTargetBuhenType() {
		return targetBuhenType;
	}

}
