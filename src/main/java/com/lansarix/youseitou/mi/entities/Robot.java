/*
 * Mutable state of one robot. It holds current and initial power and defence, attack value,
 * chance, price, the ids of its head, lag, arm and shield parts, a match id, two addition values
 * and a new flag. BtnRepair reads price, power and initPower to bill a repair, then resets power
 * and defend to their initial values.
 */
package com.lansarix.youseitou.mi.entities;

public class Robot extends Entity {

	/**
	 * Hides Entity's name, so the getName and setName overrides read and write only this field and
	 * leave Entity's copy untouched.
	 */
	private String name;
	private float initPower;
	private float initDefend;
	private float defend;
	private float offValue;	// 攻击力
	private float power;	// HP
	private float chance;	// 暴击率
	private int price;
	private int headId;
	private int lagId;
	private int armId;
	private int shieldId;
	/**
	 * Stays -1 until a match id is set.
	 */
	private int matchId = -1;
	private int additionR; 	//右排升级加成
	private int additionL; 	//左排升级加成
	private boolean isNew;


	/**
	 * A new robot starts with defend 30 and isNew true, while initDefend and initPower stay 0
	 * until set.
	 */
	public Robot() {
		defend = 30;
		isNew = true;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public float getInitPower() {
		return initPower;
	}

	public void setInitPower(float initPower) {
		this.initPower = initPower;
	}

	public float getInitDefend() {
		return initDefend;
	}

	public void setInitDefend(float initDefend) {
		this.initDefend = initDefend;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getAdditionR() {
		return additionR;
	}

	public void setAdditionR(int additionR) {
		this.additionR = additionR;
	}

	public int getAdditionL() {
		return additionL;
	}

	public void setAdditionL(int additionL) {
		this.additionL = additionL;
	}

	public int getHeadId() {
		return headId;
	}

	public void setHeadId(int headId) {
		this.headId = headId;
	}

	public int getLagId() {
		return lagId;
	}

	public void setLagId(int lagId) {
		this.lagId = lagId;
	}

	public int getArmId() {
		return armId;
	}

	public void setArmId(int armId) {
		this.armId = armId;
	}

	public int getShieldId() {
		return shieldId;
	}

	public void setShieldId(int shieldId) {
		this.shieldId = shieldId;
	}

	public int getMatchId() {
		return matchId;
	}

	public void setMatchId(int matchId) {
		this.matchId = matchId;
	}

	public float getOffValue() {
		return offValue;
	}

	public void setOffValue(float offValue) {
		this.offValue = offValue;
	}

	public float getPower() {
		return power;
	}

	public void setPower(float power) {
		this.power = power;
	}

	public float getChance() {
		return chance;
	}

	public void setChance(float chance) {
		this.chance = chance;
	}

	public float getDefend() {
		return defend;
	}

	/**
	 * Treats the argument as a shield bonus on a base of 30, so 20 gives defend 50. Use setDefend
	 * to store a value exactly as given.
	 */
	public void setDefendForShield(float defend) {
		// 初始防御力为30
		this.defend = 30 + defend;
	}

	public void setDefend(float defend) {
		this.defend = defend;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean aNew) {
		isNew = aNew;
	}
}
