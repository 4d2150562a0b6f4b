/*
 * Exercises the points and ad prompts of LaunchActivity and PushAdService. It covers the points
 * popup that the wallpaper row shows once the free launches are used up, the points-failure popup,
 * the two back-key quit dialogs, and the service stopping when the screen goes off. Values in the
 * "WapsAd" preferences are written before the activity is built, so they are in place from its
 * first setup. AppConnect's request counters are read before and after a click, so each check sees
 * only the request that click caused.
 */
package com.quanotra.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobiware.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records each popup window shown in the application, and the tests take the
     * newest one after each click.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pastTheFreeLaunchesUseWallpaperShowsTheNoUseRightPopup() {
        // A launch count of 2 is past the free launches, so the wallpaper row asks for points
        // instead of opening the picker.
        RuntimeEnvironment.getApplication().getSharedPreferences("WapsAd", 0).edit()
                .putInt("WapsAd_launch_times", 2).commit();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.setting_and_use_wallpaper)).getChildAt(0).performClick();

        View popup = latestPopup().getContentView();
        // Popup ids come from the com.quanotra.MZDLDYH9 R class, while the rows use this package's
        // R.
        assertEquals("没有使用权限", text(popup, com.quanotra.MZDLDYH9.R.id.title));
        // The prompt quotes both the 50 points the feature costs and the user's current 0.
        assertEquals("温馨提示：使用此功能需要50积分，您当前有0积分。积分可以免费获取。",
                text(popup, com.quanotra.MZDLDYH9.R.id.message));
        assertEquals("免费获取50积分", text(popup, com.quanotra.MZDLDYH9.R.id.pos_button));
        assertEquals("立即开启", text(popup, com.quanotra.MZDLDYH9.R.id.nag_button));

        // The positive button asks AppConnect for its offers once, which shows as a step of one in
        // offersRequests.
        int asked = AppConnect.getInstance(activity).offersRequests;
        popup.findViewById(com.quanotra.MZDLDYH9.R.id.pos_button).performClick();
        assertEquals(asked + 1, AppConnect.getInstance(activity).offersRequests);

        ((ViewGroup) activity.findViewById(R.id.setting_and_use_wallpaper)).getChildAt(0).performClick();
        // Going ahead with 0 of the 50 points replaces the prompt with a not-enough-points popup
        // whose second button is hidden.
        latestPopup().getContentView().findViewById(com.quanotra.MZDLDYH9.R.id.nag_button).performClick();
        View notEnough = latestPopup().getContentView();
        assertEquals("积分不足", text(notEnough, com.quanotra.MZDLDYH9.R.id.title));
        assertEquals("温馨提示：需要50积分，您当前只有0积分。", text(notEnough, com.quanotra.MZDLDYH9.R.id.message));
        assertEquals(View.GONE, notEnough.findViewById(com.quanotra.MZDLDYH9.R.id.nag_button).getVisibility());
    }

    @Test
    public void getPointsFailedPopupOffersOnlyBack() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Shows the failure prompt directly through the activity's helper, anchored to the main
        // layout, without a real points request.
        activity.helper.showPromptDialog(com.ads.PromptType.EGetPointsFailed, activity.findViewById(R.id.MainLayout));

        PopupWindow popup = latestPopup();
        assertEquals("获取积分失败", text(popup.getContentView(), com.quanotra.MZDLDYH9.R.id.title));
        assertEquals("请检查网络后再试。", text(popup.getContentView(), com.quanotra.MZDLDYH9.R.id.message));
        Button back = (Button) popup.getContentView().findViewById(com.quanotra.MZDLDYH9.R.id.nag_button);
        assertEquals("返回", back.getText().toString());
        // Back is the only button, and clicking it dismisses the popup.
        back.performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void backKeyWithAdsOnOffersMoreWallpapersOrQuitsToThePushAdService() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With ads on, the back key is consumed and opens a quit dialog whose positive button
        // offers more wallpapers.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更多动态壁纸", quit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        int asked = AppConnect.getInstance(activity).moreRequests;
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog button clicks reach their listeners through a posted message, so the main
        // looper is idled before the effect is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(asked + 1, AppConnect.getInstance(activity).moreRequests);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是", quit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Here the negative button confirms quitting: the activity finishes and starts
        // PushAdService.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(PushAdService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backKeyWithAdsBlockedAsksYesOrNoAndYesQuits() {
        // Blocking all ads makes the dialog's negative button the "no" answer, which keeps the
        // activity open, and its positive button the quit.
        RuntimeEnvironment.getApplication().getSharedPreferences("WapsAd", 0).edit()
                .putBoolean("WapsAd_block_all_ads", true).commit();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("否", quit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushAdServiceStopsWhenTheScreenGoesOff() {
        ServiceController<PushAdService> controller = Robolectric.buildService(PushAdService.class).create();
        // The broadcast is delivered on the main looper, so idling it lets the service react
        // before the check.
        controller.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Destroying the controller ends the service's lifecycle after the check.
        controller.destroy();
    }
}
