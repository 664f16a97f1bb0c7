/*
 * Stand-in for Play billing's acknowledge call: marks the owned purchase with the token
 * acknowledged, if the records hold it, and tells the listener code 0 on the main thread.
 */
package e.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class c0 implements Callable<Void> {
    private final d_2 client;
    private final a params;
    private final b_2 listener;

    public c0(d_2 client, a params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override public Void call() throws Exception {
        synchronized (d_2.ownedPurchases) {
            for (h purchase : d_2.ownedPurchases) {
                String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                if (token.equals(params.a)) {
                    purchase.c.put("acknowledged", true);
                }
            }
        }
        // Code 0 is sent even if no record held the token; Play billing returns the store's
        // answer.
        new Handler(Looper.getMainLooper()).post(() -> listener.a(v.l));
        return null;
    }
}
