/* Stand-in for Play billing's AcknowledgePurchaseParams. */
package e.a.a.a;

public class a {
    /** The purchase token. */
    public String a;

    public a(Object unused) {
    }
}
