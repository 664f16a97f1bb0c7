// Stand-in for Play Core's task completion listener.
package e.b.b.b.a.g;

public interface a {
    void a(r task);
}
