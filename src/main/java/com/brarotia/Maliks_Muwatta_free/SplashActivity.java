package com.brarotia.Maliks_Muwatta_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class SplashActivity extends Activity  {
	
	private ImageView mUiBackground = null;

	protected boolean _active = true;
	protected int _splashTime = 4000;
	Handler myHandler;
	private Runnable mMyRunnable = new Runnable() {
		public void run() {
			SplashActivity.this.finish();
			Intent i = new Intent(SplashActivity.this.getApplicationContext(),
					MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SplashActivity.this.startActivity(i);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		this.mUiBackground = (ImageView) findViewById(R.id.imageBg);
		mUiBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);

		mUiBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				{
					// Drop the pending timer first, so a tap followed by the timeout cannot open
					// MainActivity a second time.
					myHandler.removeCallbacks(mMyRunnable);
					SplashActivity.this.finish();
					Intent i = new Intent(SplashActivity.this.getApplicationContext(),
							MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					SplashActivity.this.startActivity(i);
				}
			}
		});

		myHandler = new Handler();
		// After _splashTime (4000 ms) the runnable finishes this screen and opens MainActivity,
		// unless a tap on the background has already done so or the screen was left.
		myHandler.postDelayed(mMyRunnable, _splashTime);

	}

	@Override
	protected void onDestroy() {
		// Leaving the splash, as with back, drops the timer, so MainActivity does not open later.
		myHandler.removeCallbacks(mMyRunnable);
		super.onDestroy();
	}

}
