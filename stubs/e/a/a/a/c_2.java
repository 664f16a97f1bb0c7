/* Stand-in for Play billing's BillingClient (kept short name): the client's abstract face. */
package e.a.a.a;

public abstract class c_2 {
    /** True when the client is connected to the billing service. */
    public abstract boolean a();
}
