/*
 * Keeps the user's match list and the per-id last-post-time map, both held on UserManager.user and
 * shared with the receiver that calls into this class. It prunes expired matches that were never
 * joined and sorts matches into unjoined, running and finished sets. On each check it posts new
 * matches for every level up to a limit. A match is due after a random number of minutes, or, for
 * COUNTRY, once per daily evening window. The list never grows past MATCH_INFO_MAX_COUNT through
 * appendNewMatch.
 */
package com.lansarix.youseitou.mi;

import com.lansarix.youseitou.mi.entities.EntityMatch;
import com.lansarix.youseitou.mi.teisu.Match;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.random.RandomDataGenerator;

public class MatchManager {

    /**
     * The cap on the user's match list when appending. Ids that come due while the list is full
     * are left due for a later check.
     */
    public static final int MATCH_INFO_MAX_COUNT = 10;

    /**
     * 移除已过期且无法参加的比赛
     * @return 移除的数量
     */
    public static int removeExpired(){
        // Matches are gathered first and removed after the loop, because removing from the list
        // inside the for-each would throw ConcurrentModificationException.
        List<EntityMatch> removeList = new ArrayList<EntityMatch>();
        for (EntityMatch e : UserManager.user.getMatchList()){
            // Expired and never joined: a robot id below zero marks a match with no robot entered.
            if(e.getExpireTimeMillis() < System.currentTimeMillis() && e.getRobotId() < 0){
                removeList.add(e);
                // Dropping COUNTRY's stored window start lets it post again if a check runs inside
                // the same 20:00–21:00 window.
                if(e.getId() == Match.COUNTRY.getId()){
                    UserManager.user.getMatchIdLastPostTimeMap().remove(e.getId());
                }
            }
        }
        UserManager.user.getMatchList().removeAll(removeList);
        return removeList.size();
    }

    public static List<EntityMatch> getUnJoined(List<EntityMatch> entityMatches){
        List<EntityMatch> unJoinList = new ArrayList<EntityMatch>();
        for(int i=0; i<entityMatches.size(); i++){
            // A match counts as unjoined up to and including its expiry instant. removeExpired
            // uses a strict comparison, so at exactly that instant the match is neither removed
            // nor lost.
            if(entityMatches.get(i).getRobotId() <= -1
                    && entityMatches.get(i).getExpireTimeMillis() >= System.currentTimeMillis()){
                unJoinList.add(entityMatches.get(i));
            }
        }
        return unJoinList;
    }

    public static List<EntityMatch> getIng(List<EntityMatch> entityMatches){
        List<EntityMatch> ingList = new ArrayList<EntityMatch>();
        for(int i=0; i<entityMatches.size(); i++){
            // Running means a robot is entered and the end time is still in the future.
            if(entityMatches.get(i).getRobotId() > -1
                    && entityMatches.get(i).getEndTimeMillis() > System.currentTimeMillis()){
                ingList.add(entityMatches.get(i));
            }
        }
        return ingList;
    }

    public static List<EntityMatch> getOvered(){
        List<EntityMatch> entityMatches = UserManager.user.getMatchList();
        List<EntityMatch> overList = new ArrayList<EntityMatch>();
        for(int i=0; i<entityMatches.size(); i++){
            // Unlike the two filters above, this reads the user's list directly. Entries with a
            // start time of 0 are excluded.
            if(entityMatches.get(i).getEndTimeMillis() <= System.currentTimeMillis() && entityMatches.get(i).getStartTimeMillis() != 0){
                overList.add(entityMatches.get(i));
            }
        }
        return overList;
    }

    /**
     * 用随机时间间隔增加比赛
     * @return 增加的比赛列表
     */
    public static List<EntityMatch> appendNewMatch(int maxMatchLevel) {
        List<EntityMatch> existsMatchList = UserManager.user.getMatchList();

        List<EntityMatch> appendList = new ArrayList<EntityMatch>();
        // Post times are recorded before the cap check. An id that is due but not added because
        // the list is full has its post time dropped again, so it is still due at the next check.
        List<Integer> updateIdList = updateLastPostTime(maxMatchLevel);

        // Returns null when the list is already full and an empty list when nothing was due, so
        // callers can tell the two apart.
        if(existsMatchList.size() < MATCH_INFO_MAX_COUNT){
            for(int i : updateIdList){
                EntityMatch e = Match.getThis(i).createEntity();
                existsMatchList.add(e);
                appendList.add(e);
                if(existsMatchList.size() >= MATCH_INFO_MAX_COUNT){
                    // Forgets the post times of the due ids that were not added. For example, with
                    // 8 matches and due ids [1, 3, 5], ids 1 and 3 fill the list to 10, and id 5
                    // loses its stored time.
                    UserManager.user.getMatchIdLastPostTimeMap().keySet().removeAll(updateIdList.subList(updateIdList.indexOf(i) + 1, updateIdList.size()));
                    break;
                }
            }
        }else{
            UserManager.user.getMatchIdLastPostTimeMap().keySet().removeAll(updateIdList);
            return null;
        }

        return appendList;
    }

    /**
     * 更新所有比赛的最近一次发布时间（即更新转出时间）
     * @param maxLevel 需要更新的最高等级
     * @return 更新的比赛id列表
     */
    private static List<Integer> updateLastPostTime(int maxLevel){
        Map<Integer, Long> matchIdLastPostTimeMap = UserManager.user.getMatchIdLastPostTimeMap();
        List<Integer> updateIdList = new ArrayList<Integer>();
        long now = System.currentTimeMillis();
        // Levels run from 0 to maxLevel inclusive. COUNTRY follows a daily window instead of a
        // random interval.
        for(int i=0; i<=maxLevel; i++){
            if(i == Match.COUNTRY.getId()){
                System.out.println("这是全国联赛的消息");
                Calendar calendar = Calendar.getInstance();

                // The window is 20:00 to 21:00 today, in the device's default time zone. COUNTRY
                // posts once per window; the stored time is the 20:00 of the window it was posted in.
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long time8 = calendar.getTimeInMillis();  //获取8点的毫秒数

                calendar.set(Calendar.HOUR_OF_DAY, 21);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long time9 = calendar.getTimeInMillis();  //获取9点的毫秒数

                if (now >= time8 && now <= time9){
                    // A missing map entry is null and never equals time8, so the first check
                    // inside a window always posts.
                    if(!Long.valueOf(time8).equals(matchIdLastPostTimeMap.get(i))){
                        matchIdLastPostTimeMap.put(i, time8);
                        updateIdList.add(i);
                    }
                }
            }else{

                long realTicks;
                long targetTicks;
                // With no earlier post, the interval is measured from the user's first login. That
                // also applies to ids whose stored time was removed by appendNewMatch.
                if (matchIdLastPostTimeMap.containsKey(i)){
                    realTicks = now - matchIdLastPostTimeMap.get(i);
                    System.out.println("已有" + Match.getName(i));
                }else{
                    realTicks = now - UserManager.user.getFirstLoginTimeMillis();
                    System.out.println("没有" + Match.getName(i));
                }

                // A fresh interval is drawn on every check, so a match grows more likely to be due
                // the longer it waits. For example, with a range of 30–60 minutes and 45 minutes
                // elapsed, it posts when the draw is 45 or less.
                targetTicks = randomInt(Match.getMinPostMinutes(i), Match.getMaxPostMinutes(i)) * 60 * 1000;
                System.out.println("真间隔时间为" + realTicks/1000/60 + "分钟");
                System.out.println("随机间隔时间为" + targetTicks/1000/60 + "分钟");

                if(realTicks >= targetTicks){
                    matchIdLastPostTimeMap.put(i, now);
                    updateIdList.add(i);
                }
            }
        }
        return updateIdList;
    }

    /**
     * 获取min-max之间的随机整数
     */
    public static int randomInt(int min, int max) {
        // A new generator is made for each call. Commons Math's nextInt includes both bounds and
        // throws when min is not less than max.
        RandomDataGenerator generator = new RandomDataGenerator();
        return generator.nextInt(min, max);
    }

    /**
     * 获取min-max之间的随机长整数
     */
    public static long randomLong(long min, long max) {
        RandomDataGenerator generator = new RandomDataGenerator();
        return generator.nextLong(min, max);
    }

    /**
     * MatchReceiver sets this to true for finished and invitation notices and false for any other
     * notice.
     */
    public static boolean showRP = false;
}
