// Stand-in for Play review's review request: completes the task with a ReviewInfo.
package e.b.b.b.a.e;

import com.google.android.play.core.review.ReviewInfo;

import e.b.b.b.a.g.n;

public class e_2 implements Runnable {
    private final n source;

    public e_2(g service, n requestSource, n resultSource) {
        source = resultSource;
    }

    @Override public void run() {
        // Succeeds at once; Play asks its store service instead.
        source.a.b(new ReviewInfo());
    }
}
