package e.a.a.a;

/** Stand-in for Play billing's BillingClient (kept short name): the client's abstract face. */
public abstract class c_2 {
    /** True when the client is connected to the billing service. */
    public abstract boolean a();
}
