package com.quanotra.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.quanotra.view.GalleryFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSelectActivityTest {

    private static void tapCentred(GalleryFlow gallery) {
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
    }

    @Test
    public void galleryShowsTheBundledBackgroundsAndATapUnselectsTheCentredOne() {
        BackgroundSelectActivity activity = Robolectric.buildActivity(BackgroundSelectActivity.class).setup().get();
        GalleryFlow gallery = (GalleryFlow) activity.findViewById(R.id.gallery);
        ShadowLooper.idleMainLooper();

        assertEquals(3, gallery.getAdapter().getCount());
        assertNotNull(((ImageView) gallery.getSelectedView()).getDrawable());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox_id)).isChecked());
        tapCentred(gallery);
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBox_id)).isChecked());
        assertEquals("已取消这张背景", ShadowToast.getTextOfLatestToast());
        assertEquals("0_1_1_", activity.getSharedPreferences("user_pref", 0).getString("bg_index", null));
    }

    @Test
    public void theLastSelectedBackgroundCannotBeUnselected() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", 0);
        prefs.edit().putString("bg_index", "0_0_1_").commit();
        BackgroundSelectActivity activity = Robolectric.buildActivity(BackgroundSelectActivity.class).setup().get();
        GalleryFlow gallery = (GalleryFlow) activity.findViewById(R.id.gallery);
        gallery.setSelection(2);
        ShadowLooper.idleMainLooper();

        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox_id)).isChecked());
        tapCentred(gallery);
        assertEquals("请至少选择一张壁纸", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox_id)).isChecked());
        assertEquals("0_0_1_", prefs.getString("bg_index", null));
    }

    @Test
    public void intervalSpinnerStoresItsPositionAndSetsTheWallpaperInterval() {
        BackgroundSelectActivity activity = Robolectric.buildActivity(BackgroundSelectActivity.class).setup().get();
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_time_id);
        assertEquals(4, spinner.getAdapter().getCount());

        spinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(30.0, LiveWallpaper.animationScale, 0.0);
        assertEquals(2, activity.getSharedPreferences("user_pref", 0).getInt("SelectedPosition", 0));

        Spinner reopened = (Spinner) Robolectric.buildActivity(BackgroundSelectActivity.class).setup().get()
                .findViewById(R.id.spinner_time_id);
        assertEquals(2, reopened.getSelectedItemPosition());
    }
}
