/*
 * Tests BackgroundSelectActivity's gallery of bundled backgrounds, its check box for the centred
 * picture, and its interval spinner. Selection is kept in the "user_pref" file as '_'-separated
 * "bg_index" flags, one per background, so each tap is checked against both the check box and the
 * saved string. Taps go either through a full touch sequence dispatched to the activity or
 * straight to performItemClick. The main looper then runs so scrolling and selection settle before
 * asserting.
 */
package com.quanotra.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.quanotra.view.GalleryFlow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSelectActivityTest {

    /**
     * Clicks the centred item without any touch events, which skips the gesture handling.
     */
    private static void tapCentred(GalleryFlow gallery) {
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
    }

    /** A finger moves from the centre of the centred picture by dx, in window coordinates, too slowly to fling. */
    private static void touch(BackgroundSelectActivity activity, GalleryFlow gallery, int dx) {
        // The finger starts at the centred view's midpoint. Its window position is the gallery's
        // window offset plus the child's left edge and half its width, at half the gallery's
        // height.
        View centred = gallery.getSelectedView();
        int[] at = new int[2];
        gallery.getLocationInWindow(at);
        float x = at[0] + centred.getLeft() + centred.getWidth() / 2f, y = at[1] + gallery.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A zero dx is a plain tap: down then up at the same point, with no move.
        if (dx != 0) activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x + dx, y, 0));
        // A frame at a time: with the clock stopped, a scroll that keeps restarting never lets idle() return.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Each pass advances the clock by one 16 ms frame; the 100-pass cap limits the wait to
            // 1.6 s of simulated time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void galleryShowsTheBundledBackgroundsAndTapsToggleTheCentredOneBeforeAndAfterASwipe() {
        // All three flags are on, so the first picture starts checked.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", 0).edit().putString("bg_index", "1_1_1_").commit();
        BackgroundSelectActivity activity = Robolectric.buildActivity(BackgroundSelectActivity.class).setup().get();
        GalleryFlow gallery = (GalleryFlow) activity.findViewById(R.id.gallery);
        CheckBox checkBox = (CheckBox) activity.findViewById(R.id.checkBox_id);
        ShadowLooper.idleMainLooper();

        assertEquals(3, gallery.getAdapter().getCount());
        assertNotNull(((ImageView) gallery.getSelectedView()).getDrawable());
        assertTrue(checkBox.isChecked());
        touch(activity, gallery, 0);
        assertFalse(checkBox.isChecked());
        // Tapping the checked centred picture unchecks it, shows a toast and clears the first
        // flag.
        assertEquals("已取消这张背景", ShadowToast.getTextOfLatestToast());
        assertEquals("0_1_1_", activity.getSharedPreferences("user_pref", 0).getString("bg_index", null));

        // This is the child right after the centred one: its index among the gallery's children is
        // the selected position minus the first visible position, plus one.
        View next = gallery.getChildAt(gallery.getSelectedItemPosition() - gallery.getFirstVisiblePosition() + 1);
        // dx is the distance from the next view's left edge back to the centred one's. It is
        // negative, so it drags one item to the left and centres item 1.
        touch(activity, gallery, gallery.getSelectedView().getLeft() - next.getLeft());
        assertEquals(1, gallery.getSelectedItemPosition());
        assertTrue(checkBox.isChecked());
        touch(activity, gallery, 0);
        assertFalse(checkBox.isChecked());
        // Only the second flag changes, and the third keeps its 1.
        assertEquals("0_0_1_", activity.getSharedPreferences("user_pref", 0).getString("bg_index", null));
    }

    @Test
    public void theLastSelectedBackgroundCannotBeUnselected() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", 0);
        // Only the third background is chosen.
        prefs.edit().putString("bg_index", "0_0_1_").commit();
        BackgroundSelectActivity activity = Robolectric.buildActivity(BackgroundSelectActivity.class).setup().get();
        GalleryFlow gallery = (GalleryFlow) activity.findViewById(R.id.gallery);
        // Centres the third picture, the last one still chosen.
        gallery.setSelection(2);
        ShadowLooper.idleMainLooper();

        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox_id)).isChecked());
        tapCentred(gallery);
        // Unchecking it would leave no background, so the tap only produces a toast and leaves the
        // box and the flags unchanged.
        assertEquals("请至少选择一张壁纸", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox_id)).isChecked());
        assertEquals("0_0_1_", prefs.getString("bg_index", null));
    }

    @Test
    public void intervalSpinnerStoresItsPositionAndSetsTheWallpaperInterval() {
        BackgroundSelectActivity activity = Robolectric.buildActivity(BackgroundSelectActivity.class).setup().get();
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_time_id);
        // The spinner offers four interval choices.
        assertEquals(4, spinner.getAdapter().getCount());

        spinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        // Choosing position 2 sets the wallpaper's static animationScale to 30 and stores the
        // position under SelectedPosition.
        assertEquals(30.0, LiveWallpaper.animationScale, 0.0);
        assertEquals(2, activity.getSharedPreferences("user_pref", 0).getInt("SelectedPosition", 0));

        // A fresh activity reads SelectedPosition back and preselects the same entry.
        Spinner reopened = (Spinner) Robolectric.buildActivity(BackgroundSelectActivity.class).setup().get()
                .findViewById(R.id.spinner_time_id);
        assertEquals(2, reopened.getSelectedItemPosition());
    }
}
