/*
 * Builds the reward list for a won match and computes its money bonus. Each getBonusList overload
 * draws numbers through GameManager.randomInt, builds EC components or RoboBuhen parts with icons
 * from GameManager's shared texture grids, collects them in an insertion-ordered map and copies
 * that map into a list. The three-argument overload scales its rolls by robotPower and by
 * checkDarkTech, which rebuilds the player's robot through GameManager.userRobotToEntityRobot.
 */
package com.lansarix.youseitou.mi;

import com.lansarix.youseitou.mi.entities.EC;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.entities.EntityMatch;
import com.lansarix.youseitou.mi.entities.RoboBuhen;
import com.lansarix.youseitou.mi.entities.Robot;
import com.lansarix.youseitou.mi.teisu.ElectronComponents;
import com.lansarix.youseitou.mi.teisu.RobotComponents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BonusManager {

	/**
	 * @return 返回比赛胜利的时候可能获得的奖品清单
	 */
	public static List<Entity> getBonusList(){
		// Keyed by component id so a repeat can be found; the LinkedHashMap keeps insertion order,
		// which becomes the order of the returned list.
		Map<Integer,Entity> bonusMap = new LinkedHashMap<Integer,Entity>();
		int chance = GameManager.randomInt(1, 10);
		int id = 0;
		// One draw picks the whole reward: an even chance such as 2 or 8 gives a component id from
		// 50 to 55, an odd multiple of 3 (3 or 9) gives one from 100 to 105, and 1, 5 or 7 leave
		// id at 0, meaning no component.
		if(chance%2==0){
			id = GameManager.randomInt(50, 55);
		}else if(chance%3==0){
			id = GameManager.randomInt(100, 105);
		}
		if(id!=0){
			EC ec = new EC();
			ec.setName(ElectronComponents.getTitle(id));
			ec.setPrice(ElectronComponents.getPrice(id));
			ec.setEnumId(id);
			ec.setNumber(GameManager.randomInt(1, 5));
			ec.setRegion(GameManager.ELECTRON_REGIONS[ElectronComponents.getRowIndex(id)][ElectronComponents.getColumnIndex(id)]);
			bonusMap.put(id, ec);
		}
		
		// Chance 5 is odd and not a multiple of 3, so on that draw the 式样书 item is the only
		// reward.
		if(chance==5){
			EC siyou = new EC();
			siyou.setEnumId(ElectronComponents.SIYOU.getId());
			siyou.setName("式样书");
			siyou.setNumber(1);
			siyou.setRegion(GameManager.ICONS[0][0]);
			bonusMap.put(ElectronComponents.SIYOU.getId(), siyou);
		}
		
		
		// Chance 9 also passed the multiple-of-3 test above, so this draw gives a high grade
		// component plus a robot part.
		if(chance==9){
			RoboBuhen addition = RobotComponents.createEntity(GameManager.randomInt(101, 103));
			addition.setRegion(GameManager.ROBOT_COMPONENTS_REGIONS[addition.getRegionRowNum()][addition.getRegionColumnNum()]);
			addition.setNumber(1);
			bonusMap.put(addition.hashCode(), addition);
		}
		List<Entity> entities = new ArrayList<Entity>();
		for (int i : bonusMap.keySet()) {
			entities.add(bonusMap.get(i));
		}
		return entities;
	}
	
	/**
	 * @param isNew
	 *            打败新机器人才有一定几率赠送一个零件
	 * @return 返回比赛胜利的时候可能获得的奖品清单
	 */
	public static List<Entity> getBonusList(boolean isNew,float robotPower,final EntityMatch match) {
		List<Entity> entities = null;
		if(!isNew){
			// Only a new robot gives items; otherwise callers get null, not an empty list.
			return null;
		}else{
			Map<Integer,Entity> bonusMap = new LinkedHashMap<Integer,Entity>();
			float MAX = 10000;
			
			int twiceMidEC; //中等品的次数
			int twiceHighEC; //次数
			int[] countMidEC; //中级品个数
			int[] countHighEC;  //高级品个数
			boolean getSiyou = false;
			float baseChance = 1-robotPower;
			
			// The higher robotPower, the fewer high grade rolls: 0.8 or more gives 3 to 5 mid
			// rolls and no high rolls, below 0.1 gives 5 high rolls; each count array holds the
			// min and max pieces one roll gives.
			if(robotPower >=0.8){
				twiceMidEC = GameManager.randomInt(3,5);
				twiceHighEC = 0;
				countMidEC = new int[]{2,3};
				countHighEC = new int[]{1,2};
			}else if(robotPower <0.8&&robotPower >=0.5){
				twiceMidEC = GameManager.randomInt(2,4);
				twiceHighEC = GameManager.randomInt(1,2);
				countMidEC = new int[]{1,5};
				countHighEC = new int[]{1,2};
			}else if(robotPower <0.5&&robotPower >=0.3){
				twiceMidEC = GameManager.randomInt(1,3);
				twiceHighEC = GameManager.randomInt(2,4);
				countMidEC = new int[]{1,5};
				countHighEC = new int[]{1,2};
			}else if(robotPower <0.3&&robotPower >=0.1){
				twiceMidEC = GameManager.randomInt(1,3);
				twiceHighEC = 4;
				countMidEC = new int[]{2,4};
				countHighEC =  new int[]{1,2};
			}else{
				twiceMidEC = GameManager.randomInt(1,2);
				twiceHighEC = 5;
				countMidEC = new int[]{1,10};
				countHighEC =  new int[]{1,5};
			}
			/**
			 * 根据机器人的强度决定赠送中级品/高级品/式样书的概率和数量
			 */
			for (int i = 0; i < twiceMidEC; i++) {
				int id = GameManager.randomInt(50, 55);
				int rcMidEC = GameManager.randomInt(countMidEC[0], countMidEC[1]);
				// A repeated id only adds rcMidEC to the count of the entry already in the map, so
				// each id appears once.
				if(!existsEntity(bonusMap, id, rcMidEC)){
					EC ec = new EC();
					ec.setName(ElectronComponents.getTitle(id));
					ec.setPrice(ElectronComponents.getPrice(id));
					ec.setEnumId(id);
					ec.setNumber(rcMidEC);
					ec.setRegion(GameManager.ELECTRON_REGIONS[ElectronComponents.getRowIndex(id)][ElectronComponents.getColumnIndex(id)]);
					bonusMap.put(id, ec);	
				}
			}
			
			int darkTechCount = checkDarkTech(match);
			// Each dark-tech part adds a full extra set of high grade rolls, e.g. 4 rolls with 2
			// such parts become 4 * 3 = 12.
			twiceHighEC = twiceHighEC*(darkTechCount+1);
			for (int i = 0; i < twiceHighEC; i++) {
				int seed = GameManager.randomInt(0, (int) MAX);
				// With baseChance = 1 - robotPower, e.g. power 0.4, seeds up to 6000 out of 0 to
				// 10000 pass, so about 60% of rolls give a high grade component.
				if(seed<=MAX*baseChance){
					int rcHighEC = GameManager.randomInt(countHighEC[0], countHighEC[1]);
					int id = GameManager.randomInt(100, 105);
					if(!existsEntity(bonusMap, id, rcHighEC)){
						EC ec = new EC();
						ec.setName(ElectronComponents.getTitle(id));
						ec.setPrice(ElectronComponents.getPrice(id));
						ec.setEnumId(id);
						ec.setNumber(rcHighEC);
						ec.setRegion(GameManager.ELECTRON_REGIONS[ElectronComponents.getRowIndex(id)][ElectronComponents.getColumnIndex(id)]);
						bonusMap.put(id, ec);	
					}
				}
			}
			
			int seed = GameManager.randomInt(0, (int) MAX);
			if(getSiyou&&seed<MAX*baseChance){
				if(!existsEntity(bonusMap, ElectronComponents.SIYOU.getId(), 1)){
					EC siyou = new EC();
					siyou.setEnumId(ElectronComponents.SIYOU.getId());
					siyou.setName("式样书");
					siyou.setNumber(1);
					siyou.setRegion(GameManager.ICONS[0][0]);
					bonusMap.put(ElectronComponents.SIYOU.getId(), siyou);
				}
			}
			/**
			 * 根据胜利的比赛随机赠送零件
			 */
			if (match.getId() == 2 || match.getId() == 3) {
				int has = GameManager.randomInt(1, 10);
				if (has == 5) {
					RoboBuhen addition = RobotComponents
							.createEntity(RobotComponents.GATLIN.getId());
					addition.setRegion(GameManager.ROBOT_COMPONENTS_REGIONS[addition
							.getRegionRowNum()][addition.getRegionColumnNum()]);
					addition.setNumber(1);
					bonusMap.put(addition.hashCode(), addition);
				}
			} else if (match.getId() == 4 || match.getId() == 5) {
				int has = GameManager.randomInt(1, 5);
				if (has == 3) {
					RoboBuhen addition = RobotComponents
							.createEntity(RobotComponents.MISSILE.getId());
					addition.setRegion(GameManager.ROBOT_COMPONENTS_REGIONS[addition
							.getRegionRowNum()][addition.getRegionColumnNum()]);
					addition.setNumber(1);
					bonusMap.put(addition.hashCode(), addition);
				}
			} else if (match.getId() == 6 || match.getId() == 7) {
				int has = GameManager.randomInt(1, 10);
				if (has % 2 == 0) {
					RoboBuhen addition = RobotComponents
							.createEntity(RobotComponents.LAZER.getId());
					addition.setRegion(GameManager.ROBOT_COMPONENTS_REGIONS[addition
							.getRegionRowNum()][addition.getRegionColumnNum()]);
					addition.setNumber(1);
					bonusMap.put(addition.hashCode(), addition);
				}
			}
			
			entities = new ArrayList<Entity>();
			for (int i : bonusMap.keySet()) {
				entities.add(bonusMap.get(i));
			}
		}
		return entities;
	}

	/**
	 * True when id is already a key; in that case it also adds count to that entry's number, e.g.
	 * 3 + 2 = 5, so callers build a new entity only on false.
	 */
	private static boolean existsEntity(Map<Integer,Entity> bonusMap,int id, int count) {
		boolean exists = false;
		if(bonusMap.containsKey(id)){
			exists = true;
			int existCount = bonusMap.get(id).getNumber();
			bonusMap.get(id).setNumber(existCount+count);
		}
		return exists;
	}
	
	/**
	 * 根据机器人战力与比赛奖金计算获得奖金
	 */
	public static int getBonus(boolean isNew,float robotPower,EntityMatch match) {
		// A new robot pays double at or below power 0.1 and otherwise half the base plus (1 -
		// robotPower) of it, e.g. base 1000 and power 0.4 give 500 + 600 = 1100; any other robot
		// pays the base.
		float bonusChance = 1 - robotPower;
		int baseBonus = match.getBonus();
		float result;
		if (isNew) {
			if (robotPower <= 0.1) {
				result = 2 * baseBonus;
			} else {
				result = 0.5f * baseBonus + bonusChance * baseBonus;
			}
		}else{
			result = baseBonus;
		}
		return (int) result;
	}
	
	/**
	 * 黑科技技术数能够增加赠送中级品/高级品/式样书的次数和概率
	 */
	public static int checkDarkTech(EntityMatch match){
		// Counts the head, lag, shield and arm ids whose level label is 黑科技, giving 0 to 4;
		// getBonusList multiplies its high grade roll count by this plus one.
		int result = 0;
		Robot robot = GameManager.userRobotToEntityRobot(match.getRobotId());
		if("黑科技".equals(RobotComponents.getLV(robot.getHeadId()))){
			result = result+1;
		}
		if("黑科技".equals(RobotComponents.getLV(robot.getLagId()))){
			result = result+1;
		}
		if("黑科技".equals(RobotComponents.getLV(robot.getShieldId()))){
			result = result+1;
		}
		if("黑科技".equals(RobotComponents.getLV(robot.getArmId()))){
			result = result+1;
		}
		return result;
	}
}
