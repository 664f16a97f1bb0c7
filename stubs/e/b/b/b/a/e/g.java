// Stand-in for Play review's review service: runs requests in place and logs.
package e.b.b.b.a.e;

import android.content.Context;
import android.util.Log;

public class g {
    public final Runner a = new Runner();
    public final String b;
    public static final Logger c = new Logger();

    public g(Context context) {
        b = context.getPackageName();
    }

    public static class Runner {
        public void a(e_2 request) {
            // Runs in place; Play queues it for its bound service.
            request.run();
        }
    }

    public static class Logger {
        public void a(int priority, String format, Object[] args) {
            Log.println(priority, "PlayCore", String.format(format, args));
        }
    }
}
