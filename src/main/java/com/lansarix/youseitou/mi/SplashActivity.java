package com.lansarix.youseitou.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity, also opened by MatchReceiver's notifications: it opens the game and
 * finishes.
 */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, AndroidLauncher.class));
		finish();
	}
}
