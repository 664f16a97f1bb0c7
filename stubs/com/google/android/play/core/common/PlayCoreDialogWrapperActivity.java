// Stand-in for Play Core's dialog host activity: no store UI exists here, so it closes at once.
package com.google.android.play.core.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class PlayCoreDialogWrapperActivity extends Activity {
    // Nothing to prepare without a store.
    public static void a(Context context) {}

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
