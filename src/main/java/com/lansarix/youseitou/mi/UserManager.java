/*
 * Holds the single current User in a static field and stores it in the libGDX Preferences
 * "IANDROBOT" under the key "user". The stored form is Java serialization bytes read as ISO-8859-1
 * characters and then URL-encoded. readUserInfo must run first, because addMotimonoToUser and
 * saveUserInfo both use the user field. addMotimonoToUser sends an entity's count change to one of
 * the user's maps.
 */
package com.lansarix.youseitou.mi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lansarix.youseitou.mi.entities.EC;
import com.lansarix.youseitou.mi.entities.Entity;
import com.lansarix.youseitou.mi.entities.EntityMatch;
import com.lansarix.youseitou.mi.entities.RoboBuhen;
import com.lansarix.youseitou.mi.entities.Robot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager {
	/**
	 * This is null until readUserInfo runs.
	 */
	public static User user;
	/**
	 * This is the dollar balance at the moment the user was loaded or created.
	 */
	public static int oldDollars;
	/**
	 * Durations are in milliseconds; for example, 12 hours is 1000 × 60 × 60 × 12 = 43,200,000.
	 */
	public static final long TIME_12_HOURS = 1000l * 60 * 60 * 12l;
	public static final long TIME_2_HOURS = 1000l * 60 * 60 * 2l;
	public static final long TIME_5_HOURS = 1000l * 60 * 60 * 5l;
	public static final long TIME_3_HOURS = 1000l * 60 * 60 * 3l;
	public static final long TIME_30_MINUTES = 1000l * 60 * 30;
	public static final long TIME_15_MINUTES = 1000l * 60 * 15l;
	public static final long TIME_10_MINUTES = 1000l * 60 * 10l;
	public static final long TIME_5_MINUTES = 1000l * 60 * 5l;
	public static final long TIME_1_HOURS = 1000l * 60 * 60 * 1l;
	public static final long TIME_1_MINUTES = 1000l * 60 * 1l;
	public static final long TIME_30_SECONDS = 1000l * 30l;
	public static final long TIME_5_SECONDS = 1000l * 5l;
	public static final long TIME_1_DAYS = 1000l * 60 * 60 * 24l;
	public static final long TIME_2_DAYS = TIME_1_DAYS * 2;
	public static final boolean GOOGLEPLAY_VERSION = false;
	public static void addMotimonoToUser(Entity motimono){
		Map<Integer, Integer> motimonoIntegerMap;
		if(motimono instanceof EC){
			// EC ids of 1000 or more are counted in the siyou map, and lower ids in the electron
			// map.
			if(motimono.getEnumId() >= 1000){
				//思悠
				motimonoIntegerMap = UserManager.user.getSiyouIdCountMap();
			}else{
				//电子部件
				motimonoIntegerMap = UserManager.user.getElectronIdCountMap();
			}
		}else if(motimono instanceof RoboBuhen){
			//组装部件
			motimonoIntegerMap = UserManager.user.getComponentIdCountMap();
		}else if(motimono instanceof Robot){
			//机器人
			Robot r = (Robot)motimono;
			Map<Integer, List<Object>> robotIdMap = UserManager.user.getRobotIdMap();
			int mapKey = r.getEnumId();
			List<Object> objList = new ArrayList<Object>();
			// If the enum id is already a key, this robot replaces that entry. Otherwise it is
			// stored under r.hashCode().
			if(!robotIdMap.containsKey(motimono.getEnumId())){
				mapKey = r.hashCode();
			}
			// A value's index is its only label, so this order must match any code that reads
			// these lists.
			objList.add(r.getName());//0
			objList.add(r.getHeadId());//1
			objList.add(r.getArmId());//2
			objList.add(r.getShieldId());//3
			objList.add(r.getAdditionR());//4
			objList.add(r.getAdditionL());//5
			objList.add(r.getMatchId());//6
			objList.add(r.getOffValue());//7
			objList.add(r.getPower());//8
			objList.add(r.getDefend());//9
			objList.add(r.getChance());//10
			objList.add(r.getLagId());//11
			objList.add(r.isNew());//12
			objList.add(r.getInitPower());//13
			objList.add(r.getInitDefend());//14
			objList.add(r.getPrice());//15
			// put replaces any list already under the key. getNumber plays no part for robots.
			robotIdMap.put(mapKey, objList);
			return;
		}else{
			//未统计
			motimonoIntegerMap = UserManager.user.getElectronIdCountMap();
		}
		int integer;
		// getNumber is added to the stored count and may be negative. A stored 3 with -3 gives 0,
		// and with -5 gives -2; either way the entry is removed. An absent id is stored with
		// getNumber as it is, even zero or a negative value.
		if(motimonoIntegerMap.containsKey(motimono.getEnumId())){
			integer = motimonoIntegerMap.get(motimono.getEnumId());
			if(integer + motimono.getNumber() <= 0){
				motimonoIntegerMap.remove(motimono.getEnumId());
			}else{
				motimonoIntegerMap.put(motimono.getEnumId(), integer + motimono.getNumber());
			}
		}else{
			motimonoIntegerMap.put(motimono.getEnumId(), motimono.getNumber());
		}
	}
	/**
	 * 保存用户信息
	 */
	public static void saveUserInfo(){
		try {
			// putString alone only stages the value; flush writes it to storage.
			Preferences pref = Gdx.app.getPreferences("IANDROBOT");
			pref.putString("user", UserManager.serObject(UserManager.user));
			pref.flush();
			System.out.println("服务保存了用户信息");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取用户信息
	 * @return 是否为新用户
	 */
	public static boolean readUserInfo(){
		Preferences pref = Gdx.app.getPreferences("IANDROBOT");
		// A null result means nothing has been saved yet.
		String userString = pref.getString("user", null);
		boolean newUser = false;
		if(userString == null){
			newUser = true;
			// New users get 300 dollars and back-dated timestamps, with the last rubbish 30
			// minutes ago, the first login 3 hours ago and the last ad 10 minutes ago. Every
			// collection is created empty so later code can change them without null checks.
			UserManager.user = new User();
			user.setFirstGame(true);
			user.setCurrentDollars(300);
			long now = System.currentTimeMillis();
			user.setLastGetRubbish(now - TIME_30_MINUTES);
			user.setFirstLoginTimeMillis(now - TIME_3_HOURS);
			user.setLastLoginTimeMillis(now);
			user.setLastShowAD(now - TIME_10_MINUTES);
			user.setElectronIdCountMap(new HashMap<Integer, Integer>());
			user.setComponentIdCountMap(new HashMap<Integer, Integer>());
			user.setRobotIdMap(new HashMap<Integer, List<Object>>());
			user.setSiyouIdCountMap(new HashMap<Integer, Integer>());
			user.setMatchList(new ArrayList<EntityMatch>());
			user.setMatchIdLastPostTimeMap(new HashMap<Integer, Long>());
		}else{
			try {
				// This reverses serObject. URL decoding gives back the string, and ISO-8859-1
				// turns each character into the byte it came from.
				String redStr = URLDecoder.decode(userString, "UTF-8");
				ByteArrayInputStream bais = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
				ObjectInputStream ois = new ObjectInputStream(bais);
				user = (User)ois.readObject();
				ois.close();
				bais.close();
				
			} catch (IOException | ClassNotFoundException e) {
				// A stored user that can no longer be read is dropped, and the game starts as a new
				// player.
				e.printStackTrace();
				pref.remove("user");
				pref.flush();
				// The key has just been removed, so the second call finds null, builds a new user
				// and returns true; the recursion is one level deep.
				return readUserInfo();
			}
		}
		// This runs on both the new-user path and the loaded path.
		oldDollars = user.getCurrentDollars();
		return newUser;
	}
	public static String serObject(User user) throws IOException{

		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		ObjectOutputStream objectOut = new ObjectOutputStream(byteArrayOut);
		objectOut.writeObject(user);
		// ISO-8859-1 maps each byte value from 0 to 255 to one character, so the bytes round-trip
		// exactly. URL encoding then makes the string plain ASCII, so a byte of 32 becomes a space
		// and then "+".
		String serStr = URLEncoder.encode(byteArrayOut.toString("ISO-8859-1"), "UTF-8");
		objectOut.close();
		byteArrayOut.close();
		// This logging runs after the string is built and does not change it, but it needs a
		// non-null matchList.
		for(EntityMatch em : user.getMatchList()){
			System.out.println("存储了赛事消息" + em.getName() + em.getId());
			printTime(em.getPostTimeMillis(), "推送时间");
			printTime(em.getExpireTimeMillis(), "过期时间");
			printTime(em.getStartTimeMillis(), "开始时间");
			printTime(em.getEndTimeMillis(), "结束时间");
		}
		return serStr;
	}
	public static void printTime(long timeMillis, String typeName){
		// A new formatter is made on each call, and it prints the time in the device's default
		// time zone.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年-MM月dd日-HH时mm分ss秒");
		Date date = new Date(timeMillis);
        System.out.println(typeName + formatter.format(date)); 
	}
	
}
