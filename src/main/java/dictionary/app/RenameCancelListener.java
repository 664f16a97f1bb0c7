/*
 * Cancels the rename dialog without writing to table_name; unlike a confirmed rename, it leaves
 * actionLayout as it was.
 */
package dictionary.app;

import android.app.Dialog;
import android.view.View;

import obteria.buildowndictionary.MainActivity;

// Cancel of the rename dialog
public class RenameCancelListener implements View.OnClickListener {

    public Dialog dialog;

    public RenameCancelListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        dialog.cancel();
    }
}
