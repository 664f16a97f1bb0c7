// Stand-in for Play review's review info.
package com.google.android.play.core.review;

public class ReviewInfo {}
