// Stand-in for the support library's static error log.
package c.b.k.k;

import android.util.Log;

public class i {
    public static void e(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
