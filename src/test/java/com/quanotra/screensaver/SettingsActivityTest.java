/*
 * Checks that SettingsActivity builds its rows from SettingsRegistry, that toggling a row and
 * picking a colour in its dialog are written to user_pref on pause, and that a second
 * SettingsActivity and LaunchActivity show and keep those values. It ends by checking that
 * TimerOverlay accepts a touch only while timer_islive is true, after reload. Rows are found by
 * walking the decor view for a TextView whose text starts with the title and a full-width colon.
 */
package com.quanotra.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.b.SettingsRegistry;
import com.quanotra.overlay.TimerOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
// Native graphics: TimerOverlay sizes its touch box from measured text.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

    /** The settings row whose text starts with the given title, or null. */
    private static TextView row(View view, String title) {
        // Row text is title, full-width colon, then value, as in "文字颜色：黑色", so a prefix match
        // finds a row whatever its value; the walk is depth-first and the first match wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(title + "：")) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void changedSettingsAreSavedOnPauseAndKeptByTheNextScreens() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        // Six groups holding 13 items in all.
        assertEquals(6, SettingsRegistry.groups.size());
        int items = 0;
        for (int g = 0; g < 6; g++) {
            items += SettingsRegistry.groups.get(g).items().size();
        }
        assertEquals(13, items);
        assertNotNull(row(root, "飘雪"));

        // Clicking this row turns timer_islive from its default of true to false.
        row(root, "显示时间").performClick();
        row(root, "文字颜色").performClick();
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        // List position 2 is stored as timer_text_color 2 and shown as "黑色".
        colours.getListView().performItemClick(colours.getListView().getChildAt(2), 2, 2);
        // Lets the dialog's click handling and the row refresh run before the text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("文字颜色：黑色", row(root, "文字颜色").getText().toString());
        // The values are asserted only after pause, when the activity writes them.
        controller.pause();

        SharedPreferences prefs = controller.get().getSharedPreferences("user_pref", 0);
        assertFalse(prefs.getBoolean("timer_islive", true));
        assertEquals(2, prefs.getInt("timer_text_color", 0));
        // The untouched "飘雪" row leaves snow_islive at true.
        assertTrue(prefs.getBoolean("snow_islive", false));

        View again = Robolectric.buildActivity(SettingsActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("显示时间：关", row(again, "显示时间").getText().toString());
        assertEquals("文字颜色：黑色", row(again, "文字颜色").getText().toString());
        // Starting and pausing LaunchActivity must not overwrite the saved values.
        Robolectric.buildActivity(LaunchActivity.class).setup().pause();
        assertFalse(prefs.getBoolean("timer_islive", true));
        assertEquals(2, prefs.getInt("timer_text_color", 0));

        Activity activity = controller.get();
        TimerOverlay timer = new TimerOverlay(activity);
        long now = SystemClock.uptimeMillis();
        // The same touch at (210, 190) is refused while timer_islive is false and accepted once it
        // is true and the overlay has reloaded.
        assertFalse(timer.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 210, 190, 0)));
        prefs.edit().putBoolean("timer_islive", true).commit();
        timer.reload();
        assertTrue(timer.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 210, 190, 0)));
    }
}
