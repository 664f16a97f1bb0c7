/*
 * Stand-in for Play billing's purchases receiver: turns the PURCHASES_UPDATED broadcast into a
 * result and a purchase list (null when the broadcast carries none) for the purchases listener.
 */
package e.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class z extends BroadcastReceiver {
    public i a_4;
    /** Registered. */
    public boolean b;
    /** The owner, whose b is this receiver. */
    public y c;

    public z(y owner, i purchasesListener) {
        c = owner;
        a_4 = purchasesListener;
    }

    @Override public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        g.a builder = g.a();
        builder.a = e.b.b.a.e.e.a.a(extras, "BillingClient");
        builder.b = e.b.b.a.e.e.a.b(extras, "BillingClient");
        List<h> purchases = null;
        ArrayList<String> jsons = extras == null ? null : extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (jsons != null) {
            purchases = new ArrayList<>();
            for (String json : jsons) {
                try {
                    purchases.add(new h(json));
                } catch (JSONException ex) {
                    e.b.b.a.e.e.a.b("BillingClient", "Got an exception trying to decode the purchase: " + ex);
                }
            }
        }
        a_4.a(builder.a(), purchases);
    }
}
