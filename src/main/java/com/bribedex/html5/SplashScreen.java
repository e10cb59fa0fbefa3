/*
 * Shows a splash layout for about two seconds, then opens MainActivity with the launching intent's
 * action, data and extras, and finishes. A background thread counts up in 100 ms steps while
 * active is true; onDestroy clears active, so the thread stops early and never starts
 * MainActivity.
 */
package com.bribedex.html5;

import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends BaseScreen {
	
	// while true, the splash countdown keeps running
	protected volatile boolean active = true;
	protected long splashTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		splashTime = 2000;
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					while(active && (waited < splashTime)) {
						sleep(100);
						if(active) {
							waited += 100;
						}
					}
				} catch(InterruptedException e) {
					// do nothing
				} finally {
					if(active) {
						Intent myIntent = new Intent(SplashScreen.this, MainActivity.class);
						myIntent.setAction(getIntent().getAction());
						myIntent.setData(getIntent().getData());
						myIntent.putExtras(getIntent());

						SplashScreen.this.startActivity(myIntent);
						SplashScreen.this.finish();
					}
				}
			}
		};
		splashTread.start();
	}

	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}
}
