/*
 * Writes the name typed into nameEditText to the table_name row that holds oldName, then closes
 * the rename dialog. If the update throws a constraint error, it shows the shared name-taken
 * alert, whose OK reopens the rename dialog for another try. If the update succeeds, it refreshes
 * the activity's list and hides actionLayout. ImportItemClickListener also uses showNameTaken,
 * with no follow-up.
 */
package dictionary.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import obteria.buildowndictionary.MainActivity;

// OK of the rename dialog: renames the dictionary's row in table_name
public class RenameConfirmListener implements View.OnClickListener {

    public MainActivity activity;
    public EditText nameEditText;
    public String oldName;
    public Dialog dialog;

    public RenameConfirmListener(MainActivity activity, EditText nameEditText, String oldName, Dialog dialog) {
        this.activity = activity;
        this.nameEditText = nameEditText;
        this.oldName = oldName;
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        ContentValues values = new ContentValues();
        values.put("name", nameEditText.getText().toString());
        SQLiteDatabase db = activity.databaseHelper.getWritableDatabase();
        boolean taken = false;
        try {
            // The row is found by oldName, and only the name column changes, so the dictionary's
            // table keeps its own name.
            db.update("table_name", values, "name=?", new String[]{oldName});
        } catch (SQLiteConstraintException ex) {
            taken = true;
        }
        db.close();
        // The dialog is dismissed in both cases; the failure path builds a fresh rename dialog
        // instead of keeping this one open.
        dialog.dismiss();
        if (taken) {
            // OK reopens the rename dialog; selectedPosition still names the same row
            showNameTaken(activity, "Rename Dictionary Failed", () -> activity.onRenameDictionaryClick(null));
        } else {
            activity.refreshDictionaryList();
            activity.actionLayout.setVisibility(View.GONE);
        }
    }

    // Tells the user a dictionary name is taken, as MainActivity's create dialog does; OK then runs next
    static void showNameTaken(MainActivity activity, String title, final Runnable next) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(title);
        alertDialog.setMessage("Please choose another name for the dictionary!");
        // Because the alert is cancelable, back or a tap outside closes it without running next;
        // only OK continues.
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (next != null) {
                            next.run();
                        }
                    }
                });
        alertDialog.show();
    }
}
