package e.a.a.a;

/** Stand-in for Play billing's AcknowledgePurchaseResponseListener. */
public interface b_2 {
    void a(g billingResult);
}
