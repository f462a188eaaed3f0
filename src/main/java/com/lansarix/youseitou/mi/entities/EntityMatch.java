/*
 * Serializable record of one match: id, name, value, schedule, bonus, four millisecond timestamps
 * and the id of the robot entered in it. Setting the start time also derives the end time from a
 * random number of minutes bounded by Match's limits for this id, and prints a summary line to
 * standard output. Set id, name, bonus, value, post and expire times before the start time, so
 * that the lookup and the printed line use them.
 */
package com.lansarix.youseitou.mi.entities;

import com.lansarix.youseitou.mi.MatchManager;
import com.lansarix.youseitou.mi.teisu.Match;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EntityMatch implements Serializable {
	private int id;
	private String name;
	private int value;
	private int schedule;
	private int bonus;
	private long startTimeMillis;
	private long endTimeMillis;
	private long postTimeMillis;
	private long expireTimeMillis;

	/**
	 * Stays -1 until setRobotId is called.
	 */
	private int robotId = -1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getSchedule() {
		return schedule;
	}

	public void setSchedule(int schedule) {
		this.schedule = schedule;
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public long getStartTimeMillis() {
		return startTimeMillis;
	}

	public void setStartTimeMillis(long timeMillis) {
		this.startTimeMillis = timeMillis;
		// Any earlier setEndTimeMillis value is overwritten here. For example, a random 5 minutes
		// adds 5 * 60 * 1000 = 300000 ms to the start. The product is computed in int and widened
		// when it is added to the long.
		this.setEndTimeMillis(MatchManager.randomInt(Match.getMinSchedule(id), Match.getMaxSchedule(id)) * 60
				* 1000 + timeMillis);
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年-MM月dd日-HH时mm分ss秒");
		System.out.println("本次生成赛事：" + this.getName() + " -> "
				+ formatter.format(new Date(this.getPostTimeMillis()))
				+ "开始推送消息 -> " + formatter.format(new Date(this.getExpireTimeMillis()))
				+ "将过期  -> 开始时间为："
				+ formatter.format(new Date(this.getStartTimeMillis())) + " -> 结束时间为："
				+ formatter.format(new Date(this.getEndTimeMillis())) + " -> 返奖："
				+ this.getBonus() + " -> 评价值：" + this.getValue());
	}

	public long getEndTimeMillis() {
		return endTimeMillis;
	}

	public void setEndTimeMillis(long endTimeMillis) {
		this.endTimeMillis = endTimeMillis;
	}

	public long getPostTimeMillis() {
		return postTimeMillis;
	}

	public void setPostTimeMillis(long postTimeMillis) {
		this.postTimeMillis = postTimeMillis;
	}

	public long getExpireTimeMillis() {
		return expireTimeMillis;
	}

	public void setExpireTimeMillis(long expireTimeMillis) {
		this.expireTimeMillis = expireTimeMillis;
	}

	public int getRobotId() {
		return robotId;
	}

	public void setRobotId(int robotId) {
		this.robotId = robotId;
	}
}
