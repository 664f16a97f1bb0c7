/*
 * Stand-in for Play billing's BillingClientImpl (kept short names). It answers unpaid: no store is
 * reached; owned purchases come from ownedPurchases, which nothing fills but a test.
 */
package e.a.a.a;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class d_2 extends c_2 {
    /**
     * The store's record of owned purchases, shared by every client: empty unless a test adds
     * one. A test that adds must clear it again.
     */
    public static final List<h> ownedPurchases = Collections.synchronizedList(new ArrayList<h>());

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int a_4 = 0;
    public y d;
    public ServiceConnection h;
    public Context f;
    public Context e_3;
    /** Library version. */
    public String b = "3.0.3";
    /** Pending purchases enabled. */
    public boolean n;
    /** Capabilities: subscriptions, subscription update, extra buy params, multi-item, pending. */
    public boolean i = true, j = true, l = true, r = true, s = true;
    /** Account name. */
    public String u;
    private ExecutorService executor;

    public d_2(boolean enablePendingPurchases, Context context, i purchasesListener) {
        f = context;
        e_3 = context;
        n = enablePendingPurchases;
        d = new y(context, purchasesListener);
    }

    @Override public boolean a() {
        return a_4 == 2;
    }

    /** Runs the callable off the main thread; past the timeout, onTimeout runs on the main thread. */
    public Future<?> a(Callable<?> callable, long timeout, final Runnable onTimeout) {
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool(task -> {
                    Thread thread = new Thread(task, "BillingClient");
                    thread.setDaemon(true);
                    return thread;
                });
            }
        }
        final Future<?> future = executor.submit(callable);
        if (onTimeout != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    e.b.b.a.e.e.a.b("BillingClient", "Async task is taking too long, cancel it!");
                    onTimeout.run();
                }
            }, timeout);
        }
        return future;
    }

    /** The result for a call that could not be made. */
    public g b() {
        return (a_4 == 0 || a_4 == 3) ? v.m : v.k;
    }

    /** Hands a result to the purchases listener. */
    public void a(g result) {
        d.b.a_4.a(result, null);
    }

    /** The product details for the ids asked (none when disconnected). */
    public List<j> querySkuDetails(String type, List<String> ids) {
        // Play billing asks the store and gets titles and prices; here each entry is built from
        // the id and type alone.
        List<j> details = new ArrayList<>();
        if (!a()) {
            return details;
        }
        for (String id : ids) {
            try {
                details.add(new j(new JSONObject().put("productId", id).put("type", type)
                        .put("packageName", f.getPackageName()).put("skuDetailsToken", "token-" + id).toString()));
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return details;
    }

    /** The buy bundle for a product: code 0 and a PendingIntent that no store can fulfil. */
    static Bundle buyBundle(d_2 client, j sku) {
        Intent intent = new Intent(client.e_3, ProxyBillingActivity.class).putExtra("productId", sku.a());
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(client.e_3, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** The billing service connection: connected it tells the setup listener code 0. */
    public class a implements ServiceConnection {
        private final e_2 listener;

        public a(e_2 listener, Object unused) {
            this.listener = listener;
        }

        /**
         * Play billing first asks the service what it supports and reports that; here code 0 goes
         * out at once.
         */
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            e.b.b.a.e.e.a.a("BillingClient", "Billing service connected.");
            a_4 = 2;
            listener.a(v.l);
        }

        /**
         * Play billing also tells the setup listener of the disconnect; here only the state
         * changes.
         */
        @Override public void onServiceDisconnected(ComponentName name) {
            e.b.b.a.e.e.a.b("BillingClient", "Billing service disconnected.");
            a_4 = 0;
        }
    }
}
