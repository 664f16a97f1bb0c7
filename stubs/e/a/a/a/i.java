/* Stand-in for Play billing's PurchasesUpdatedListener. */
package e.a.a.a;

import java.util.List;

public interface i {
    void a(g billingResult, List<h> purchases);
}
