/*
 * Runs a match check on each alarm broadcast. It loads the user when the process holds none, posts
 * at most one notification, saves and then arms the next one-shot alarm a minute later. Finished
 * matches take priority: when any exist, nothing is pruned or posted that run. Otherwise expired
 * matches are pruned and new ones appended, and an invitation notice wins over a missed-matches
 * notice. Every notification uses id 1, so a new one replaces the one before.
 */
package com.lansarix.youseitou.mi;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.lansarix.youseitou.mi.entities.EntityMatch;
import com.lansarix.youseitou.mi.teisu.Match;

import java.util.List;

public class MatchReceiver extends BroadcastReceiver {

    NotificationManager notificationManager;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The broadcast can start the process without the game running, leaving the static user
        // unloaded.
        if(UserManager.user == null){
            UserManager.readUserInfo();
        }

        List<EntityMatch> overedMatchList = MatchManager.getOvered();
        System.out.println("服务正在检测赛事");
        if(overedMatchList.size() != 0){
            sendNotification(MATCH_FINISHED, "请您查看比赛结果并领取奖励");
        }else{
            int removed = MatchManager.removeExpired();
            // Passing SXCUP's id as the top level makes every match id from 0 up to it eligible.
            List<EntityMatch> newMatchList = MatchManager.appendNewMatch(Match.SXCUP.getId());
            // A null result means the list was still full after pruning, and then no notice is
            // sent even when matches were removed.
            if(newMatchList != null){
                if(newMatchList.size() > 0){
                    sendNotification(MATCH_INVITATION, "您有新的比赛邀请");
                }else if(removed > 0){
                    sendNotification(MATCH_OVER, "您错过了" + removed + "场比赛");
                }
            }
        }

        // Saved on every run because appendNewMatch and removeExpired change the stored list and
        // post-time map.
        UserManager.saveUserInfo();
        // The alarm fires once, so each run must arm the next one or checking stops.
        scheduleAlarms(context);
    }

    static void scheduleAlarms(Context ctxt) {
        AlarmManager mgr=
                (AlarmManager)ctxt.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent("CheckMatch");
        i.setComponent(new ComponentName("com.lansarix.youseitou.mi", "com.lansarix.youseitou.mi.MatchReceiver"));
        // FLAG_CANCEL_CURRENT together with cancel leaves only one pending check at a time, so
        // repeated calls do not stack alarms.
        PendingIntent pi=PendingIntent.getBroadcast(ctxt, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

        mgr.cancel(pi);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + UserManager.TIME_1_MINUTES, pi); // 1分钟后触发
    }


    /**
     * 创建通知通道
     *
     * @return 通知通道
     */
    @TargetApi(26)
    private NotificationChannel createChannel() {
        NotificationChannel channel = null;
        // Returns null below API 26, so it is only called from the API 26 branch of
        // sendNotification.
        if (Build.VERSION.SDK_INT >= 26) {
            channel = new NotificationChannel("Match", "MatchNews", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        return channel;
    }

    /**
     * The titles double as keys: sendNotification compares against them to set
     * MatchManager.showRP.
     */
    final String MATCH_FINISHED = "赛事完结";
    final String MATCH_INVITATION = "赛事邀请";
    final String MATCH_OVER = "错过赛事";
    final String MATCH_FULL = "赛事已满";
    private void sendNotification(String title, String content){

        Intent toMainIntent = new Intent(context, SplashActivity.class);
        if(MATCH_FINISHED.equalsIgnoreCase(title) || MATCH_INVITATION.equalsIgnoreCase(title)){
            MatchManager.showRP = true;
        }else{
            MatchManager.showRP = false;
        }
        // Tapping the notice opens SplashActivity. FLAG_UPDATE_CURRENT reuses one PendingIntent
        // with request code 0 across notices.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, toMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android O, a notification needs a channel, and sound and lights come from it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createChannel();
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, channel.getId());
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setContentIntent(mainPendingIntent);
            builder.setAutoCancel(true);
            builder.setChannelId(channel.getId());
            notificationManager.notify(1, builder.build());
        }else{
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setContentIntent(mainPendingIntent);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setPriority(Notification.PRIORITY_MAX);
            notificationManager.notify(1, builder.build());
        }
    }
}
