/*
 * Drives the in-app purchase paths under Robolectric: launching with and without a resolvable
 * billing service, buying the remove-ads product, receiving purchase broadcasts and restoring
 * owned purchases. Purchases reported as owned come from the static list d_2.ownedPurchases, which
 * every test shares, so it is cleared after each one. Purchases are sent as JSON strings built by
 * purchase().
 */
package obteria.buildowndictionary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.ads.AdView;

import e.a.a.a.d_2;
import e.a.a.a.h;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    static final String ADS = "buildowndictionary_remove_ads";
    final Application app = RuntimeEnvironment.getApplication();

    @After public void clearRecords() {
        d_2.ownedPurchases.clear();
    }

    private static void idle() {
        // Runs queued main-looper work so that callbacks posted to the main thread have run before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivity> connectedLaunch() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        // Registering a service for the billing bind intent lets the client's connection resolve;
        // without it, as in setupUnavailableKeepsAds, setup does not connect.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(
                "com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        ActivityController<MainActivity> controller = StartTest.launch();
        idle();
        return controller;
    }

    private static String purchase(int state) {
        // For example, purchase(1) gives
        // {"productId":"buildowndictionary_remove_ads","purchaseState":1,"acknowledged":false,"purchaseToken":"t1"}.
        return "{\"productId\":\"" + ADS + "\",\"purchaseState\":" + state
                + ",\"acknowledged\":false,\"purchaseToken\":\"t1\"}";
    }

    private boolean storedPremium() {
        return app.getSharedPreferences("buildowndictionary_pref", 0).getBoolean("isPremium", false);
    }

    @Test public void setupUnavailableKeepsAds() {
        MainActivity activity = StartTest.launch().get();
        idle();
        // With no service registered, the client reports a() as false, no product details load,
        // and the banner stays visible and loaded.
        assertEquals(0, ((d_2) activity.billingClient).a_4);
        assertFalse(activity.billingClient.a());
        assertTrue(activity.skuDetails.isEmpty());
        assertFalse(activity.premium || storedPremium());
        AdView ad = activity.findViewById(R.id.adView);
        assertTrue(ad.getVisibility() == View.VISIBLE && ad.loaded);
    }

    @Test public void connectedSetupLoadsProductAndRemoveAdsStartsCancelledFlow() {
        MainActivity activity = connectedLaunch().get();
        assertTrue(activity.billingClient.a());
        assertEquals(1, activity.skuDetails.size());
        assertEquals(ADS, activity.skuDetails.get(0).a());

        activity.onSettingsButtonClick(null);
        // The remove-ads button in the settings dialog must launch ProxyBillingActivity with a
        // BUY_INTENT extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_ads_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, ProxyBillingActivity.class), started.getComponent());
        assertNotNull(started.getParcelableExtra("BUY_INTENT"));

        // Starting the proxy with that intent makes it finish and broadcast a RESPONSE_CODE of 1,
        // which must reach the receiver held at d.b; premium stays off.
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, started).setup().get();
        idle();
        assertTrue(proxy.isFinishing());
        Intent cancelled = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(1, cancelled.getIntExtra("RESPONSE_CODE", -1));
        assertTrue(shadowOf(app).getReceiversForIntent(cancelled).contains(((d_2) activity.billingClient).d.b));
        assertFalse(activity.premium || storedPremium());
    }

    @Test public void purchaseUpdateMakesPremiumAndAcknowledgesPendingDoesNot() throws Exception {
        MainActivity activity = connectedLaunch().get();
        // State 4 leaves premium off both in memory and in preferences; state 1 turns both on and
        // hides the banner.
        sendPurchase(4);
        assertFalse(activity.premium || storedPremium());

        sendPurchase(1);
        assertTrue(activity.premium && storedPremium());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // Polls up to 500 times, sleeping 10 ms and draining the looper each time, for about 5
        // seconds in all, because the acknowledgement log does not arrive synchronously.
        for (int k = 0; k < 500 && ShadowLog.getLogsForTag("Hurraaaay").isEmpty(); k++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("Purchase acknowledged!", ShadowLog.getLogsForTag("Hurraaaay").get(0).msg);
    }

    private void sendPurchase(int state) {
        // Carries a response code of 0 and a one-item INAPP_PURCHASE_DATA_LIST holding the
        // purchase JSON.
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(purchase(state)))));
        idle();
    }

    @Test public void ownedPurchaseRestoresPremiumOnResumeAndOnConnectedLaunch() throws Exception {
        ActivityController<MainActivity> controller = connectedLaunch();
        assertFalse(controller.get().premium);
        // The replace flips the only "false" in the JSON, so this owned purchase is already
        // acknowledged.
        d_2.ownedPurchases.add(new h(purchase(1).replace("false", "true")));
        // A pause followed by a resume is enough for the activity to pick up the new owned
        // purchase.
        controller.pause().resume();
        assertTrue(controller.get().premium && storedPremium());
        assertEquals(View.GONE, controller.get().findViewById(R.id.adView).getVisibility());

        // Preferences are cleared so the relaunch can become premium only from the owned purchase,
        // not from the stored flag.
        app.getSharedPreferences("buildowndictionary_pref", 0).edit().clear().commit();
        MainActivity relaunched = connectedLaunch().get();
        assertTrue(relaunched.premium && storedPremium());
    }
}
