/* Stand-in for Play billing's subscription-update buy call: a buy bundle for the product (code 0, BUY_INTENT). */
package e.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class i0 implements Callable<Bundle> {
    private final d_2 client;
    private final j sku;

    /**
     * params is dropped; Play billing passes it to the store.
     */
    public i0(d_2 client, f params, j sku) {
        this.client = client;
        this.sku = sku;
    }

    @Override public Bundle call() {
        return d_2.buyBundle(client, sku);
    }
}
