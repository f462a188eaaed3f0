/*
 * Defines tournament tiers, each holding min and max bounds for an evaluation value, a schedule, a
 * post delay and a bonus. createEntity turns a tier into an EntityMatch by drawing bonus and value
 * from their bounds, stamping the current time as post time, setting an expiry and logging the
 * result. The static getters resolve a tier through getThis and read one bound.
 */
package com.lansarix.youseitou.mi.teisu;

import com.lansarix.youseitou.mi.GameManager;
import com.lansarix.youseitou.mi.UserManager;
import com.lansarix.youseitou.mi.entities.EntityMatch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 锦标赛
 */
public enum Match {
	/**
	 * Constructor arguments run id, name, then min and max pairs for value, schedule, post minutes
	 * and bonus, in that order.
	 */
	SMALL(0, "小范围比赛", 300, 349, 120, 180, 120, 180, 50, 100),
	MIDDLE(1, "区域比赛", 350, 399, 240, 300, 180, 480, 150, 200),
	LARGE(2, "大范围比赛", 400, 449, 360, 420, 300, 720, 250, 300),
	COUNTRY(3, "全国联赛", 450, 499, 480, 600, -8, -12, 350, 400),
	INTERCONTINENTAL(4, "洲际联赛", 500, 549, 600, 720, 720, 1440, 450, 500),
	INTERNATIONAL(5, "国际联赛", 550, 599, 720, 1440, 1440, 2880, 500, 550),
	ARENA(6, "国际机器人斗技场", 600, 800, 1440, 2880, 2880, 5760, 550, 600),
	SXCUP(7, "SX杯", 1068, 2000, 4320, 4321, 4320, 4321, 800, 1000);

	private int id;
	/**
	 * 名称
	 */
	private String name;

	//评价值范围
	private int minValue;
	private int maxValue;

	//新赛事封存时间范围
	private int minSchedule;
	private int maxSchedule;

	//帖后多长时间才开始推送消息
	private int minPostMinutes;
	private int maxPostMinutes;

	//参加就有奖金
	private int minBonus;
	private int maxBonus;

	Match(int id, String name, int minValue, int maxValue, int minSchedule, int maxSchedule, int minPostMinutes, int maxPostMinutes, int minBonus, int maxBonus) {
		this.id = id;
		this.name = name;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.minSchedule = minSchedule;
		this.maxSchedule = maxSchedule;
		this.minPostMinutes = minPostMinutes;
		this.maxPostMinutes = maxPostMinutes;
		this.minBonus = minBonus;
		this.maxBonus = maxBonus;
	}

	/**
	 * Returns null for an id with no tier; the static getters dereference this result, so
	 * getName(8) throws NullPointerException.
	 */
	public static Match getThis(int id) {
		for (Match value : values()) {
			if (value.id == id) {
				return value;
			}
		}
		return null;
	}
	public EntityMatch createEntity() {
		// The clock is read once, so post time and the five-hour expiry share the same base.
		final long now = System.currentTimeMillis();
		final EntityMatch entityMatch = new EntityMatch();
		entityMatch.setName(this.name);
		entityMatch.setId(this.id);
		// Bonus and value are drawn independently; for SMALL, randomInt gets bounds 50 and 100 for
		// the bonus and 300 and 349 for the value.
		entityMatch.setBonus(GameManager.randomInt(getMinBonus(), getMaxBonus()));
		entityMatch.setValue(GameManager.randomInt(getMinValue(), getMaxValue()));
		entityMatch.setPostTimeMillis(now);
		//全国联赛在当天21点过期，其他赛事5小时后过期
		if (this.id == COUNTRY.getId()) {
			// Expiry is 21:00:00.000 of the current day in the default time zone,
			// so an entity created after 21:00 gets an expiry earlier than its post time.
			final Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 21);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			entityMatch.setExpireTimeMillis(calendar.getTimeInMillis());
		} else {
			entityMatch.setExpireTimeMillis(UserManager.TIME_5_HOURS + now);
		}

		// A new formatter per call means no formatter state is shared between calls.
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
		// Start and end times are printed as the entity already holds them, since this method
		// never sets them.
		System.out.println("预设新赛事：" + this.getName() +
				" -> " + formatter.format(new Date(entityMatch.getPostTimeMillis())) + "开始推送消息" +
				" -> " + formatter.format(new Date(entityMatch.getExpireTimeMillis())) + "将过期" +
				"  -> " + "开始时间为：" + formatter.format(new Date(entityMatch.getStartTimeMillis())) +
				" -> " + "结束时间为：" + formatter.format(new Date(entityMatch.getEndTimeMillis())) +
				" -> " + "返奖：" + entityMatch.getBonus() +
				" -> " + "评价值：" + entityMatch.getValue());
		// The returned entity carries name, id, bonus, value, post time and expiry; the schedule
		// and post-minute bounds are not used here.
		return entityMatch;
	}
	/**
	 * 查询比赛名称
	 *
	 * @param id 比赛id
	 * @return 比赛名称
	 */
	public static String getName(int id) {
		// This static overload takes a tier id, unlike the instance getName() below.
		return getThis(id).name;
	}

	/**
	 * 查询比赛评价值下限
	 *
	 * @param id 比赛id
	 */
	public static int getMinValue(int id) {
		return getThis(id).minValue;
	}
	public static int getMaxValue(int id) {
		return getThis(id).maxValue;
	}

	//新赛事封存时间
	public static int getMinSchedule(int id) {
		return getThis(id).minSchedule;
	}
	public static int getMaxSchedule(int id) {
		return getThis(id).maxSchedule;
	}

	//帖后多长时间才开始推送消息
	public static int getMinPostMinutes(int id) {
		return getThis(id).minPostMinutes;
	}
	public static int getMaxPostMinutes(int id) {
		return getThis(id).maxPostMinutes;
	}

	//参加就有奖金
	public static int getMinBonus(int id) {
		return getThis(id).minBonus;
	}
	public static int getMaxBonus(int id) {
		return getThis(id).maxBonus;
	}

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getMinValue() {
		return minValue;
	}
	public int getMaxValue() {
		return maxValue;
	}
	public int getMinSchedule() {
		return minSchedule;
	}
	public int getMaxSchedule() {
		return maxSchedule;
	}
	public int getMinPostMinutes() {
		return minPostMinutes;
	}
	public int getMaxPostMinutes() {
		return maxPostMinutes;
	}
	public int getMinBonus() {
		return minBonus;
	}
	public int getMaxBonus() {
		return maxBonus;
	}
}
