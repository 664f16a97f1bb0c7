/* Stand-in for Play billing's BillingResult: a response code and a debug message. */
package e.a.a.a;

public class g {
    public int a;
    public String b;

    public static a a() {
        return new a();
    }

    @Override public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }

    /** The builder. */
    public static class a {
        public int a;
        public String b = "";

        public g a() {
            g result = new g();
            result.a = a;
            result.b = b;
            return result;
        }
    }
}
