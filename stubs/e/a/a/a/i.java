package e.a.a.a;

import java.util.List;

/** Stand-in for Play billing's PurchasesUpdatedListener. */
public interface i {
    void a(g billingResult, List<h> purchases);
}
