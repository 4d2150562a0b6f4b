/*
 * Exercises the screen-saver service and activity under Robolectric. Broadcasts sent through the
 * application drive the service's receivers, and each test checks which activity starts next, the
 * service's static flags, the keyguard lock, the clock views or the slider unlock gesture. The
 * static flags on ScreenSaverService outlive a single test, so every test first resets them and
 * the call state. Slider tests press and drag sliderView with synthetic MotionEvents and read the
 * activity's slider fields back.
 */
package com.quanotra.screensaver;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.quanotra.view.ScreenSaverBackground;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowKeyguardManager.ShadowKeyguardLock;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetStatics() {
		// These statics keep their values between tests run in one process, so each test starts
		// from a first-start, unsuppressed, screen-on state.
		ScreenSaverService.firstStart = true;
		ScreenSaverService.suppressed = false;
		ScreenSaverService.screenActive = true;
		ScreenSaverService.screenOn = true;
		// The idle call state is broadcast as well, so a ringing state left by an earlier test
		// cannot hold back the saver.
		phoneState(CALL_STATE_IDLE);
		// Drops activity starts left over from earlier work, so assertSaverOpened sees only starts
		// made by this test.
		shadowOf(app).clearNextStartedActivities();
	}

	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		// Broadcasts are delivered on the main looper, so idling it runs the receivers before the
		// caller asserts.
		ShadowLooper.idleMainLooper();
	}

	/** Sets the call state and lets the manifest's PhoneStatReceiver see it. */
	private void phoneState(int state) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	}

	private void assertSaverOpened(boolean opened) {
		// getNextStartedActivity removes the intent it returns, so each start can be asserted
		// once; a second call for the same start sees null.
		Intent i = shadowOf(app).getNextStartedActivity();
		if (!opened) {
			assertNull(i);
			return;
		}
		assertEquals(ScreenSaverActivity.class.getName(), i.getComponent().getClassName());
		// The saver is started from a non-activity context, which Android allows only with
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	private ServiceController<ScreenSaverService> startService() {
		// Flags 0 and start id 1; a repeat request later in the tests passes start id 2.
		return Robolectric.buildService(ScreenSaverService.class).create().startCommand(0, 1);
	}

	private ScreenSaverActivity saver() {
		ScreenSaverActivity a = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		// Advances the clock 200 ms after setup so work the activity posts with a delay during
		// startup has run before its fields are read.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return a;
	}

	private void touch(ScreenSaverActivity a, int action, float x, float y) {
		// Both down time and event time are 0, and meta state is 0.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		a.sliderView.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses at (x, y), drags at height moveY until the slider's left edge is at toX, releases. */
	private void drag(ScreenSaverActivity a, float x, float y, float moveY, int toX) {
		touch(a, ACTION_DOWN, x, y);
		// The second move shifts x by toX - sliderMinX, so a slider that follows the finger moves
		// its left edge from sliderMinX to toX; with x 40, sliderMinX 10 and toX 100 the finger
		// goes to 130.
		touch(a, ACTION_MOVE, x, y);
		touch(a, ACTION_MOVE, x + toX - a.sliderMinX, moveY);
		touch(a, ACTION_UP, x + toX - a.sliderMinX, moveY);
	}

	private int end(ScreenSaverActivity a) {
		// Furthest left-edge position: track width minus the left inset minus the slider width;
		// track 300, inset 10 and slider 60 give 230.
		return a.scaledTrackBitmap.getWidth() - a.sliderMinX - a.scaledSliderBitmap.getWidth();
	}

	@Test
	public void serviceDisablesKeyguardAndScreenOffOpensSaver() {
		ServiceController<ScreenSaverService> service = startService();
		ShadowKeyguardLock lock = shadowOf(service.get().keyguardLock);
		// The keyguard stays disabled while the service runs and is enabled again once it is
		// destroyed.
		assertFalse(lock.isEnabled());
		send(Intent.ACTION_SCREEN_OFF);
		assertSaverOpened(true);
		assertTrue(ScreenSaverService.getSuppressed());
		service.startCommand(0, 2); // a second start request
		service.destroy();
		assertTrue(lock.isEnabled());
		// After destroy the screen-off broadcast opens nothing; a new start in the same process,
		// with the statics not reset, must open the saver again.
		send(Intent.ACTION_SCREEN_OFF);
		assertSaverOpened(false);
		startService(); // started again in the same process
		send(Intent.ACTION_SCREEN_OFF);
		assertSaverOpened(true);
	}

	@Test
	public void screenOffDuringCallOpensSaverOnlyWhenCallEnds() {
		startService();
		// -1 marks the outgoing-call broadcast, which has no TelephonyManager state; each pass
		// ends with SCREEN_ON so the next pass starts from a lit screen.
		for (int state : new int[] {CALL_STATE_RINGING, CALL_STATE_OFFHOOK, -1}) {
			if (state < 0) {
				send("android.intent.action.NEW_OUTGOING_CALL");
			} else {
				phoneState(state);
			}
			send(Intent.ACTION_SCREEN_OFF);
			// During a ringing, off-hook or outgoing call the saver is held back, and the idle
			// broadcast then opens it.
			assertSaverOpened(false);
			phoneState(CALL_STATE_IDLE);
			assertSaverOpened(true);
			send(Intent.ACTION_SCREEN_ON);
		}
	}

	@Test
	public void callEndReopensSaverOnlyIfItWasUp() {
		startService();
		send(Intent.ACTION_SCREEN_OFF);
		assertSaverOpened(true);
		// The saver opened before the call is still counted as up, so the call ending reopens it;
		// after resumeScreenSaver the same call sequence opens nothing.
		send(Intent.ACTION_SCREEN_ON);
		phoneState(CALL_STATE_RINGING);
		phoneState(CALL_STATE_IDLE);
		assertSaverOpened(true);
		ScreenSaverService.resumeScreenSaver();
		phoneState(CALL_STATE_RINGING);
		phoneState(CALL_STATE_IDLE);
		assertSaverOpened(false);
	}

	@Test
	public void saverShowsClockInChosenColourOverBackgroundAndSwallowsKeys() {
		// Index i here is the value stored in timer_text_color, so 0 gives white and 2 gives
		// black.
		int[] colours = {Color.WHITE, Color.MAGENTA, Color.BLACK, Color.GRAY, Color.YELLOW};
		for (int i = 0; i < colours.length; i++) {
			app.getSharedPreferences("user_pref", 0).edit().putInt("timer_text_color", i).commit();
			ScreenSaverActivity a = saver();
			TextView time = a.findViewById(R.id.tvtime);
			TextView date = a.findViewById(R.id.tvdate);
			assertEquals(colours[i], time.getCurrentTextColor());
			assertEquals(colours[i], date.getCurrentTextColor());
			assertTrue(date.getText().toString().matches("\\d+月\\d+日 星期."));
			// The time is blanked first so only a TIME_TICK broadcast can refill it in HH:mm form.
			time.setText("");
			send(Intent.ACTION_TIME_TICK);
			assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		}
		ScreenSaverActivity a = saver();
		View background = ((ViewGroup) a.findViewById(R.id.main_layout)).getChildAt(0);
		assertTrue(background instanceof ScreenSaverBackground);
		// One draw at 320x470 followed by 40 ms of looper time checks that the background
		// invalidates itself to draw its next frame.
		background.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		shadowOf(background).clearWasInvalidated();
		ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf(background).wasInvalidated());
		// Back down is consumed, and with its up it still leaves the saver open.
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
	}

	@Test
	public void dragWithinSliderScaleTimesTenOfEndSnapsAndUnlocks() {
		ScreenSaverActivity a = saver();
		ShadowVibrator vibrator = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
		int h = a.scaledSliderBitmap.getHeight();
		int x = a.sliderMinX + a.scaledSliderBitmap.getWidth() / 2;
		// Set first so the test can see unlocking clear it.
		ScreenSaverService.suppressScreenSaver();
		touch(a, ACTION_DOWN, x, h / 2);
		// A press on the slider vibrates for 50 ms; the unlock later vibrates for 200 ms.
		assertEquals(50, vibrator.getMilliseconds());
		touch(a, ACTION_UP, x, h / 2);
		// Releases sliderScale * 10 short of the end, rounded up: end 230 and scale 1.5 give 215,
		// the nearest release that still snaps to the end.
		drag(a, x, h / 2, h / 2, (int) Math.ceil(end(a) - a.sliderScale * 10));
		assertEquals(end(a), a.sliderX);
		assertTrue(a.isFinishing());
		assertFalse(ScreenSaverService.getSuppressed());
		assertEquals(200, vibrator.getMilliseconds());
	}

	@Test
	public void releaseShortOfEndSlidesBack() {
		// Turns vibration off so the press must not start the vibrator.
		app.getSharedPreferences("user_pref", 0).edit().putBoolean("slip_slider_vibrate_islive", false).commit();
		ScreenSaverActivity a = saver();
		int h = a.scaledSliderBitmap.getHeight();
		int x = a.sliderMinX + a.scaledSliderBitmap.getWidth() / 2;
		ScreenSaverService.suppressScreenSaver();
		// One pixel short of the snapping threshold: the slider returns to sliderMinX, both in
		// sliderX and in sliderView's left padding.
		drag(a, x, h / 2, h / 2, (int) Math.ceil(end(a) - a.sliderScale * 10) - 1);
		assertEquals(a.sliderMinX, a.sliderX);
		assertEquals(a.sliderMinX, a.sliderView.getPaddingLeft());
		assertFalse(a.isFinishing());
		assertTrue(ScreenSaverService.getSuppressed());
		assertFalse(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void pressOffSliderOrDragOffItDoesNotUnlock() {
		ScreenSaverActivity a = saver();
		int w = a.scaledSliderBitmap.getWidth();
		int h = a.scaledSliderBitmap.getHeight();
		int x = a.sliderMinX + w / 2;
		int far = a.scaledTrackBitmap.getWidth();
		// The slider's left and right edges and its top and bottom rows count as off it: no press
		// there vibrates or unlocks, even when dragged across the whole track.
		float[][] presses = {{a.sliderMinX, h / 2}, {a.sliderMinX + w, h / 2}, {x, 0}, {x, h}};
		for (float[] p : presses) {
			drag(a, p[0], p[1], h / 2, far);
		}
		assertEquals(0, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// A drag that starts on the slider but moves to height h, or a third of the screen height
		// above it, is dropped as well.
		drag(a, x, h / 2, h, far);
		drag(a, x, h / 2, -(a.getResources().getDisplayMetrics().heightPixels / 3), far);
		assertEquals(a.sliderMinX, a.sliderX);
		assertFalse(a.isFinishing());
	}

	@Test
	public void slideBackDoesNothingDuringDragOrAfterUnlock() {
		ScreenSaverActivity a = saver();
		a.sliderX = a.sliderMinX + 44;
		// With dragState 1, as during a drag, slideBack leaves the position alone.
		a.dragState = 1;
		a.slideBack();
		assertEquals(a.sliderMinX + 44, a.sliderX);
		a.dragState = 0;
		// Once unlocked, slideBack also keeps the position.
		a.unlocked = true;
		a.slideBack();
		assertEquals(a.sliderMinX + 44, a.sliderX);
	}
}
