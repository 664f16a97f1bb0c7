/*
 * Handles a tap on a file in the import list. It registers a dictionary named after the file,
 * makes that dictionary's table, then hands both to the activity's ImportDictionaryTask. Each
 * failure undoes the steps before it and tells the user.
 */
package dictionary.app;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import obteria.buildowndictionary.MainActivity;

// A tapped file of the import list: its name less ".csv" names a new dictionary filled from it
public class ImportItemClickListener implements AdapterView.OnItemClickListener {

    public MainActivity activity;
    public Dialog dialog;

    public ImportItemClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        String name = (String) parent.getItemAtPosition(position);
        if (name.endsWith(".csv")) {
            // Strips the four-character extension, so Copy.csv gives Copy; any other name is used
            // whole.
            name = name.substring(0, name.length() - 4);
        }
        int id = activity.databaseHelper.addDictionary(name);
        // A result of -1 means the row was not inserted, as happens when the name already exists;
        // the list closes and the name-taken alert runs nothing afterwards.
        if (id == -1) {
            dialog.dismiss();
            RenameConfirmListener.showNameTaken(activity, "Import Dictionary Failed", null);
            return;
        }
        String table = "table" + id;
        if (activity.databaseHelper.createDictionaryTable(table)) {
            dialog.dismiss();
            activity.new ImportDictionaryTask(name, table).execute();
        } else {
            // Removes the row just added so that no name is left registered without a table; the
            // list stays open for another try.
            activity.databaseHelper.removeDictionary(id);
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Error! Please try again!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
