/*
 * Setup callback for the billing client. When the result's a field is 0, it refills
 * activity.skuDetails from a query for activity.inAppSkus, then has the activity query existing
 * purchases.
 */
package dictionary.app;

import e.a.a.a.d_2;
import e.a.a.a.e_2;
import e.a.a.a.g;

import obteria.buildowndictionary.MainActivity;

/** Billing setup callback: once connected, loads the in-app products' details and the purchases. */
public class BillingSetupListener implements e_2 {
    private final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void a(g billingResult) {
        if (billingResult.a == 0) {
            d_2 client = (d_2) activity.billingClient;
            // Cleared first so that a repeated setup callback replaces the details instead of
            // appending duplicates.
            activity.skuDetails.clear();
            activity.skuDetails.addAll(client.querySkuDetails("inapp", activity.inAppSkus));
            activity.queryInAppPurchases();
        }
    }
}
