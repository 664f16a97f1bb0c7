/*
 * Cancels the import file list dialog it was given, so no dictionary is created; cancel() also
 * fires any cancel listener set on that dialog.
 */
package dictionary.app;

import android.app.Dialog;
import android.view.View;

import obteria.buildowndictionary.MainActivity;

// Cancel of the import file list
public class ImportCancelListener implements View.OnClickListener {

    public Dialog dialog;

    public ImportCancelListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        dialog.cancel();
    }
}
