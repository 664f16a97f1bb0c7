/*
 * Closes the alert shown after a dictionary is written to the device; dismiss() runs no cancel
 * listener.
 */
package dictionary.app;

import android.content.DialogInterface;

import obteria.buildowndictionary.MainActivity;

// OK of the "Saved To Device" alert
public class ExportDoneListener implements DialogInterface.OnClickListener {

    public ExportDoneListener(MainActivity activity) {
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
