/* Stand-in for Play billing's owned-purchases query: the stand-in's own records, copied. */
package e.a.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class m implements Callable<h.a> {
    private final d_2 client;
    private final String type;

    public m(d_2 client, String type) {
        this.client = client;
        this.type = type;
    }

    @Override public h.a call() throws Exception {
        if (!client.a()) {
            return new h.a(v.m, null);
        }
        List<h> purchases = new ArrayList<>();
        // The records hold in-app products only.
        if ("inapp".equals(type)) {
            synchronized (d_2.ownedPurchases) {
                for (h purchase : d_2.ownedPurchases) {
                    purchases.add(new h(purchase.c.toString()));
                }
            }
        }
        // Subs queries get an empty list and code 0; Play billing returns owned subscriptions.
        return new h.a(v.l, purchases);
    }
}
