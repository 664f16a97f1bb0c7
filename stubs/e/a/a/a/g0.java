/* Stand-in for Play billing's acknowledge timeout: the listener gets the timeout result. */
package e.a.a.a;

public class g0 implements Runnable {
    private final b_2 listener;

    public g0(b_2 listener) {
        this.listener = listener;
    }

    @Override public void run() {
        listener.a(v.n);
    }
}
