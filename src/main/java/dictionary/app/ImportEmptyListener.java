/*
 * Closes the alert saying the import directory has no files; pressing OK does nothing else.
 */
package dictionary.app;

import android.content.DialogInterface;

import obteria.buildowndictionary.MainActivity;

// OK of the "Import Directory Empty" alert
public class ImportEmptyListener implements DialogInterface.OnClickListener {

    public ImportEmptyListener(MainActivity activity) {
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
