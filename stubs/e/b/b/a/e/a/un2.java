// Stand-in for AdMob's shared ads client: initialising simply succeeds (no network here).
package e.b.b.a.e.a;

import android.content.Context;

import e.b.b.a.a.x.b_2;
import e.b.b.a.a.x.c_2;

public class un2 {
    private static final un2 instance = new un2();
    public boolean initialized;

    public static un2 c() {
        return instance;
    }

    public void a(Context context, String appId, c_2 listener) {
        // Reports success at once, unlike AdMob, which initialises adapters asynchronously.
        initialized = true;
        if (listener != null) {
            listener.a(new b_2());
        }
    }
}
