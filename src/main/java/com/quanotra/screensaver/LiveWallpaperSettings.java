/*
 * Preference screen that picks a wallpaper image and edits the sign text that SignOverlay draws.
 * Each of the three image preferences starts a picker and records a pickMode; onActivityResult
 * uses that mode to put a bitmap in SharedState.selectedBitmap and set selectionSource to 1
 * (cropped), 2 (single image) or 3 (file from a folder, also saving selectedDir). A
 * shared-preference listener copies text and count changes into SignOverlay's statics and resets
 * its layout counters, and the reset key restores the default text and 9 characters per line. The
 * reset checkbox starts ticked only when the stored values still match those defaults and
 * selectionSource is 4.
 */
package com.quanotra.screensaver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Toast;

import com.quanotra.overlay.SharedState;
import com.quanotra.overlay.SignOverlay;
import com.fentalix.util.ScreenMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LiveWallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private Preference imagePref;
    private Preference imageDealPref;
    private Preference imageAllPref;
    private CheckBoxPreference resetPref;
    private String tag = "LiveWallpaperSettings";
    private SharedPreferences prefs = null;
    private final int defaultFlag = 0;
    /**
     * 0 before any pick, then 1 (crop), 2 (single image) or 3 (folder). It is set in
     * onPreferenceClick and read when the picker's result arrives.
     */
    private int pickMode = 0;

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result changes nothing.
        if (resultCode != RESULT_CANCELED && data != null) {
            // The crop flow takes two results: request 2 (the picked image) launches a
            // screen-sized crop with request 3, and request 3 reads the bitmap from the "data"
            // extra.
            if (this.pickMode == 1) {
                if (requestCode == 2) {
                    Uri uri = data.getData();
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("outputX", ScreenMetrics.getScreenWidth(getApplicationContext()));
                    intent.putExtra("outputY", ScreenMetrics.getScreenHeight(getApplicationContext()));
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 3);
                }
                if (requestCode == 3) {
                    Bundle extras = data.getExtras();
                    // With no extras, the earlier bitmap and source stay in place.
                    if (extras != null) {
                        SharedState.selectedBitmap = extras.getParcelable("data");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        SharedState.selectedBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
                        SharedState.selectionSource = 1;
                    }
                }
            }
            // Decode failures are printed and leave the previous bitmap and source.
            if (this.pickMode == 2 && requestCode == 0) {
                try {
                    Uri originalUri = data.getData();
                    SharedState.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri);
                    SharedState.selectionSource = 2;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // This mode ignores the request code; its click starts the picker with request 0.
            if (this.pickMode == 3) {
                try {
                    Uri uri = data.getData();
                    String[] proj = {"_data"};
                    // Asks the provider for the "_data" column to get a filesystem path.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    String path = cursor.getString(columnIndex);
                    // A provider without a file path leaves the previous selection, as a missing
                    // file does.
                    if (path == null) {
                        throw new FileNotFoundException(uri.toString());
                    }
                    FileInputStream fis = new FileInputStream(new File(path));
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    fis.close();
                    SharedState.selectedBitmap = bitmap;
                    ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                    SharedState.selectedBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos2);
                    // dir is the parent directory: "/sdcard/pics/a.png" gives "/sdcard/pics".
                    String dir = path.substring(0, path.lastIndexOf('/'));
                    SharedState.selectedDir = dir;
                    // Lists the picked file's directory.
                    String[] entries = new File(dir).list();
                    // The count shown is the number of entries in the directory.
                    Toast.makeText(getApplicationContext(), "选择了" + entries.length + "张图片作为壁纸", Toast.LENGTH_SHORT).show();
                    // Set last, so any exception above leaves the earlier source.
                    SharedState.selectionSource = 3;
                } catch (FileNotFoundException e3) {
                    e3.printStackTrace();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            // Reached only for results that are neither cancelled nor empty.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override // android.preference.PreferenceActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        this.imageDealPref = findPreference(getString(R.string.image_deal));
        this.imageDealPref.setOnPreferenceClickListener(this);
        this.imagePref = findPreference(getString(R.string.image));
        this.imagePref.setOnPreferenceClickListener(this);
        this.imageAllPref = findPreference(getString(R.string.imagesall));
        this.imageAllPref.setOnPreferenceClickListener(this);
        // Its change listener always returns true, so every toggle is stored.
        this.resetPref = (CheckBoxPreference) findPreference(getString(R.string.reset));
        this.resetPref.setOnPreferenceChangeListener(this);
        // Ticked only when all three hold: the stored text equals the literal the reset branch
        // writes, the stored count parses to 9, and selectionSource is 4. Otherwise the box is
        // cleared.
        if ("\u4e5d\u5e7d\u9634\u7075 \u8bf8\u5929\u795e\u9b54\u4ee5\u6211\u8840\u8eaf \u5949\u4e3a\u727a\u7272\u4e09\u751f\u4e03\u4e16 \u6c38\u5760\u960e\u7f57\u53ea\u4e3a\u60c5\u6545 \u867d\u6b7b\u4e0d\u6094 ".equals(this.prefs.getString(getResources().getString(R.string.inputText), SignOverlay.signText)) && Integer.parseInt(this.prefs.getString(getResources().getString(R.string.wordCount), "9")) == 9 && SharedState.selectionSource == 4) {
            this.resetPref.setDefaultValue(true);
            this.resetPref.setChecked(true);
            return;
        }
        this.resetPref.setDefaultValue(false);
        this.resetPref.setChecked(false);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference pref, Object newVal) {
        return true;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference pref) {
        // Keys are compared against three string resources. Each match starts its picker, then
        // resets selectedIndex and records pickMode before the result comes back.
        if (pref.getKey().equals(getString(R.string.image_deal))) {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 2);
            SharedState.selectedIndex = 0;
            this.pickMode = 1;
        }
        if (pref.getKey().equals(getString(R.string.image))) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(intent, 0);
            SharedState.selectedIndex = 0;
            this.pickMode = 2;
        }
        if (pref.getKey().equals(getString(R.string.imagesall))) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(intent, 0);
            SharedState.selectedIndex = 0;
            this.pickMode = 3;
        }
        return true;
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null) {
            // The keys here are literal strings. A text change reloads the text, adds three
            // trailing spaces, zeroes the index, column and row, and clears placed characters so
            // the overlay lays out from the start.
            if (key.equals("个性签名")) {
                SignOverlay.signText = this.prefs.getString(getResources().getString(R.string.inputText), SignOverlay.signText);
                SignOverlay.signText = SignOverlay.signText + "   ";
                SignOverlay.charIndex = 0;
                SignOverlay.charCol = 0;
                SignOverlay.charRow = 0;
                SignOverlay.placedChars.clear();
            }
            if (key.equals("字数")) {
                // Falls back to "9" if nothing is stored; the same layout state is cleared as for
                // a text change.
                SignOverlay.charsPerLine = Integer.parseInt(this.prefs.getString(getResources().getString(R.string.wordCount), "9"));
                SignOverlay.charIndex = 0;
                SignOverlay.charCol = 0;
                SignOverlay.charRow = 0;
                SignOverlay.placedChars.clear();
            }
            if (key.equals("恢复默认设置")) {
                // Restores the literal and 9 in memory and in prefs; commits that change stored
                // values notify the registered listeners for the keys written.
                SignOverlay.signText = "\u4e5d\u5e7d\u9634\u7075 \u8bf8\u5929\u795e\u9b54\u4ee5\u6211\u8840\u8eaf \u5949\u4e3a\u727a\u7272\u4e09\u751f\u4e03\u4e16 \u6c38\u5760\u960e\u7f57\u53ea\u4e3a\u60c5\u6545 \u867d\u6b7b\u4e0d\u6094 ";
                SignOverlay.charsPerLine = 9;
                this.prefs.edit().putString("个性签名", SignOverlay.signText).commit();
                this.prefs.edit().putString("字数", "" + SignOverlay.charsPerLine).commit();
                SignOverlay.charIndex = 0;
                SignOverlay.charCol = 0;
                SignOverlay.charRow = 0;
                // Source 4 and index 0 match what onCreate's reset check expects and what a
                // gallery click sets.
                SharedState.selectionSource = 4;
                SharedState.selectedIndex = 0;
                SignOverlay.placedChars.clear();
            }
        }
    }
}
