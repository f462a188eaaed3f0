/*
 * Holds a fixed catalogue of robot parts. Each part has a numeric id, a part type, the electronic
 * components and counts needed to build it, a stat it raises and by how much, a design flag, a
 * row/column position and a level label. The static id-based getters find a constant by a linear
 * scan and then call its instance getter. The factory methods copy those values into new RoboBuhen
 * entities whose number starts at zero. Prices are worked out on each call from the component
 * lists rather than stored.
 */
package com.lansarix.youseitou.mi.teisu;

import com.lansarix.youseitou.mi.entities.RoboBuhen;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids are unique but not contiguous: 0 to 23 for buildable parts and 101 to 103 for ADDITION
 * parts, so lookups go by id, never by ordinal.
 */
public enum RobotComponents {

	/**
	 * Constructor arguments in order are id, title, part type, components, parallel counts, raised
	 * attribute, attribute value, mustDesign, row, column and level label; here 30 of one
	 * component give OPERATION 60.
	 */
	STORM(0, "风暴", BuhenType.HEAD, new ElectronComponents[] { ElectronComponents.ELECTRONTUBE }, new int[] { 30 }, RobotComponentsAttribute.OPERATION, 60, false, 0, 0, "入门级"),

	LINGZHI(1, "灵智", BuhenType.HEAD, new ElectronComponents[] { ElectronComponents.ELECTRONTUBE, ElectronComponents.TRANSISTORS }, new int[] { 10, 30 }, RobotComponentsAttribute.OPERATION,
			70, false, 0, 1, "入门级"),

	GONGJUE(2, "公爵", BuhenType.HEAD, new ElectronComponents[] { ElectronComponents.TRANSISTORS, ElectronComponents.IC }, new int[] { 10, 10 }, RobotComponentsAttribute.OPERATION, 80, false, 0, 2,
			"专家级"),

	BALU(3, "Baru", BuhenType.HEAD, new ElectronComponents[] { ElectronComponents.ELECTRONTUBE, ElectronComponents.TRANSISTORS, ElectronComponents.IC }, new int[] { 15, 15, 10 },
			RobotComponentsAttribute.OPERATION, 90, false, 0, 3, "专家级"),

	HUANXUE(4, "幻雪", BuhenType.HEAD, new ElectronComponents[] { ElectronComponents.IC, ElectronComponents.LARGEIC }, new int[] { 20, 5 }, RobotComponentsAttribute.OPERATION, 100, true, 0, 4,
			"军用级"), AIX(5, "AIX", BuhenType.HEAD, new ElectronComponents[] { ElectronComponents.SUPERLARGEIC }, new int[] { 5 }, RobotComponentsAttribute.OPERATION, 120, true, 0, 5, "黑科技"),

	BINGJIAN(6, "冰箭", BuhenType.ARM, new ElectronComponents[] { ElectronComponents.MOTOR }, new int[] { 50 }, RobotComponentsAttribute.ATTACK, 60, false, 1, 0, "入门级"),

	LONGYA(7, "龙牙", BuhenType.ARM, new ElectronComponents[] { ElectronComponents.MOTOR, ElectronComponents.SERVO }, new int[] { 30, 20 }, RobotComponentsAttribute.ATTACK, 75, false, 1, 1, "入门级"),

	GUISHOU(8, "鬼手", BuhenType.ARM, new ElectronComponents[] { ElectronComponents.MOTOR, ElectronComponents.STEPPINGMOTOR }, new int[] { 50, 10 }, RobotComponentsAttribute.ATTACK, 80, false, 1, 2,
			"专家级"),

	XUEYING(9, "血影", BuhenType.ARM, new ElectronComponents[] { ElectronComponents.MOTOR, ElectronComponents.SERVO, ElectronComponents.STEPPINGMOTOR }, new int[] { 40, 20, 10 },
			RobotComponentsAttribute.ATTACK, 85, false, 1, 3, "专家级"),

	DUCI(10, "毒刺", BuhenType.ARM, new ElectronComponents[] { ElectronComponents.SERVO, ElectronComponents.STEPPINGMOTOR }, new int[] { 20, 20 }, RobotComponentsAttribute.ATTACK, 90, false, 1, 4,
			"军用级"),

	LONGDAN(11, "龙胆", BuhenType.ARM, new ElectronComponents[] { ElectronComponents.STEPPINGMOTOR }, new int[] { 30 }, RobotComponentsAttribute.ATTACK, 95, false, 1, 5, "军用级"),

	SIXI(12, "思希", BuhenType.ARM, new ElectronComponents[] { ElectronComponents.STEPPINGMOTOR, ElectronComponents.SUPERSTEPPINGMOTOR }, new int[] { 20, 5 }, RobotComponentsAttribute.ATTACK, 100,
			true, 1, 6, "黑科技"),

	SX(13, "SX", BuhenType.ARM, new ElectronComponents[] { ElectronComponents.SUPERSTEPPINGMOTOR, ElectronComponents.SUSPENSIONBEARING }, new int[] { 10, 10 }, RobotComponentsAttribute.ATTACK, 120,
			true, 1, 7, "黑科技"),

	BAIHU(14, "白虎盾", BuhenType.SHIELD, new ElectronComponents[] { ElectronComponents.IRON }, new int[] { 40 }, RobotComponentsAttribute.DEFENSE, 30, false, 2, 0, "入门级"),

	XUANWU(15, "玄武盾", BuhenType.SHIELD, new ElectronComponents[] { ElectronComponents.IRON, ElectronComponents.STEEL }, new int[] { 20, 20 }, RobotComponentsAttribute.DEFENSE, 45, false, 2, 1,
			"入门级"),

	LONGLIN(16, "龙鳞盾", BuhenType.SHIELD, new ElectronComponents[] { ElectronComponents.ALLOY }, new int[] { 30 }, RobotComponentsAttribute.DEFENSE, 60, false, 2, 2, "专家级"),

	MEIDUSHA(17, "梅杜莎", BuhenType.SHIELD, new ElectronComponents[] { ElectronComponents.IRON, ElectronComponents.STEEL, ElectronComponents.TITANIUMALLOY }, new int[] { 40, 40, 20 },
			RobotComponentsAttribute.DEFENSE, 70, true, 2, 3, "军用级"),

	X(18, "X", BuhenType.SHIELD, new ElectronComponents[] { ElectronComponents.TITANIUMALLOY, ElectronComponents.CHROMIUNMOLYBDENUM }, new int[] { 30, 20 }, RobotComponentsAttribute.DEFENSE, 90, true,
			2, 4, "黑科技"),

	SILUN(19, "创世", BuhenType.LAG, new ElectronComponents[] { ElectronComponents.BATTERY }, new int[] { 20 }, RobotComponentsAttribute.SPEED, 60, false, 3, 0, "入门级"),

	LIULUN(20, "疾风", BuhenType.LAG, new ElectronComponents[] { ElectronComponents.BATTERY, ElectronComponents.OIL }, new int[] { 10, 10 }, RobotComponentsAttribute.SPEED, 70, false, 3, 1,
			"入门级"),

	LVDAI(21, "迫势", BuhenType.LAG, new ElectronComponents[] { ElectronComponents.OIL }, new int[] { 30 }, RobotComponentsAttribute.SPEED, 80, false, 3, 2, "专家级"),

	FEIXINGQI(22, "盈脉", BuhenType.LAG, new ElectronComponents[] { ElectronComponents.HYDROGEN }, new int[] { 50 }, RobotComponentsAttribute.SPEED, 90, false, 3, 3, "军用级"),

	BXZ(23, "BXZ", BuhenType.LAG, new ElectronComponents[] { ElectronComponents.HYDROGEN }, new int[] { 100 }, RobotComponentsAttribute.SPEED, 120, true, 3, 4, "黑科技"),

	/**
	 * ADDITION parts pass null for both component arrays, which is why getPrice gives them fixed
	 * prices before it touches the arrays; they sit on row 2 after the shields, at columns 5 to 7.
	 */
	GATLIN(101, "加特林", BuhenType.ADDITION, null, null, RobotComponentsAttribute.ATTACK, 10, false, 2, 5, "入门级"),

	MISSILE(102, "红眼睛", BuhenType.ADDITION, null, null, RobotComponentsAttribute.ATTACK, 15, false, 2, 6, "专家级"),

	LAZER(103, "镭射", BuhenType.ADDITION, null, null, RobotComponentsAttribute.ATTACK, 30, false, 2, 7, "军用级");

	private int id;
	private String title;
	private BuhenType buhenType;
	/**
	 * Parallel to electronComponentsNumber: index i names a component whose required count is
	 * electronComponentsNumber[i], and every non-ADDITION constant declares both arrays with equal
	 * length.
	 */
	private ElectronComponents[] electronComponents;
	private int[] electronComponentsNumber;
	private RobotComponentsAttribute componentsAttribute;
	private int componentsAttributeValue;
	private boolean mustDesign;
	/**
	 * Row and column are copied into RoboBuhen's region fields; no two constants share a (row,
	 * column) pair, and rows 0 to 3 follow HEAD, ARM, SHIELD and LAG.
	 */
	private int rowNum;
	private int columnNum;
	private String lv;

	/**
	 * Every getter below re-scans values() for id, so an id that matches no constant throws
	 * NullPointerException at the first lookup; the returned entity always has number 0.
	 */
	public static RoboBuhen createEntity(int id) {
		RoboBuhen entity = new RoboBuhen();
		entity.setEnumId(id);
		entity.setName(getTitle(id));
		entity.setMustSiyou(isMustDesign(id));
		entity.setRegionColumnNum(getColumnNum(id));
		entity.setRegionRowNum(getRowNum(id));
		entity.setType(getBuhenType(id));
		entity.setComponentsAttributeValue(getComponentsAttributeValue(id));
		entity.setAttribute(getComponentsAttribute(id));
		entity.setPrice(getPrice(id));
		entity.setNumber(0);
		entity.setLv(getLV(id));
		return entity;
	}

	public static String getLV(int id) {
		return getThis(id).getLv();
	}

	/**
	 * Keeps declaration order, and each match is rebuilt through createEntity, so every field is
	 * looked up again by id; a type with no constants gives an empty list.
	 */
	public static List<RoboBuhen> createEntityList(BuhenType type) {
		List<RoboBuhen> result = new ArrayList<RoboBuhen>();
		for (RobotComponents r : values()) {
			if (r.buhenType == type) {
				RoboBuhen buhen = createEntity(r.getId());
				result.add(buhen);
			}
		}
		return result;
	}

	/**
	 * Both bounds are inclusive: (101, 103) returns GATLIN, MISSILE and LAZER, and minId greater
	 * than maxId returns an empty list.
	 */
	public static List<RoboBuhen> createEntityList(int minId, int maxId) {
		List<RoboBuhen> result = new ArrayList<RoboBuhen>();
		for (RobotComponents r : values()) {
			if (r.getId() >= minId && r.getId() <= maxId) {
				RoboBuhen buhen = createEntity(r.getId());
				result.add(buhen);
			}
		}
		return result;
	}

	/**
	 * Sets the same fields as createEntity but reads them straight from each constant, skipping
	 * the id scans; ADDITION parts are left out.
	 */
	public static List<RoboBuhen> createEntityList() {
		List<RoboBuhen> result = new ArrayList<RoboBuhen>();
		for (RobotComponents r : values()) {
			if (r.buhenType != BuhenType.ADDITION) {
				RoboBuhen buhen = new RoboBuhen();
				buhen.setEnumId(r.getId());
				buhen.setName(r.getTitle());
				buhen.setMustSiyou(r.isMustDesign());
				buhen.setType(r.getBuhenType());
				buhen.setNumber(0);
				buhen.setRegionRowNum(r.getRowNum());
				buhen.setRegionColumnNum(r.getColumnNum());
				buhen.setComponentsAttributeValue(r.getComponentsAttributeValue());
				buhen.setAttribute(r.getComponentsAttribute());
				buhen.setPrice(r.getPrice());
				buhen.setLv(r.getLv());
				result.add(buhen);
			}
		}
		return result;
	}

	// Addition parts have fixed prices; the others cost the sum of their electronic components
	public int getPrice() {
		int price = 0;
		// Addition parts are matched by id first because their component arrays are null and the
		// loop below would throw on them.
		if (id == GATLIN.getId()) {
			price = 50;
		} else if (id == MISSILE.getId()) {
			price = 100;
		} else if (id == LAZER.getId()) {
			price = 200;
		} else {
			// Example: STORM costs 30 times the ELECTRONTUBE price; HUANXUE, which must be
			// designed, costs 20 IC prices plus 5 LARGEIC prices plus the SIYOU price.
			for (int i = 0; i < electronComponents.length; i++) {
				int elcPrice = electronComponents[i].getPrice();
				price += electronComponentsNumber[i] * elcPrice;
			}
			// Designed parts add one SIYOU price on top of their component cost.
			if (mustDesign) {
				price += ElectronComponents.SIYOU.getPrice();
			}
		}
		return price;
	}

	/**
	 * Like the other static getters, an unknown id ends in NullPointerException here.
	 */
	public static int getPrice(int id) {
		return getThis(id).getPrice();
	}

	public static int getRowNum(int id) {
		return getThis(id).getRowNum();
	}

	public static int getColumnNum(int id) {
		return getThis(id).getColumnNum();
	}

	public static String getTitle(int id) {
		return getThis(id).getTitle();
	}

	public static BuhenType getBuhenType(int id) {
		return getThis(id).getBuhenType();
	}

	/**
	 * Returns the constant's own array, which is null for ADDITION parts; writes into it change
	 * the catalogue for every later caller, getPrice included.
	 */
	public static ElectronComponents[] getElectronComponents(int id) {
		return getThis(id).getElectronComponents();
	}

	public static int[] getElectronComponentsNumber(int id) {
		return getThis(id).getElectronComponentsNumber();
	}

	public static RobotComponentsAttribute getComponentsAttribute(int id) {
		return getThis(id).getComponentsAttribute();
	}

	public static int getComponentsAttributeValue(int id) {
		return getThis(id).getComponentsAttributeValue();
	}

	public static boolean isMustDesign(int id) {
		return getThis(id).isMustDesign();
	}

	// Returns null when no component has the given id
	private static RobotComponents getThis(int id) {
		RobotComponents p = null;
		// values() yields a fresh array on each call, so every lookup scans all constants; the
		// break keeps the first match, and ids are unique in any case.
		for (RobotComponents component : values()) {
			if (component.getId() == id) {
				p = component;
				break;
			}
		}
		return p;
	}

	private RobotComponents(int id, String title, BuhenType buhenType, ElectronComponents[] electronComponents, int[] electronComponentsNumber, RobotComponentsAttribute componentsAttribute,
			int componentsAttributeValue, boolean mustDesign, int rowNum, int columnNum, String lv) {
		this.id = id;
		this.title = title;
		this.buhenType = buhenType;
		this.electronComponents = electronComponents;
		this.electronComponentsNumber = electronComponentsNumber;
		this.componentsAttribute = componentsAttribute;
		this.componentsAttributeValue = componentsAttributeValue;
		this.mustDesign = mustDesign;
		this.rowNum = rowNum;
		this.columnNum = columnNum;
		this.lv = lv;
	}

	public String getTitle() {
		return title;
	}

	public BuhenType getBuhenType() {
		return buhenType;
	}

	public ElectronComponents[] getElectronComponents() {
		return electronComponents;
	}

	public int[] getElectronComponentsNumber() {
		return electronComponentsNumber;
	}

	public RobotComponentsAttribute getComponentsAttribute() {
		return componentsAttribute;
	}

	public int getComponentsAttributeValue() {
		return componentsAttributeValue;
	}

	public boolean isMustDesign() {
		return mustDesign;
	}

	public int getId() {
		return id;
	}

	public int getRowNum() {
		return rowNum;
	}

	public int getColumnNum() {
		return columnNum;
	}

	public String getLv() {
		return lv;
	}

}
