// Stand-in for Play Core's task source.
package e.b.b.b.a.g;

public class n {
    public final r a = new r();
}
