// Stand-in for the support library's permission check, handed to the platform.
package c.f.e;

import android.content.Context;

public class a {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
