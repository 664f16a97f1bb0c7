// Stand-in for the support library's permission request, handed to the platform.
package c.f.d;

import android.app.Activity;

public class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
