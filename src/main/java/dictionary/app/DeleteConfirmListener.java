/*
 * Deletes one dictionary when its confirm button is pressed. It drops the quoted table, removes
 * the table_name row with the matching name and closes the database, then hides actionLayout and
 * asks the activity to rebuild its list.
 */
package dictionary.app;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import obteria.buildowndictionary.MainActivity;

// "Yes" of the delete dialog: drops the dictionary's table and its table_name row
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public MainActivity activity;
    public String table;
    public String name;

    public DeleteConfirmListener(MainActivity activity, String table, String name) {
        this.activity = activity;
        this.table = table;
        this.name = name;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        SQLiteDatabase db = activity.databaseHelper.getWritableDatabase();
        // IF EXISTS lets the table_name row still be removed when its table is already gone.
        db.execSQL("DROP TABLE IF EXISTS " + DictionaryDatabase.quote(table));
        db.delete("table_name", "name=?", new String[]{name});
        db.close();
        activity.actionLayout.setVisibility(View.GONE);
        activity.refreshDictionaryList();
        dialog.dismiss();
    }
}
