// Stand-in for AdMob's ad listener; n() is called when an ad closes.
package e.b.b.a.a;

public class c_2 {
    public void n() {}
}
