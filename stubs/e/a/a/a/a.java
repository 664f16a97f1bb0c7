package e.a.a.a;

/** Stand-in for Play billing's AcknowledgePurchaseParams. */
public class a {
    /** The purchase token. */
    public String a;

    public a(Object unused) {
    }
}
