/*
 * Main menu that builds four SettingItemView rows (wallpaper, screensaver toggle, background
 * selection and settings), each with its own click listener. On create it shows a progress dialog
 * that cannot be cancelled, starts AdManager loading with this activity as both callbacks, and
 * saves the current background flags under "bg_index". AdManager reports back through
 * onConfigReady, which closes the dialog, and through onResult, which on result 0 carries out the
 * action stored in pendingAction. The "livewallpaper" broadcast is sent on create, pause and
 * resume, and a fresh PrefsWriter saves settings on each pause and resume.
 */
package com.quanotra.screensaver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.AdManager;
import com.ads.ConfigListener;
import com.ads.ExchangeCallback;
import com.ads.PromptType;
import com.quanotra.background.BackgroundList;
import com.quanotra.prefs.PrefsWriter;
import com.quanotra.prefs.ScreensaverUtils;
import com.quanotra.view.Background;
import com.fentalix.util.AppInitializer;
import com.fentalix.util.AppLauncher;
import com.fentalix.util.StringUtils;
import com.fentalix.view.SettingItemView;

import java.io.IOException;

public class LaunchActivity extends Activity implements ExchangeCallback, ConfigListener {
    public static boolean hasLaunched = false;
    AdManager helper;
    private BackgroundList backgroundList;
    private int bgSelectedCount;
    private PrefsWriter prefsWriter;
    Context context = null;
    private final String tag = "LaunchActivity";
    private ProgressDialog progressDialog = null;
    private SettingItemView screensaverItem = null;
    /**
     * 1 selects the wallpaper path in onResult and 2 the screensaver toggle; after either runs it
     * is set back to 0, and any other value does nothing on result 0.
     */
    int pendingAction = 0;

    /**
     * Order matters: AdManager is resumed and the helper finalized, then PushAdService is started
     * with SINGLE_TOP before finish(), so the service carries on after the activity closes.
     */
    public final void startPushAdAndFinish() {
        AdManager.onResume();
        this.helper.finalize();
        Intent intent = new Intent(this.context, PushAdService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.context.startService(intent);
        finish();
    }

    @Override
    public final void onResult(int result) {
        // Only 0 runs the pending action; any other result shows the ENoUseRight prompt in
        // MainLayout and leaves pendingAction as it was.
        if (result == 0) {
            if (this.pendingAction != 1) {
                if (this.pendingAction == 2) {
                    TextView textView = this.screensaverItem.findViewById(0);
                    // Toggles based on the current state. Enabled means stop ScreenSaverService
                    // and relabel the row "use"; disabled means start it and relabel it "close".
                    // firstStart is true only after a start.
                    if (ScreensaverUtils.isScreensaverEnabled(this.context)) {
                        Intent intent = new Intent(this.context, ScreenSaverService.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.stopService(intent);
                        Toast.makeText(this.context, R.string.close_screensaver_success_note, Toast.LENGTH_LONG).show();
                        ScreenSaverService.firstStart = false;
                        textView.setText(R.string.use_screensaver);
                        Log.i("LaunchActivity", "111111111111");
                    } else {
                        Intent intent = new Intent(this.context, ScreenSaverService.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startService(intent);
                        Toast.makeText(this.context, R.string.use_screensaver_success_note, Toast.LENGTH_LONG).show();
                        ScreenSaverService.firstStart = true;
                        textView.setText(R.string.close_screensaver);
                        Log.i("LaunchActivity", "222222222222");
                    }
                    this.pendingAction = 0;
                }
            } else {
                // Same count as BackgroundSelectActivity.getSelectedCount: the "bgs" asset count
                // minus the "0" tokens, so 4 assets with "1_0_0_1_" give 2.
                String index = this.context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("bg_index", "");
                if (index != null) {
                    try {
                        this.bgSelectedCount = this.context.getResources().getAssets().list("bgs").length;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    while (index.length() > 0) {
                        int firstSplitIndex = index.indexOf("_");
                        if (Integer.parseInt(index.substring(0, firstSplitIndex)) == 0) {
                            this.bgSelectedCount--;
                        }
                        index = StringUtils.dropPrefix(index, firstSplitIndex + 1);
                    }
                }
                // Once the loop has consumed the string it is empty. With zero selected, only a
                // toast is shown; otherwise the count is shown, the broadcast is sent and the live
                // wallpaper picker package is launched.
                if (index.length() == 0) {
                    if (this.bgSelectedCount == 0) {
                        Toast.makeText(this.context, R.string.nochoose_wallpaper, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.context, "选择了" + this.bgSelectedCount + "张壁纸", Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("livewallpaper"));
                        AppLauncher.launchPackage(this.context, "com.android.wallpaper.livepicker");
                    }
                }
                // Reset even when nothing is selected, so a later result 0 does not repeat this
                // branch.
                this.pendingAction = 0;
            }
        } else {
            RelativeLayout layout = findViewById(R.id.MainLayout);
            this.helper.showPromptDialog(PromptType.ENoUseRight, layout);
        }
    }

    @Override
    public final void onConfigReady() {
        // Closes the launch dialog only after points are refreshed and the banner is shown.
        this.helper.refreshPoints();
        AdManager.onDestroy();
        this.helper.showBanner();
        this.progressDialog.cancel();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = this;
        setContentView(R.layout.launch_view);
        this.backgroundList = new BackgroundList(this.context);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(getResources().getString(R.string.launching));
        this.progressDialog.setIndeterminate(false);
        // Not cancellable, so the dialog stays until onConfigReady cancels it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // This activity serves as both AdManager callbacks, onResult and onConfigReady.
        this.helper = new AdManager(this.context, this);
        this.helper.startAdLoading();
        this.helper.recordLaunch();
        AppInitializer initializer = new AppInitializer(this);
        // Initializer failures are swallowed, so the menu is still built.
        try {
            initializer.init();
        } catch (Exception e) {
        }
        LinearLayout button_and_first_set = findViewById(R.id.setting_and_use_wallpaper);
        SettingItemView view_first_set = new SettingItemView(this, R.string.use_wallpaper_id, R.string.use_wallpaper);
        view_first_set.setId(R.string.use_wallpaper_layout_id);
        ((TextView) view_first_set.findViewById(0)).setTextColor(Color.BLACK);
        view_first_set.setClickable(true);
        view_first_set.setOnClickListener(new FirstModeClickListener(this));
        button_and_first_set.addView(view_first_set);
        LinearLayout button_and_second_set = findViewById(R.id.setting_and_use_screensaver);
        this.screensaverItem = new SettingItemView(this, R.string.use_screensaver_id, R.string.use_screensaver);
        this.screensaverItem.setId(R.string.use_screensaver_layout_id);
        TextView title = this.screensaverItem.findViewById(0);
        // The first label reflects whether the screensaver is on, matching the toggle logic in
        // onResult.
        if (ScreensaverUtils.isScreensaverEnabled(this.context)) {
            title.setText(R.string.close_screensaver);
        } else {
            title.setText(R.string.use_screensaver);
        }
        title.setTextColor(Color.BLACK);
        this.screensaverItem.setClickable(true);
        this.screensaverItem.setOnClickListener(new SecondModeClickListener(this));
        button_and_second_set.addView(this.screensaverItem);
        LinearLayout button_and_third_set = findViewById(R.id.setting_and_select_screensaver);
        SettingItemView view_third_set = new SettingItemView(this, R.string.setting_background, R.string.setting_background);
        view_third_set.setId(R.string.use_screensaver_layout_id);
        ((TextView) view_third_set.findViewById(0)).setTextColor(Color.BLACK);
        view_third_set.setClickable(true);
        view_third_set.setOnClickListener(new OpenBackgroundSelectListener(this));
        button_and_third_set.addView(view_third_set);
        LinearLayout button_and_fourth_set = findViewById(R.id.setting_and_setting);
        SettingItemView view_fourth_set = new SettingItemView(this, R.string.setting_id, R.string.setting);
        view_fourth_set.setId(R.string.setting_layout_id);
        ((TextView) view_fourth_set.findViewById(0)).setTextColor(Color.BLACK);
        view_fourth_set.setClickable(true);
        view_fourth_set.setOnClickListener(new OpenSettingsListener(this));
        button_and_fourth_set.addView(view_fourth_set);
        // Rewrites "bg_index" from the list's current flags on every create, one digit and "_" per
        // item, for example "1_1_0_".
        String index = "";
        for (int i = 0; i < this.backgroundList.getItems().size(); i++) {
            int isSelected = this.backgroundList.getItems().get(i).selected ? 1 : 0;
            index = index + isSelected + "_";
        }
        this.context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().putString("bg_index", index).commit();
        sendBroadcast(new Intent("livewallpaper"));
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. It is consumed and shows a quit dialog whose
        // variant depends on the ad switch.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        CharSequence messageTitle = getText(R.string.quit_dialog_title);
        CharSequence messageInfo = getText(R.string.quit_dialog_message);
        // Switch 0 gives a yes/no dialog; any other value gives "more live wallpaper" and yes
        // buttons.
        if (this.helper.getAdSwitch() == 0) {
            new AdLaunchCallbackOne(this, this, messageTitle.toString(), messageInfo.toString(), getText(R.string.utils_yes).toString(), getText(R.string.utils_no).toString());
            return true;
        }
        new AdLaunchCallbackTwo(this, this, messageTitle.toString(), messageInfo.toString(), getText(R.string.more_livewallpaper).toString(), getText(R.string.utils_yes).toString());
        return true;
    }

    @Override // android.app.Activity
    protected void onPause() {
        sendBroadcast(new Intent("livewallpaper"));
        super.onPause();
        // A new PrefsWriter is created on each pause and resume to save the settings.
        this.prefsWriter = new PrefsWriter(this);
        this.prefsWriter.saveSettings();
    }

    @Override // android.app.Activity
    protected void onResume() {
        sendBroadcast(new Intent("livewallpaper"));
        this.helper.refreshPoints();
        this.prefsWriter = new PrefsWriter(this);
        this.prefsWriter.saveSettings();
        ((Background) findViewById(R.id.launch_view_background)).updateLayers();
        super.onResume();
    }
}
