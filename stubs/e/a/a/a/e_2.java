package e.a.a.a;

/** Stand-in for Play billing's BillingClientStateListener: told the billing setup's result. */
public interface e_2 {
    void a(g billingResult);
}
