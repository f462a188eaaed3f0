/*
 * A serializable record of the saved player state, which UserManager writes and reads whole with
 * Java object serialization. The map and list fields start as null and are filled only by their
 * setters, which readUserInfo calls for a new user. The getters return the live collections, so
 * callers such as addMotimonoToUser change the stored state in place.
 */
package com.lansarix.youseitou.mi;

import com.lansarix.youseitou.mi.entities.EntityMatch;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * id. A previously saved user then fails to read, and readUserInfo discards it.
 */
public class User implements Serializable{
	private boolean firstGame = true;
	/**
	 * The long fields hold epoch milliseconds, taken from System.currentTimeMillis in
	 * readUserInfo.
	 */
	private long lastGetRubbish = 0l;
	private long lastShowAD = 0l;
	/**
	 * A new user starts with this value three hours before the moment of creation.
	 */
	private long firstLoginTimeMillis = 0l;
	private long lastLoginTimeMillis = 0l;
	/** 持币*/
	private int currentDollars = 0;
	/** 错过的比赛数量*/
	private int missMatchNum = 0;
	/** 电子部件Id和对应的数量*/
	private Map<Integer, Integer> electronIdCountMap;
	/** 思悠Id和对应的数量*/
	private Map<Integer, Integer> siyouIdCountMap;
	/** 设计好的机器人Id和对应的数量*/
	private Map<Integer, List<Object>> robotIdMap;
	/** 塑膜部件Id和对应的数量*/
	private Map<Integer, Integer> componentIdCountMap;
	/**
	 * Serializing the User also serializes these EntityMatch objects, so EntityMatch must be
	 * Serializable or saving throws.
	 */
	private List<EntityMatch> matchList;
	/**
	 * This maps a match id to a time in epoch milliseconds.
	 */
	private Map<Integer, Long> matchIdLastPostTimeMap;
	
	public boolean isFirstGame() {
		return firstGame;
	}
	public void setFirstGame(boolean firstGame) {
		this.firstGame = firstGame;
	}
	public long getLastGetRubbish() {
		return lastGetRubbish;
	}
	public void setLastGetRubbish(long lastGetRubbish) {
		this.lastGetRubbish = lastGetRubbish;
	}
	public long getLastShowAD() {
		return lastShowAD;
	}
	public void setLastShowAD(long lastShowAD) {
		this.lastShowAD = lastShowAD;
	}
	public int getCurrentDollars() {
		return currentDollars;
	}
	public void setCurrentDollars(int currentDollars) {
		this.currentDollars = currentDollars;
	}
	public long getFirstLoginTimeMillis() {
		return firstLoginTimeMillis;
	}
	public void setFirstLoginTimeMillis(long firstLoginTimeMillis) {
		this.firstLoginTimeMillis = firstLoginTimeMillis;
	}
	public long getLastLoginTimeMillis() {
		return lastLoginTimeMillis;
	}
	public void setLastLoginTimeMillis(long lastLoginTimeMillis) {
		this.lastLoginTimeMillis = lastLoginTimeMillis;
	}
	public Map<Integer, Integer> getElectronIdCountMap() {
		return electronIdCountMap;
	}
	public void setElectronIdCountMap(Map<Integer, Integer> electronIdCountMap) {
		this.electronIdCountMap = electronIdCountMap;
	}
	public List<EntityMatch> getMatchList() {
		return matchList;
	}
	public void setMatchList(List<EntityMatch> matchList) {
		this.matchList = matchList;
	}
	public int getMissMatchNum() {
		return missMatchNum;
	}
	public void setMissMatchNum(int missMatchNum) {
		this.missMatchNum = missMatchNum;
	}
	public Map<Integer, Long> getMatchIdLastPostTimeMap() {
		return matchIdLastPostTimeMap;
	}
	public void setMatchIdLastPostTimeMap(Map<Integer, Long> matchIdLastPostTimeMap) {
		this.matchIdLastPostTimeMap = matchIdLastPostTimeMap;
	}
	public Map<Integer, Integer> getComponentIdCountMap() {
		return componentIdCountMap;
	}
	public void setComponentIdCountMap(Map<Integer, Integer> componentIdCountMap) {
		this.componentIdCountMap = componentIdCountMap;
	}
	public Map<Integer, List<Object>> getRobotIdMap() {
		return robotIdMap;
	}
	public void setRobotIdMap(Map<Integer, List<Object>> robotIdMap) {
		this.robotIdMap = robotIdMap;
	}
	public Map<Integer, Integer> getSiyouIdCountMap() {
		return siyouIdCountMap;
	}
	public void setSiyouIdCountMap(Map<Integer, Integer> siyouIdCountMap) {
		this.siyouIdCountMap = siyouIdCountMap;
	}
	
	
}
