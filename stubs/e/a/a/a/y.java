/* Stand-in for Play billing's broadcast manager: the context and the purchases receiver. */
package e.a.a.a;

import android.content.Context;

public class y {
    public Context a;
    public z b;

    public y(Context context, i purchasesListener) {
        a = context;
        b = new z(this, purchasesListener);
    }
}
