// Stand-in for AdMob's banner view: a plain grey bar; a load simply succeeds.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import e.b.b.a.a.e_2;

public class AdView extends View {
    public boolean loaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void a(e_2 request) {
        loaded = true;
    }
}
