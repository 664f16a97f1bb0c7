// Stand-in for Play Core's queued listener: a listener and the executor it runs on.
package e.b.b.b.a.g;

import java.util.concurrent.Executor;

public class g {
    final Executor a;
    final a b;

    public g(Executor executor, a listener) {
        a = executor;
        b = listener;
    }
}
