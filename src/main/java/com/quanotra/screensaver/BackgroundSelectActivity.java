/*
 * Shows the bundled backgrounds in a GalleryFlow and lets the user toggle each one's selected flag
 * by clicking it, with a checkbox that mirrors the flag of the item in focus. Flags live on the
 * items of one BackgroundList, whose loadItems() also feeds the adapter, so gallery positions
 * index that list directly. After every click the flags are saved in "user_pref" under "bg_index"
 * as one digit per item followed by "_", the same format LaunchActivity writes. A spinner filled
 * from R.array.planets_array starts at the stored "SelectedPosition". The activity broadcasts
 * "livewallpaper" on create and on each resume.
 */
package com.quanotra.screensaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.quanotra.background.BackgroundAdapter;
import com.quanotra.background.BackgroundList;
import com.quanotra.overlay.SharedState;
import com.quanotra.view.GalleryFlow;
import com.fentalix.util.StringUtils;

import dalvik.system.VMRuntime;

import java.io.IOException;
import java.util.HashMap;

/**
 * Registered as both the gallery's click and selection listener; onCheckedChanged is empty, so the
 * checkbox changes only through the calls in this class.
 */
public class BackgroundSelectActivity extends Activity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    private CheckBox checkBox;
    private Spinner spinner;
    Context context;
    private GalleryFlow gallery;
    /**
     * Recomputed from the asset count on every getSelectedCount call.
     */
    private int bgCount = 0;
    public static boolean selectionDirty = false;
    private final String tag = "BackgroundSelectActivity";
    /**
     * Keyed by gallery position; onItemSelected removes and recycles entries that fall outside the
     * visible window.
     */
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    private BackgroundList backgroundList;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.background_select_view);
        // Dalvik heap hint: asks the collector to aim for a heap that is about 75% used.
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
        this.checkBox = findViewById(R.id.checkBox_id);
        this.spinner = findViewById(R.id.spinner_time_id);
        this.backgroundList = new BackgroundList(this.context);
        // The adapter and the click and selection handlers read the same list, so the adapter's
        // order must match getItems() position for position.
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this.context, this.backgroundList.loadItems());
        this.gallery = findViewById(R.id.gallery);
        this.gallery.setFadingEdgeLength(0);
        // A negative spacing makes neighbouring items overlap by 100 pixels.
        this.gallery.setSpacing(-100);
        this.gallery.setAdapter(backgroundAdapter);
        this.gallery.setOnItemClickListener(this);
        this.gallery.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.planets_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(adapter);
        // Restores the saved spinner position; with nothing saved it falls back to the first
        // entry, 0.
        int i = this.context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getInt("SelectedPosition", 0);
        this.spinner.setSelection(i);
        this.spinner.setOnItemSelectedListener(new IntervalSelectListener(this));
        this.spinner.setOnFocusChangeListener(new FocusVisibilityListener(this));
        // Reaches any receiver registered for the "livewallpaper" action, such as the one
        // LiveWallpaper registers.
        sendBroadcast(new Intent("livewallpaper"));
    }

    @Override // android.app.Activity
    public void onDestroy() {
        // Drops the cache's references before the activity goes away, then requests a collection.
        this.bitmapCache.clear();
        System.gc();
        super.onDestroy();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Runs on every click, even when the toggle is refused; LiveWallpaperSettings checks for
        // source 4 when it decides whether to tick its reset box.
        SharedState.selectionSource = 4;
        SharedState.selectedIndex = 0;
        // Refuses to clear the last selection. For example, 5 assets with stored "0_0_0_1_0_"
        // count as 1, so a checked item stays checked and only the toast is shown.
        if (getSelectedCount() < 2 && this.checkBox.isChecked()) {
            Toast.makeText(this.context, R.string.nochoose_wallpaper, Toast.LENGTH_SHORT).show();
        } else {
            // The checkbox holds the focused item's flag, set in onItemSelected, so flipping it
            // and copying it back toggles that item.
            this.checkBox.setChecked(!this.checkBox.isChecked());
            this.backgroundList.getItems().get(position).selected = this.checkBox.isChecked();
            if (this.backgroundList.getItems().get(position).selected) {
                Toast.makeText(this.context, this.context.getString(R.string.set_bg_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.context, this.context.getString(R.string.cancel_bg_success), Toast.LENGTH_SHORT).show();
            }
        }
        // Rebuilds the flags string after either branch. Items selected, unselected, selected give
        // "1_0_1_".
        String index = "";
        for (int i = 0; i < this.backgroundList.getItems().size(); i++) {
            int isSelected = this.backgroundList.getItems().get(i).selected ? 1 : 0;
            index = index + isSelected + "_";
        }
        // commit() writes synchronously, so the next click's getSelectedCount reads this string.
        this.context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().putString("bg_index", index).commit();
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The window is shifted back by 3. Visible positions 10 to 14 give start 7 and end 11, so
        // cached positions 0 to 6 are released here, and positions from 12 on are released by
        // releaseBitmapsAfter.
        int start = this.gallery.getFirstVisiblePosition() - 3;
        int end = this.gallery.getLastVisiblePosition() - 3;
        Log.v("BackgroundSelectActivity", "start:" + start);
        Log.v("BackgroundSelectActivity", "end:" + end);
        for (int i = 0; i < start; i++) {
            Bitmap bitmap = this.bitmapCache.get(i);
            Log.i("BackgroundSelectActivity", "del" + i);
            if (bitmap != null) {
                Log.v("BackgroundSelectActivity", "release position:" + i);
                this.bitmapCache.remove(Integer.valueOf(i));
                // Only bitmaps that are not yet recycled are recycled.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        releaseBitmapsAfter(end);
        Log.v("BackgroundSelectActivity", "select id:" + id);
        // Syncs the checkbox to the newly focused item so the next click toggles from that item's
        // own state.
        this.checkBox.setChecked(this.backgroundList.getItems().get(position).selected);
    }

    /**
     * Removes and recycles cached bitmaps at positions above index, then requests a collection.
     */
    private void releaseBitmapsAfter(int index) {
        for (int i = index + 1; i < this.bitmapCache.size(); i++) {
            Bitmap bitmap = this.bitmapCache.get(i);
            if (bitmap != null) {
                this.bitmapCache.remove(Integer.valueOf(i));
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                Log.v("BackgroundSelectActivity", "release position:" + i);
            }
        }
        System.gc();
    }

    // Counts the bundled backgrounds minus those marked "0" in the stored "bg_index" list.
    private int getSelectedCount() {
        // The empty default makes an unsaved list count every bundled asset.
        String indexString = this.context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("bg_index", "");
        if (indexString != null) {
            try {
                // Starts from the number of entries under the "bgs" asset folder; if listing
                // fails, the value from the previous call is kept.
                this.bgCount = this.context.getResources().getAssets().list("bgs").length;
            } catch (IOException e) {
                e.printStackTrace();
            }
            while (indexString.length() > 0) {
                // Each token runs up to the next "_". With 3 assets and "1_0_1_", the one "0"
                // leaves 3 - 1 = 2. The loop ends once dropPrefix leaves an empty string.
                int firstSplitIndex = indexString.indexOf("_");
                if (Integer.parseInt(indexString.substring(0, firstSplitIndex)) == 0) {
                    this.bgCount--;
                }
                indexString = StringUtils.dropPrefix(indexString, firstSplitIndex + 1);
            }
        }
        return this.bgCount;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView parent) {
    }

    @Override // android.app.Activity
    protected void onResume() {
        // Broadcasts again on every return to the screen, as onCreate does.
        sendBroadcast(new Intent("livewallpaper"));
        super.onResume();
    }
}
