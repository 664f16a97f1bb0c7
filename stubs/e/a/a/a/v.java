/* Stand-in for Play billing's fixed results (kept short names). */
package e.a.a.a;

public class v {
    public static final g b = of(-2, "Pending purchases are not enabled for this client.");
    public static final g c = of(3, "Billing service unavailable on device.");
    public static final g d = of(5, "Client is already in the process of connecting to billing service.");
    public static final g g_2 = of(5, "Invalid SKU type.");
    public static final g h = of(-2, "Client does not support extra params.");
    public static final g i = of(-2, "Client does not support offer id tokens.");
    public static final g j = of(5, "Invalid purchase token.");
    public static final g k = of(6, "An internal error occurred.");
    public static final g l = of(0, "");
    public static final g m = of(-1, "Service disconnected.");
    public static final g n = of(-3, "Timeout communicating with service.");
    public static final g o = of(-2, "Client does not support subscriptions.");
    public static final g p = of(-2, "Client does not support subscriptions update.");
    public static final g q = of(-2, "Client does not support multi-item purchases.");

    private static g of(int code, String message) {
        g.a builder = g.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
