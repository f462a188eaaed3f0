/*
 * Hosts the libGDX game in an Android activity and gives it a bridge, EventNoGoogle, for showing
 * banner and interstitial ads and sharing match results as images to the WeChat timeline. Each
 * bridge call only posts a message to GDTADHandler, which does the SDK work on the activity's main
 * thread and reads the activity through a weak reference. The activity, the bridge and both ad
 * listeners share a few fields: isFinish decides whether a pause finishes the activity, hasBonus
 * marks an interstitial worth rewarding, and adStage, bv and iad hold the current ads. The game
 * must call checkAdReceive, which sets adStage and loads the interstitial, before showAD with a
 * stage shows it.
 */
package com.lansarix.youseitou.mi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lansarix.youseitou.mi.entities.TimeLineEntity;
import com.lansarix.youseitou.mi.stages.MainStage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Also serves as the listener for the banner ad, so the BannerADListener callbacks below act on
 * bv.
 */
public class AndroidLauncher extends AndroidApplication implements BannerADListener {
	/**
	 * These IDs go to both the BannerView and the InterstitialAD constructors.
	 */
	private  static final String GDT_APP_ID="YOUR_GDT_APP_ID";
	private  static final String GDT_BANNER_ID="YOUR_GDT_BANNER_ID";
	private  static final String GDT_INSERT_ID="YOUR_GDT_INSERT_ID";
	private BannerView bv;
	private Handler adHandler;
	/**
	 * Message codes for GDTADHandler; each one picks a case in its switch.
	 */
	private static final int SHOW_AD=1;
	private static final int BANNER=2;
    private static final int INSERT_RECEIVED=3;
	private static final int SEND_TIME_LINE=4;
    /**
     * Null until checkAdReceive runs; the interstitial listener calls methods on it.
     */
    private MainStage adStage;
	private InterstitialAD iad;
	private IWXAPI iwxapi;
    /**
     * When true, onPause finishes the activity. onResume sets it back to true, and ad opens, ad
     * clicks and WeChat sharing set it to false so leaving the app for them keeps the game alive.
     */
    private boolean isFinish=true;
    /**
     * Set when an interstitial is exposed or leaves the app; read and cleared in onADClosed.
     */
    private boolean hasBonus=false;
    AlarmManager alarmManager;
    Intent intent;
    PendingIntent sendBroadcastIntent;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A launch with clickSplash set to true starts with isFinish false, so the first pause
        // does not finish the activity.
        isFinish=!getIntent().getBooleanExtra("clickSplash",false);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new IRobot(new EventNoGoogle(this)), config);
        intent=new Intent( "CheckMatch");
        // The explicit component aims the broadcast at MatchReceiver in this package.
        intent.setComponent(new ComponentName(getPackageName(),getPackageName()+".MatchReceiver"));
        // Request code 0 and the same intent let onResume cancel exactly this alarm.
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with this one.
        sendBroadcastIntent=PendingIntent.getBroadcast(this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager= (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		String WXAPPID = "YOUR_WX_APP_ID";
		iwxapi = WXAPIFactory.createWXAPI(this,null);
		iwxapi.registerApp(WXAPPID);
        // The handler must exist before the game calls the bridge, because every bridge method
        // posts through adHandler.
        initGDTAd();
        if(iad!=null) {
            iad.closePopupWindow();
            iad.destroy();
            iad=null;
        }
        if (iad == null) {
            iad = new InterstitialAD(this, GDT_APP_ID,
                    GDT_INSERT_ID);
        }
        iad.setADListener(new InterstitialADListener() {
            // Kept per listener, so it tracks only this interstitial.
            private boolean hasMoney = false;

            @Override
            public void onADReceive() {
                // Relies on checkAdReceive having set adStage before it posted INSERT_RECEIVED.
                adStage.adReceived();
            }

            @Override
            public void onNoAD(AdError arg0) {
            }

            @Override
            public void onADOpened() {
                // Keeps the activity alive while the ad covers it and triggers onPause.
                isFinish=false;
            }

            @Override
            public void onADExposure() {
                hasBonus=true;
            }

            @Override
            public void onADClicked() {
                isFinish=false;
                hasMoney=true;
            }

            @Override
            public void onADLeftApplication() {
                hasMoney=true;
                isFinish=false;
                hasBonus=true;
            }

            @Override
            public void onADClosed() {
                // The bonus popup shows only if the ad was exposed or the user left the app
                // through it. hasMoney is true only after a click or leaving the app. Both are
                // cleared here, so each ad is judged on its own.
                if(hasBonus)
                    adStage.showAdBonusPop(hasMoney);
                hasBonus=false;
                hasMoney=false;
            }

        });

	}

    @Override
    public void onNoAD(AdError adError) {
        System.out.println("NoAd");
        // The unattached banner is dropped, so the next BANNER message loads a fresh one.
        if(bv!=null){
            bv.destroy();
            bv=null;
        }
    }

    @Override
    public void onADReceiv() {
        // The banner is added only after it loads, at full width with its own height, on top of
        // the game view.
        addContentView(bv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onADExposure() {
        System.out.println("onADExposure");
    }

    @Override
    public void onADClosed() {
        // Closing the banner drops it and restores isFinish, so a later BANNER message builds a
        // new one.
        isFinish=true;
        if(bv!=null){
            bv.setVisibility(View.GONE);
            bv.destroy();
            bv=null;
        }
    }

    @Override
    public void onADClicked() {
        // A click usually takes the user away from the app, so the pause that follows must not
        // finish the activity.
        isFinish=false;
    }

    @Override
    public void onADLeftApplication() {
        System.out.println("onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        System.out.println("onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        System.out.println("onADCloseOverlay");
    }

    @Override
    protected void onPause() {
        // finish is called before super.onPause, so a plain press of home or back closes the game.
        // An ad interaction or a share clears isFinish first to prevent this.
        if(isFinish)
            finish();
        super.onPause();
        // Each pause arms an exact wakeup alarm one minute later that broadcasts
        // CheckMatch to MatchReceiver. onResume cancels it, so the alarm only fires if the app
        // stays in the background for a full minute.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+UserManager.TIME_1_MINUTES,sendBroadcastIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels the alarm armed in onPause, so returning within the minute sends no broadcast.
        alarmManager.cancel(sendBroadcastIntent);
        isFinish=true;
        // Clear the files left behind by the ad SDK's downloads
        File f = new File(Environment.getExternalStorageDirectory() +"/GDTDOWNLOAD");
        File fFlash = new File("/sdcard/GDTDOWNLOAD");
        // Both folders get the same pass, f first.
        for(File downloadDir:new File[]{f, fFlash}) {
            // listFiles returns null for a missing folder; the null check also covers that case.
            File[] subFiles = downloadDir.listFiles();
            if(downloadDir.exists() && downloadDir.isDirectory() && subFiles != null) {
                for(File subFile:subFiles) {
                    // Only the direct children of each subfolder are deleted. The subfolders
                    // remain, and File.delete returns false for any child that is itself a
                    // non-empty folder.
                    File[] delFiles = subFile.listFiles();
                    if(subFile.exists() && subFile.isDirectory() && delFiles != null) {
                        for(File delFile:delFiles) {
                            delFile.delete();
                        }
                    }
                }
            }
        }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
    }

    private void initGDTAd() {
		// Created on the main thread in onCreate, so the Handler binds to that Looper and
		// handleMessage runs on the UI thread whatever thread the game calls from.
		adHandler=new GDTADHandler(this);
	}

    /**
     * Holds the activity only weakly, so the game's reference to this bridge does not keep a
     * destroyed activity alive.
     */
    private static class EventNoGoogle extends BsuEvent {
        private final WeakReference<AndroidLauncher> androidLauncherWeakReference;

        public EventNoGoogle(AndroidLauncher androidLauncher) {
            androidLauncherWeakReference = new WeakReference<AndroidLauncher>(
                    androidLauncher);
        }
        private Bitmap mergeBitmapTB(Bitmap topBitmap, Bitmap downBitmap) {


            // The output takes the top image's width and the sum of both heights. For example, two
            // 720x1000 images give 720x2000, with the lower one drawn into (0,1000,720,2000).
            Bitmap bmp = Bitmap.createBitmap(topBitmap.getWidth(), topBitmap.getHeight() + downBitmap.getHeight(), Bitmap.Config.ARGB_8888 );
            Canvas cv = new Canvas( bmp );
            //第一个rect用来指定topImg的宽、高
            Rect rectTop = new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());
            //第二个rect用来指定downImg的宽、高
            Rect rectDown = new Rect(0, 0, downBitmap.getWidth(), downBitmap.getHeight());
            // The lower image is stretched to the full output width, even when its own width
            // differs.
            Rect rectTarget = new Rect(0, topBitmap.getHeight(), bmp.getWidth(), bmp.getHeight());

            //两图片合成第三个图片
            cv.drawBitmap(topBitmap, rectTop, rectTop, null);
            cv.drawBitmap(downBitmap, rectDown, rectTarget, null);
            return bmp;
        }

        private Bitmap mergeBitmap(Bitmap backBitmap, Bitmap frontBitmap) {
            // The copy is mutable, so it can back a Canvas; backBitmap itself is left untouched.
            Bitmap bitmap = backBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            Rect baseRect = new Rect(0,0,backBitmap.getWidth(),backBitmap.getHeight());
            Rect frontRect = new Rect(0,0,frontBitmap.getWidth(),frontBitmap.getHeight());
            // The front image is stretched over the whole back image. A 400x200 front on a
            // 720x1280 back fills all 720x1280.
            canvas.drawBitmap(frontBitmap, frontRect, baseRect, null);
            return bitmap;
        }
        private Bitmap createTextBitmap(Bitmap bitmap, TimeLineEntity timeLineEntity, boolean isWin) {
            // A white panel the same size as the image, with text drawn from the bottom up at
            // baselines height-10, -140, -285 and -420, each at x=10.
            Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            ret.eraseColor(Color.WHITE);

            Canvas canvas = new Canvas(ret);
            Paint p = new Paint();
            p.setColor(Color.BLUE);
            p.setTextSize(85);
            // The win value is a fraction, so 0.8234 prints as 82.34% through the default locale's
            // format. Both branches draw the same first three lines at size 85; only the caption's
            // size, colour and text change.
            if (timeLineEntity.getWinValue() >= 0.80f) {
                p.setColor(Color.RED);
                canvas.drawText("胜率："+String.format("%.2f", timeLineEntity.getWinValue() * 100) + "%", 10, canvas.getHeight() - 10, p);
                p.setColor(Color.BLACK);
                canvas.drawText("赛事："+timeLineEntity.getMatchName(), 10, canvas.getHeight() - 140, p);
                canvas.drawText("战士："+timeLineEntity.getRoboName(), 10, canvas.getHeight() - 285, p);
                p.setColor(Color.BLUE);
                p.setTextSize(36);
                String text = "";
                // A high-rate win gets an 85 caption and a high-rate loss a 36 caption, both blue.
                if (isWin) {
                    p.setTextSize(85);
                    text = "轻松获胜！！";
                } else {
                    text = "我也太背了！这么高的胜率，居然惨败？！你来试试？";
                }
                canvas.drawText(text, 10, canvas.getHeight() - 420, p);
            } else {
                p.setColor(Color.RED);
                canvas.drawText("胜率："+String.format("%.2f", timeLineEntity.getWinValue() * 100) + "%", 10, canvas.getHeight() - 10, p);
                p.setColor(Color.BLACK);
                canvas.drawText("赛事："+timeLineEntity.getMatchName(), 10, canvas.getHeight() - 140, p);
                canvas.drawText("战士："+timeLineEntity.getRoboName(), 10, canvas.getHeight() - 285, p);
                p.setColor(Color.BLUE);
                p.setTextSize(36);
                String text = "";
                // A low-rate win gets a red 45 caption; a low-rate loss gets a blue 42 caption.
                if (isWin) {
                    p.setColor(Color.RED);
                    p.setTextSize(45);
                    text = "看看咱这人品，这都能赢！NB+NB不能再NB！！";
                } else {
                    p.setTextSize(42);
                    text = "命里有时终须有，命里无时莫强求。你来，或许还不如我呢！";
                }
                canvas.drawText(text, 10, canvas.getHeight() - 420, p);
            }

            return ret;

        }
        @Override
        public void sendTimeLine(boolean isWin, TimeLineEntity timeLineEntity) {
            AndroidLauncher androidLauncher = androidLauncherWeakReference.get();
            Message msg = androidLauncher.adHandler.obtainMessage();
            WXMediaMessage mediaMessage = new WXMediaMessage();
            InputStream isBack=null;Bitmap bmpBack=null,bmpSponsor=null;
            InputStream isSponsor=null;
            InputStream isCup=null;
            Bitmap result=null;
            // A loss uses the failure background; a win uses the win background and may add a cup
            // image.
            if(!isWin){
                try {
                    isBack = androidLauncher.getAssets().open("faild.jpg");
                    isSponsor = androidLauncher.getAssets().open("sponsor.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bmpBack=BitmapFactory.decodeStream(isBack);
                bmpSponsor=BitmapFactory.decodeStream(isSponsor);
                // The image is built in layers: the background, the sponsor overlay, then on a win
                // the optional cup. A text panel of the same size is then stacked below it.
                Bitmap bmpLast=mergeBitmap(bmpBack,bmpSponsor);
               Bitmap bmpText=createTextBitmap(bmpLast,timeLineEntity,isWin);
                result=mergeBitmapTB(bmpLast,bmpText);


            }else{
                try {
                    isBack = androidLauncher.getAssets().open("win.jpg");
                    isSponsor = androidLauncher.getAssets().open("sponsor.png");
                    // The cup asset opens only when the entity names one; its decode and merge
                    // check the same condition.
                    if(timeLineEntity.getCupFileName()!=null) {
                        isCup = androidLauncher.getAssets().open(timeLineEntity.getCupFileName());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bmpBack=BitmapFactory.decodeStream(isBack);
                bmpSponsor=BitmapFactory.decodeStream(isSponsor);
                Bitmap bmpLast=mergeBitmap(bmpBack,bmpSponsor);
                if(timeLineEntity.getCupFileName()!=null) {
                    Bitmap bmpCup = BitmapFactory.decodeStream(isCup);
                    bmpLast=mergeBitmap(bmpLast,bmpCup);
                }
                Bitmap bmpText=createTextBitmap(bmpLast,timeLineEntity,isWin);
                result=mergeBitmapTB(bmpLast,bmpText);

            }

            WXImageObject imageObject = new WXImageObject(result);

            // The thumbnail is forced to 144x144 without keeping the aspect ratio and stored as
            // JPEG at quality 100 in thumbData.
            Bitmap thumbBitmap = Bitmap.createScaledBitmap (result, 144, 144, false);
            mediaMessage.mediaObject =imageObject;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
            result.recycle();
            mediaMessage.thumbData = baos.toByteArray();

            // The send itself happens in GDTADHandler's SEND_TIME_LINE case on the main thread.
            msg.what = SEND_TIME_LINE;
            msg.obj = mediaMessage;
            androidLauncher.adHandler.sendMessage(msg);
            // The streams close only after all decoding is done, and after the message is posted.
            try {
                isBack.close();
                isSponsor.close();
                if(isCup!=null)
                    isCup.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void pay(float money, Group group) {
        }

        @Override
        public void showAD(Stage adStage) {
            // A non-null stage asks for the interstitial and null asks for the banner; the stage
            // is not used otherwise.
            AndroidLauncher androidLauncher = androidLauncherWeakReference.get();
            Message msg = androidLauncher.adHandler.obtainMessage();
            if(adStage!=null){
                msg.what = SHOW_AD;
            }else {
                msg.what = BANNER;
            }
            androidLauncher.adHandler.sendMessage(msg);

        }

        @Override
        public void checkAdReceive(Stage adStage) {
            AndroidLauncher androidLauncher = androidLauncherWeakReference.get();
            // adStage must be set before the INSERT_RECEIVED message starts loadAD, because the
            // interstitial listener calls adStage.adReceived() and adStage.showAdBonusPop() on it.
            androidLauncher.adStage=(MainStage) adStage;
            Message msg = androidLauncher.adHandler.obtainMessage();
                msg.what = INSERT_RECEIVED;
                 androidLauncher.adHandler.sendMessage(msg);
        }


    }
	private static class GDTADHandler extends Handler {
		private final WeakReference<AndroidLauncher> androidLauncherWeakReference;
		public GDTADHandler(AndroidLauncher androidLauncher){
			androidLauncherWeakReference = new WeakReference<AndroidLauncher>(
					androidLauncher);
		}

		@Override
		public void handleMessage(Message msg) {
			AndroidLauncher androidLauncher = androidLauncherWeakReference.get();
			// Each case reads its activity field at message time, so a field changed after posting
			// is the one used.
			switch (msg.what) {
				case SHOW_AD:
                    // Shows the interstitial loaded by an earlier INSERT_RECEIVED message.
                    androidLauncher.iad.show();
					break;
				case BANNER:
					// While a banner exists, repeated BANNER messages do nothing; onNoAD or
					// onADClosed clear bv so a new one can load.
					if(androidLauncher.bv==null){
						androidLauncher.bv=new BannerView(androidLauncher, ADSize.BANNER, GDT_APP_ID, GDT_BANNER_ID);
						// 注意：如果开发者的banner不是始终展示在屏幕中的话，请关闭自动刷新，否则将导致曝光率过低。
						// 并且应该自行处理：当banner广告区域出现在屏幕后，再手动loadAD。
						androidLauncher.bv.setShowClose(true);
						// A refresh value of 0 leaves the banner on the ad it loaded.
						androidLauncher.bv.setRefresh(0);
						// The activity receives the banner callbacks, so onADReceiv attaches this
						// view once it loads.
						androidLauncher.bv.setADListener(androidLauncher);
						androidLauncher.bv.loadAD();
					}
					break;
				case INSERT_RECEIVED:
                   // The listener's onADReceive then tells adStage the ad is ready.
                   androidLauncher.iad.loadAD();
					break;
				case SEND_TIME_LINE:
                    // Sharing opens WeChat and pauses the activity, so isFinish is cleared to keep
                    // the game alive; onResume sets it again.
                    androidLauncher.isFinish=false;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds labels this request's transaction.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = (WXMediaMessage) msg.obj;
                    // The timeline scene posts the image to the user's timeline rather than to a
                    // chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
					androidLauncher.iwxapi.sendReq(req);
					break;
				default:
					break;
			}
		}

	}


}
