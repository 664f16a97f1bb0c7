/* Stand-in for Play billing's buy call with extra params: a buy bundle for the product (code 0, BUY_INTENT). */
package e.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class j0 implements Callable<Bundle> {
    private final d_2 client;
    private final j sku;

    /**
     * Keeps only client and sku; Play billing also sends type and params.
     */
    public j0(d_2 client, int apiVersion, j sku, String type, f params, Bundle extraParams) {
        this.client = client;
        this.sku = sku;
    }

    @Override public Bundle call() {
        return d_2.buyBundle(client, sku);
    }
}
