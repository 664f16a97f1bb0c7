/* Stand-in for Play billing's SkuDetails: the product's JSON. */
package e.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class j {
    /** The original JSON. */
    public String a;
    private final JSONObject json;

    public j(String originalJson) throws JSONException {
        a = originalJson;
        json = new JSONObject(originalJson);
    }

    public String a() {
        return json.optString("productId");
    }

    public String b() {
        return json.optString("type");
    }

    public String c() {
        return json.optString("packageName");
    }

    public String d() {
        return json.optString("skuDetailsToken");
    }

    @Override public String toString() {
        return "SkuDetails: " + a;
    }
}
