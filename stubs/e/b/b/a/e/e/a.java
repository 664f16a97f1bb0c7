/* Stand-in for Play billing's logging helper (kept short names): logs and reads result bundles. */
package e.b.b.a.e.e;

import android.os.Bundle;
import android.util.Log;

public class a {
    public static void a(String tag, String message) {
        // Logs every time, unlike Play billing, which checks Log.isLoggable first.
        Log.v(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    /** The bundle's "RESPONSE_CODE": 6 (error) for no bundle, 0 (OK) when the code is missing. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            b(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    /** The bundle's "DEBUG_MESSAGE", "" when none. */
    public static String b(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
