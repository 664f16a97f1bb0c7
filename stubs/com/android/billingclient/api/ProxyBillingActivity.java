/*
 * Stand-in for Play billing's ProxyBillingActivity: started with "BUY_INTENT". No store can be
 * paid here, so it reports the purchase flow as cancelled by the user (code 1) through the
 * PURCHASES_UPDATED broadcast and finishes.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ProxyBillingActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        // Play billing starts buyIntent's sender and waits for its result; here buyIntent is only
        // logged.
        Log.v("ProxyBillingActivity", "Purchase flow for " + buyIntent + " cancelled: no store here.");
        Intent result = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        result.setPackage(getPackageName());
        result.putExtra("RESPONSE_CODE", 1);
        result.putExtra("DEBUG_MESSAGE", "User canceled the purchase flow.");
        sendBroadcast(result);
        finish();
    }
}
