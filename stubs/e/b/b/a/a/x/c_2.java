// Stand-in for AdMob's initialisation listener.
package e.b.b.a.a.x;

public interface c_2 {
    void a(b_2 status);
}
