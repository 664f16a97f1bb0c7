/* Stand-in for Play billing's BillingFlowParams: plain fields the caller fills. */
package e.a.a.a;

import java.util.ArrayList;

public class f {
    public boolean a;
    public String b, c, d, e;
    public int f;
    public ArrayList g;
    public boolean h;

    public f(Object unused) {
    }
}
