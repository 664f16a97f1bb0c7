// Stand-in for AppCompat's activity base class.
package c.b.k;

public class h extends android.app.Activity {}
