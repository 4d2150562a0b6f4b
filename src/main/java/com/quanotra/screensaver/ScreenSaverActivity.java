/*
 * Full-screen slide-to-unlock screen saver. onCreate scales the track image to the screen width
 * and the slider image to that scale divided by 1.85. It then places the slider by its left
 * padding. SliderTouchListener moves the slider through the shared fields sliderX, dragState,
 * touchActive and firstTouch, and calls slideBack or finishWithAnimation. A TIME_TICK receiver
 * keeps the time and date text current while the activity is started.
 */
package com.quanotra.screensaver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quanotra.clock.ClockText;
import com.fentalix.util.ScreenMetrics;

public class ScreenSaverActivity extends Activity {
	private RelativeLayout mainLayout;
	private ImageView trackView;
	ImageView sliderView;
	private TextView timeView;
	private TextView dateView;
	/**
	 * Current left padding of the slider in pixels. It is kept between sliderMinX and the right
	 * end of the track.
	 */
	int sliderX;
	float touchStartX;
	/**
	 * Leftmost slider position: 21 track-image pixels multiplied by scale.
	 */
	int sliderMinX;
	int sliderY;
	private double scale;
	double sliderScale;
	private int bitmapWidth;
	private int bitmapHeight;
	private int textColor;
	boolean unlockSoundEnabled;
	boolean vibrateEnabled;
	private final String timeTickAction = "android.intent.action.TIME_TICK";
	Context activityContext = null;
	/**
	 * 1 while a drag that began on the slider is in progress, otherwise 0.
	 */
	int dragState = 0;
	boolean unlocked = false;
	boolean touchActive = false;
	Vibrator vibrator = null;
	/**
	 * True until the first move of a drag, which only records touchStartX.
	 */
	boolean firstTouch = true;

	private Bitmap trackBitmap = null;
	private Bitmap sliderBitmap = null;
	Bitmap scaledTrackBitmap = null;
	Bitmap scaledSliderBitmap = null;
	
	public Handler handler = new Handler();


	/**
	 * TIME_TICK arrives once a minute. The receiver is registered in onStart and unregistered in
	 * onStop, so the clock updates only while the activity is started.
	 */
	private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshClock();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(timeTickAction);
		registerReceiver(timeTickReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(timeTickReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.saver_view);
		
		
		activityContext = this;
		if (activityContext != null) {
			SharedPreferences sharedPreferences = activityContext.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			unlockSoundEnabled = sharedPreferences.getBoolean("slip_unlock_sound_islive", true);
			vibrateEnabled = sharedPreferences.getBoolean("slip_slider_vibrate_islive", true);
			// Preference values 0 to 4 pick the text color. Any other value leaves textColor at 0,
			// which is a fully transparent color.
			switch (sharedPreferences.getInt("timer_text_color", 0)) {
			case 0:
				textColor = Color.WHITE;
				break;
			case 1:
				textColor = Color.MAGENTA;
				break;
			case 2:
				textColor = Color.BLACK;
				break;
			case 3:
				textColor = Color.GRAY;
				break;
			case 4:
				textColor = Color.YELLOW;
				break;				
			}
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mainLayout = findViewById(R.id.main_layout);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		trackView = findViewById(R.id.imtrack);
		sliderView = findViewById(R.id.imslider);
		trackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.track);
		sliderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slider);
		RelativeLayout timeDateLayout = findViewById(R.id.time);
		timeDateLayout.setBackgroundResource(R.drawable.time_date_back);
		timeDateLayout.getBackground().setAlpha(50);
		// Track scale equals the screen width over the track bitmap width. The two 0.01 factors
		// cancel. For example, a 720 px screen and a 480 px track give 1.5.
		scale = ScreenMetrics.getScreenWidth(activityContext) * 0.01 / (trackBitmap.getWidth() * 0.01);
		bitmapWidth = trackBitmap.getWidth();
		bitmapHeight = trackBitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) this.scale, (float) this.scale);
		this.scaledTrackBitmap = Bitmap.createBitmap(this.trackBitmap, 0, 0, this.bitmapWidth, this.bitmapHeight, matrix, true);
		trackView.setImageBitmap(this.scaledTrackBitmap);
		trackView.setAlpha(50);
		// With scale 1.5, sliderScale is about 0.81, so the slider is drawn smaller than the
		// track.
		sliderScale = scale / 1.85;
		bitmapWidth = sliderBitmap.getWidth();
		bitmapHeight = sliderBitmap.getHeight();
		Matrix matrix2 = new Matrix();
		matrix2.postScale((float) this.sliderScale, (float) this.sliderScale);
		this.scaledSliderBitmap = Bitmap.createBitmap(this.sliderBitmap, 0, 0, this.bitmapWidth, this.bitmapHeight, matrix2, true);
		sliderView.setImageBitmap(this.scaledSliderBitmap);
		sliderMinX = (int) (21.0 * this.scale);
		// Centres the slider vertically in the scaled track, then raises it by scale. For example,
		// a track 150 px high and a slider 48 px high give (150 - 48) / 2 - 1.5 = 49.5, stored as
		// 49.
		sliderY = (int) (((this.scaledTrackBitmap.getHeight() - this.scaledSliderBitmap.getHeight()) * 1.0 / 2.0) - (1.0 * this.scale));
		// windowTypeTask is an instance field, so it is already built when onCreate runs. After
		// 200 ms it switches the window to TYPE_SYSTEM_ALERT.
		this.handler.postDelayed(this.windowTypeTask, 200L);
		sliderView.setPadding(sliderMinX, 0, 0, sliderY);

		
		sliderView.setOnTouchListener(new SliderTouchListener(this));
		timeView = findViewById(R.id.tvtime);
		dateView = findViewById(R.id.tvdate);
		timeView.setTextColor(textColor);
		dateView.setTextColor(textColor);
	}


	/**
	 * Updates the views only when ClockText has both a time and a date. It runs on every time tick
	 * and in onResume.
	 */
	final void refreshClock() {
		if (ClockText.getTime() != null && ClockText.getDate() != null) {
			timeView.setText(ClockText.getTime());
			dateView.setText(ClockText.getDate());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshClock();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key is passed on to the default handling.
		return true;
	}

	Runnable windowTypeTask = new OverlayWindowRunnable(this);

	public final void setOverlayWindowType() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}


	/**
	 * Moves the slider back to sliderMinX. The call does nothing if the slider is already left of
	 * the start, a drag is active or the screen is unlocked. For example, with sliderX 75 and a
	 * minimum of 31, it steps to 55, 35 and 15, then clamps to 31.
	 */
	public final void slideBack() {
		if (sliderX < sliderMinX || dragState != 0 || unlocked) {
			return;
		} else {
			while (sliderX >= sliderMinX) {
				sliderX = sliderX - 20;
				sliderView.setPadding(sliderX, 0, 0, sliderY);
			}
			if (sliderX <= sliderMinX) {
				sliderX = sliderMinX;
				sliderView.setPadding(sliderX, 0, 0, sliderY);
			}
			return;
		}
	}

	/**
	 * Ends the screen saver after an unlock. It cancels a window-type task that has not run yet,
	 * hides the layout and finishes with the zoom transitions.
	 */
	public final void finishWithAnimation() {
		super.onStop();
		this.handler.removeCallbacks(this.windowTypeTask);
		this.mainLayout.destroyDrawingCache();
		this.mainLayout.setVisibility(View.GONE);
		System.gc();
		super.finish();
		((Activity) this.activityContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
