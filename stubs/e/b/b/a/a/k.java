// Stand-in for AdMob's interstitial ad: a load simply succeeds, a shown ad closes at once.
package e.b.b.a.a;

import android.content.Context;

import e.b.b.a.e.a.vn2;

public class k {
    public final vn2 a = new vn2();
    public String unitId;
    public int loads, shows;
    private c_2 listener;

    public k(Context context) {}

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void a(e_2 request) {
        loads++;
        a.e_3.loaded = true;
    }

    public void a() {
        if (!a.e_3.loaded) {
            return;
        }
        shows++;
        a.e_3.loaded = false;
        if (listener != null) {
            listener.n();
        }
    }
}
