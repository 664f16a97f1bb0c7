/* Stand-in for Play billing's plain buy call: a buy bundle for the product (code 0, BUY_INTENT). */
package e.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class n implements Callable<Bundle> {
    private final d_2 client;
    private final j sku;

    /**
     * type is dropped; Play billing passes it to the store.
     */
    public n(d_2 client, j sku, String type) {
        this.client = client;
        this.sku = sku;
    }

    @Override public Bundle call() {
        return d_2.buyBundle(client, sku);
    }
}
