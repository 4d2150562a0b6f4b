/*
 * Robolectric tests that drive AdManager and OffersLoader through the static AdConfig fields,
 * setting them directly before checking. They cover the order in which checkExchangeState tests
 * its conditions, the OffersLoader failure path, the five-second wait that exchangeTraffic then
 * makes, and the ad view class name that onInit gives AppConnect when the manifest has no WAPS_ID.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.mobiware.AppConnect;
import com.mobiware.OffersWebView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void checkExchangeStateTestsParamsThenSwitchThenLaunchesThenPoints() {
        AdManager manager = new AdManager(RuntimeEnvironment.getApplication(), null);
        // Each condition is first set so that it would fail. Each assert then changes one field,
        // which shows the order of the checks: params state, traffic-exchange switch, launch
        // limit, then points.
        AdConfig.trafficExchangeOn = 0;
        AdConfig.launchTimeLimit = 3;
        AdConfig.pointsRequired = 50;
        AdConfig.paramsState = AdParamsState.EGetParamsFailed;
        assertEquals(ExchangeState.EGetTrafficExchangeFailed, manager.checkExchangeState());
        AdConfig.paramsState = AdParamsState.EHaveNotGotParams;
        assertEquals(ExchangeState.ENeverGotTrafficExchange, manager.checkExchangeState());
        AdConfig.paramsState = AdParamsState.EGetParamsSuccess;
        assertEquals(ExchangeState.ETrafficExchangeNotOpen, manager.checkExchangeState());
        AdConfig.trafficExchangeOn = 1;
        assertEquals(ExchangeState.EHaveNotReachLaunchTimeLimit, manager.checkExchangeState());
        // With the limit at 0, the launch check passes and the state depends on points, which no
        // callback has reported yet.
        AdConfig.launchTimeLimit = 0;
        assertEquals(ExchangeState.ENeverGotPointCount, manager.checkExchangeState());
        // Points arrive through the manager's update callbacks: a failure report gives the failed
        // state, 49 against the required 50 is not enough, and exactly 50 is enough.
        manager.getUpdatePointsFailed("offline");
        assertEquals(ExchangeState.EGetPointCountFailed, manager.checkExchangeState());
        manager.getUpdatePoints("points", 49);
        assertEquals(ExchangeState.EPointCountNotEnough, manager.checkExchangeState());
        manager.getUpdatePoints("points", 50);
        assertEquals(ExchangeState.EPointCountEnough, manager.checkExchangeState());
    }

    @Test
    public void unreadableParamsMakeTheGateWaitFiveSecondsBehindAProgressDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The wrapper hands out the system asset manager, which has no WapsAdParams.xml, so
        // opening the asset fails.
        ContextWrapper noAssets = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        final boolean[] told = {false};
        new OffersLoader(noAssets, new InitListener() {
            @Override
            public void onInit() {
                told[0] = true;
            }
        }).load();
        // The listener is told even though loading failed.
        assertTrue(told[0]);
        assertEquals(AdParamsState.EGetParamsFailed, AdConfig.paramsState);

        final int[] result = {-1};
        new AdManager(activity, null).exchangeTraffic(new ExchangeCallback() {
            @Override
            public void onResult(int exchangeStatus) {
                result[0] = exchangeStatus;
            }
        });
        // After a failed load, exchangeTraffic shows a progress dialog and holds back its callback
        // until five seconds of main-looper time have passed; then it closes the dialog and
        // reports 0.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals(-1, result[0]);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(wait.isShowing());
        assertEquals(0, result[0]);
    }

    @Test
    public void withoutWapsIdTheAdSdkIsToldToUseMyMobiView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Kept so the real meta-data can be put back for the second case.
        Bundle meta = info.metaData;
        info.metaData = null; // a manifest with no meta-data at all
        AdConfig.adOn = 1;
        // adOn is 1 so that onInit configures AppConnect, and with no meta-data the ad view class
        // must still be MyMobiView.
        new AdManager(app, null).onInit();
        assertEquals("com.quanotra.screensaver.MyMobiView", AppConnect.getInstance(app).adViewClassName);
        info.metaData = meta;
        // Second case: Mobi ids are present and WAPS_ID is gone; the same class name must result.
        meta.remove("WAPS_ID");
        meta.putString("Mobi_ID", "app-id");
        meta.putInt("Mobi_PID", 7);
        new AdManager(app, null).onInit();

        String name = AppConnect.getInstance(app).adViewClassName;
        assertEquals("com.quanotra.screensaver.MyMobiView", name);
        // The named class must load by name and build through a no-argument constructor as an
        // OffersWebView.
        assertTrue(Class.forName(name).getDeclaredConstructor().newInstance() instanceof OffersWebView);
    }
}
