/*
 * Checks LiveWallpaper and its WallpaperEngine end to end. It covers the redraw loop and
 * background changes over time, reloads on the "livewallpaper" broadcast, the pixels each layer
 * paints, touch effects, and the draggable clock. It also covers what the LiveWallpaperSettings
 * screen does to the sign and the background. The overlays keep their state in static fields, so
 * setUp resets them and the animation scale before building a fresh service. Tests that write
 * preferences do so before creating the engine that reads them. frames() draws the layers into a
 * bitmap in the engine's redraw order, and count() measures a colour within a rectangle.
 */
package com.quanotra.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import com.quanotra.model.PlacedChar;
import com.quanotra.overlay.SharedState;
import com.quanotra.overlay.SignOverlay;
import com.quanotra.overlay.TimerOverlay;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
    private LiveWallpaper service;

    @Before
    public void setUp() {
        // A short sign text, with all progress counters at zero and nine characters per line.
        SignOverlay.signText = "关关雎鸠，在河之洲。";
        SignOverlay.charIndex = SignOverlay.charCol = SignOverlay.charRow = SignOverlay.charTick = 0;
        SignOverlay.charsPerLine = 9;
        SignOverlay.placedChars.clear();
        SharedState.selectionSource = 4;
        SharedState.selectedIndex = 0;
        SharedState.selectedBitmap = null;
        LiveWallpaper.animationScale = 1.0;
        // The service is created after the statics are reset, so its engines start from that
        // state.
        service = Robolectric.buildService(LiveWallpaper.class).create().get();
    }

    private WallpaperEngine engine(String key, Object value) {
        SharedPreferences.Editor ed = service.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit();
        // Integers go in with putInt and anything else is cast to Boolean, so only these two value
        // types work here.
        if (value instanceof Integer) ed.putInt(key, (Integer) value); else ed.putBoolean(key, (Boolean) value);
        ed.commit();
        // The engine is created after the commit, so its layers read the new value.
        return (WallpaperEngine) service.onCreateEngine();
    }

    /** Draws the layers in EngineRedrawTask's order, as many frames as asked. */
    private static Bitmap frames(WallpaperEngine e, int count) {
        Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        for (int i = 0; i < count; i++) {
            e.backgroundLayer.draw(c);
            e.timerOverlay.draw(c);
            e.particleLayer.draw(c, e.textPaint);
            e.rotatePicture.draw(c, e.textPaint);
            e.clickLayer.draw(c, e.textPaint);
            e.signLayer.draw(c, e.textPaint);
            e.signOverlay.draw(c);
        }
        return b;
    }

    /** Pixels in [l,r) x [t,b) within 48 of the colour on every channel. */
    static int count(Bitmap bm, int color, int l, int t, int r, int b) {
        int n = 0;
        for (int x = l; x < r; x++) {
            for (int y = t; y < b; y++) {
                int p = bm.getPixel(x, y);
                // Alpha is not compared, and the 48 tolerance still counts anti-aliased edge
                // pixels near the colour.
                if (Math.abs(Color.red(p) - Color.red(color)) < 48 && Math.abs(Color.green(p) - Color.green(color)) < 48
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 48) n++;
            }
        }
        return n;
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time is 0 with the current uptime as the event time; the engine gets each event
        // directly.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void visibleEngineRepeatsFramesAndChangesBackgroundEachInterval() {
        LiveWallpaper.animationScale = 0.01; // 600 ms: 15 frames of 40 ms
        WallpaperEngine e = (WallpaperEngine) service.onCreateEngine();
        // Becoming visible draws a frame at once, and the next one follows 40 ms later.
        e.onVisibilityChanged(true);
        assertEquals(1, e.frameCount);
        ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        assertEquals(2, e.frameCount);
        assertEquals(0xff1f6a2f, frames(e, 1).getPixel(10, 460)); // bg2 after the show's reload
        // 560 ms more makes 600 ms since the engine became visible, one full interval, so the show
        // moves on to bg3.
        ShadowLooper.idleMainLooper(560, TimeUnit.MILLISECONDS);
        assertEquals(0xff1f3f7a, frames(e, 1).getPixel(10, 460)); // bg3
        // Hiding stops the loop, so the following second of idling adds no frames.
        e.onVisibilityChanged(false);
        int shown = e.frameCount;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        e.onSurfaceChanged(e.getSurfaceHolder(), PixelFormat.RGBX_8888, 320, 470); // one frame, no loop
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the single frame drawn by onSurfaceChanged was added.
        assertEquals(shown + 1, e.frameCount);
    }

    @Test
    public void broadcastReloadsLayers() {
        WallpaperEngine e = engine("snow_islive", true);
        e.onSurfaceChanged(e.getSurfaceHolder(), PixelFormat.RGBX_8888, 320, 470); // as on every attach
        e.onVisibilityChanged(true);
        // With snow on, white appears in the top 95 rows.
        assertTrue(count(frames(e, 1), Color.WHITE, 0, 0, 320, 95) > 0);
        service.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().putBoolean("snow_islive", false).commit();
        // The broadcast makes the engine reload its layers from the changed preference, and it is
        // delivered only when the main looper runs.
        service.sendBroadcast(new Intent("livewallpaper"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(frames(e, 1), Color.WHITE, 0, 0, 320, 95));
    }

    @Test
    public void frameShowsBackgroundClockSnowPictureAndSign() {
        Bitmap b = frames(engine("timer_text_color", 4), 5); // clock and sign yellow
        // Colours are counted over regions rather than read as single pixels, except the rotating
        // picture's frame at 132,132.
        assertTrue(count(b, 0xff791f1f, 250, 400, 320, 470) > 0); // bg1
        assertTrue(count(b, Color.YELLOW, 200, 150, 320, 205) > 0); // clock at 200,200
        assertTrue(count(b, Color.WHITE, 0, 0, 320, 95) > 0); // snow
        assertEquals(0xffe53935, b.getPixel(132, 132)); // group 0 frame 0 at 100,100
        assertTrue(count(b, Color.YELLOW, 30, 290, 60, 320) > 0); // first sign character
    }

    @Test
    public void pressAndDragShowOnNextFrame() {
        // lets SlipSound start its swipe sound: Robolectric's player knows no media by default
        int[] loads = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            loads[0]++;
            // Counts each media load, so the test can see how many loads a swipe causes.
            return new ShadowMediaPlayer.MediaInfo();
        });
        // and, as on a device, refuses a new sound on a player that is not reset
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        WallpaperEngine e = engine("snow_islive", false);
        Bitmap before = frames(e, 1);
        // Snow is off, so neither the circle region nor the trail region holds white before the
        // touches.
        assertEquals(0, count(before, Color.WHITE, 30, 80, 50, 90) + count(before, Color.WHITE, 200, 58, 240, 62));
        e.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 60));
        e.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 60));
        e.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 280, 60));
        e.onTouchEvent(touch(MotionEvent.ACTION_UP, 280, 60));
        Bitmap after = frames(e, 1);
        assertTrue(count(after, Color.WHITE, 30, 80, 50, 90) > 0); // click circle, radius 30
        assertTrue(count(after, Color.WHITE, 200, 58, 240, 62) > 0); // trail
        // The loads caused by the first swipe are the baseline that the second swipe must repeat.
        int first = loads[0];
        e.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 280, 200));
        // A right-to-left swipe from 280 to 40, with no moves in between.
        e.onTouchEvent(touch(MotionEvent.ACTION_UP, 40, 200));
        assertEquals(2 * first, loads[0]); // the second swipe loads its sound again
    }

    @Test
    public void draggedTimerKeepsItsPlace() {
        WallpaperEngine e = (WallpaperEngine) service.onCreateEngine();
        Bitmap before = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // The clock is drawn once at its starting place, near 200,200.
        e.timerOverlay.draw(new Canvas(before));
        // The press at 210,190 lands on the clock, so the 5 px drag to the left moves it.
        e.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 210, 190));
        e.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 205, 190));
        e.onTouchEvent(touch(MotionEvent.ACTION_UP, 205, 190));
        SharedPreferences p = service.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        // The new x is saved under "timer_x"; 200 is only the fallback used when nothing was
        // stored.
        assertTrue(p.getInt("timer_x", 200) < 200);
        // A new overlay built from the same preferences must draw the clock where the dragged one
        // now is.
        TimerOverlay fresh = new TimerOverlay(service);
        Bitmap moved = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Bitmap reloaded = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        e.timerOverlay.draw(new Canvas(moved)); // drawn back to back: same minute
        fresh.draw(new Canvas(reloaded));
        assertFalse(before.sameAs(moved));
        assertTrue(moved.sameAs(reloaded));
    }

    @Test
    public void settingsRestartAndWrapSignAndResetDefaults() {
        LiveWallpaperSettings a = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
        // Puts the sign partway through its text, so a reset on new text can be seen.
        SignOverlay.charIndex = 5;
        SignOverlay.placedChars.add(new PlacedChar("x", 0, 0));
        // Committing a new sign text resets the sign's progress and clears the placed characters.
        p.edit().putString("个性签名", "ABCDEFGH").commit();
        assertEquals(0, SignOverlay.charIndex);
        assertTrue(SignOverlay.placedChars.isEmpty());
        // Sets four characters per line.
        p.edit().putString("字数", "4").commit();
        SignOverlay sign = new SignOverlay(a);
        Canvas c = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // The assertions below need at least five characters to have been placed.
        for (int i = 0; i < 25; i++) sign.draw(c);
        int x = SignOverlay.signX, y = SignOverlay.signY;
        // Characters run down a column in 25 px steps and wrap after four. Index 3, D, is row 3 of
        // column 0 at y + 75, and index 4, E, starts column 1 at x + 25, back at y.
        assertEquals(new PlacedChar("D", x, y + 75), SignOverlay.placedChars.get(3));
        assertEquals(new PlacedChar("E", x + 25, y), SignOverlay.placedChars.get(4));

        // Source is set to a non-default value so that the reset's change back to 4 can be seen.
        SharedState.selectionSource = 2;
        a.getListView().performItemClick(null, 2, 0); // "恢复默认设置"
        // The defaults restore nine characters per line, the preference string "9", source 4 and
        // the default sign text.
        assertEquals(9, SignOverlay.charsPerLine);
        assertEquals(4, SharedState.selectionSource);
        assertEquals("9", p.getString("字数", null));
        assertTrue(SignOverlay.signText.startsWith("九幽阴灵"));
    }

    @Test
    public void pickedImageBecomesBackground() {
        LiveWallpaperSettings a = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
        // This state is built before the pick, so it shows the new image only after reload.
        SharedState background = new SharedState(a);
        a.getListView().performItemClick(null, 4, 0); // "image"
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        // Returning a picture URI makes the settings screen load it as selectedBitmap and set
        // source 2.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
        assertEquals(2, SharedState.selectionSource);
        // Robolectric's MediaStore shadow returns a blank 100x100 bitmap: colour it to see it drawn.
        SharedState.selectedBitmap.eraseColor(Color.BLUE);
        // reload makes this state pick up the static selectedBitmap set by the pick.
        background.reload();
        Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        background.draw(new Canvas(b));
        assertEquals(Color.BLUE, b.getPixel(160, 235));
    }

    @Test
    public void folderPickCountsEveryPictureOfTheFolder() throws Exception {
        LiveWallpaperSettings a = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
        // Three PNG files in one folder; the folder of whichever file is picked is what gets used.
        File dir = new File(a.getCacheDir(), "pics");
        dir.mkdirs();
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Uri noPath = Uri.parse("content://documents/8");
        RoboCursor none = new RoboCursor();
        none.setColumnNames(Collections.singletonList("_data"));
        none.setResults(new Object[][] {{null}}); // a provider with no file path
        shadowOf(a.getContentResolver()).setCursor(noPath, none);
        a.getListView().performItemClick(null, 5, 0); // "imagesall"
        // With no file path to go on, the pick is ignored and the source stays at 4 from setUp.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(noPath));
        assertEquals(4, SharedState.selectionSource);
        Uri picked = Uri.parse("content://pictures/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_data"));
        // This provider gives b.png's path, from which the activity takes its folder and counts
        // all three pictures in it.
        cursor.setResults(new Object[][] {{new File(dir, "b.png").getPath()}});
        shadowOf(a.getContentResolver()).setCursor(picked, cursor);
        a.getListView().performItemClick(null, 5, 0); // "imagesall"
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("选择了3张图片作为壁纸", ShadowToast.getTextOfLatestToast());
        assertEquals(3, SharedState.selectionSource);
        // The folder, not the single file, is kept as selectedDir, together with source 3.
        assertEquals(dir.getPath(), SharedState.selectedDir);
    }
}
