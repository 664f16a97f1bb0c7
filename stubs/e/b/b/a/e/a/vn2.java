// Stand-in for AdMob's interstitial delegate: e_3 tells whether an ad is loaded.
package e.b.b.a.e.a;

import android.os.RemoteException;

public class vn2 {
    public State e_3 = new State();

    public static class State {
        public boolean loaded;

        public boolean V() throws RemoteException {
            return loaded;
        }
    }
}
