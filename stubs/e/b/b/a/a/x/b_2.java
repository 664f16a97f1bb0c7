// Stand-in for AdMob's initialisation status (ads never reach a network here).
package e.b.b.a.a.x;

public class b_2 {}
