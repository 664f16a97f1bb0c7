/* Stand-in for Play billing's AcknowledgePurchaseResponseListener. */
package e.a.a.a;

public interface b_2 {
    void a(g billingResult);
}
