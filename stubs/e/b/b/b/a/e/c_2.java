// Stand-in for Play review's review manager: no store UI here, so a launched flow completes at once.
package e.b.b.b.a.e;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import e.b.b.b.a.g.r;

public class c_2 {
    public final g a;

    public c_2(g service) {
        a = service;
    }

    public r a(Activity activity, ReviewInfo info) {
        g.c.a(4, "launchReviewFlow (%s)", new Object[]{a.b});
        r flow = new r();
        flow.b(null);
        return flow;
    }
}
