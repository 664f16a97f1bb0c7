// Stand-in for Play Core's task: a result and a queue of listeners run once it is complete.
package e.b.b.b.a.g;

import java.util.ArrayList;
import java.util.List;

public class r {
    public final Queue b = new Queue();
    private boolean complete, successful;
    private Object result;

    public boolean e() {
        return successful;
    }

    public Object c() {
        return result;
    }

    // Completes the task successfully and runs the queued listeners.
    public synchronized void b(Object value) {
        result = value;
        successful = true;
        complete = true;
        a();
    }

    // Runs each queued listener once, on its executor, when the task is complete.
    public synchronized void a() {
        if (complete) {
            for (g listener : b.take()) {
                listener.a.execute(() -> listener.b.a(this));
            }
        }
    }

    public static class Queue {
        private final List<g> listeners = new ArrayList<>();

        public synchronized void a(g listener) {
            listeners.add(listener);
        }

        synchronized List<g> take() {
            List<g> taken = new ArrayList<>(listeners);
            listeners.clear();
            return taken;
        }
    }
}
