/* Stand-in for Play billing's BillingClientStateListener: told the billing setup's result. */
package e.a.a.a;

public interface e_2 {
    void a(g billingResult);
}
