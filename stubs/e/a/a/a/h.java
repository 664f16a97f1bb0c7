/* Stand-in for Play billing's Purchase: the purchase's JSON. */
package e.a.a.a;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class h {
    public JSONObject c;

    public h(String json) throws JSONException {
        c = new JSONObject(json);
    }

    @Override public String toString() {
        return "Purchase. Json: " + c;
    }

    /** Stand-in for Purchase.PurchasesResult: a result and the purchases (null on failure). */
    public static class a {
        public List<h> a;
        public g b;

        public a(g result, List<h> purchases) {
            b = result;
            a = purchases;
        }
    }
}
