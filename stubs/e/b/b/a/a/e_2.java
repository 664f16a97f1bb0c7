// Stand-in for AdMob's ad request and its builder.
package e.b.b.a.a;

public class e_2 {
    public static class a {
        public e_2 a() {
            return new e_2();
        }
    }
}
