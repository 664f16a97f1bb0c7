/*
 * Cancels the delete dialog and leaves the table and its table_name row untouched; cancel() also
 * fires any cancel listener the dialog has.
 */
package dictionary.app;

import android.content.DialogInterface;

import obteria.buildowndictionary.MainActivity;

// "Cancel" of the delete dialog
public class DeleteCancelListener implements DialogInterface.OnClickListener {

    public DeleteCancelListener(MainActivity activity) {
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
