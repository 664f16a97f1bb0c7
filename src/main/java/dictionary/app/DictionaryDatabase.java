/*
 * Wraps the SQLite file dictionaries.db, where table_name maps each dictionary name to an id and a
 * dictionary's words sit in a table whose name callers build as "table" plus that id. Every method
 * opens its own connection and closes it before returning, so no handle is held between calls, and
 * query results are copied into plain lists and maps before the close. Table names are spliced
 * into SQL through quote(), while words, names and ids travel as bound arguments or ContentValues.
 */
package dictionary.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

// The app's database: table_name lists the dictionaries, each one's words live in "table"+id.
public class DictionaryDatabase extends SQLiteOpenHelper {

    public DictionaryDatabase(Context context) {
        super(context, "dictionaries.db", null, 1);
    }

    // table_name is created by MainActivity on its first launch (that is how it detects one)
    @Override public void onCreate(SQLiteDatabase db) {
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Table names cannot be bound as parameters, so they are quoted as identifiers
    static String quote(String table) {
        // Wraps the name in double quotes and doubles any quote inside it, so table1 becomes
        // "table1" and it"s becomes "it""s", and the name cannot end the identifier early.
        return "\"" + table.replace("\"", "\"\"") + "\"";
    }

    // New row in table_name; its id, or -1 when the name is taken
    public int addDictionary(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        SQLiteDatabase db = getWritableDatabase();
        // insert returns the new rowid, or -1 when the row is not inserted, and the cast keeps
        // that -1.
        long id = db.insert("table_name", null, values);
        db.close();
        return (int) id;
    }

    // Takes back a table_name row whose table could not be made
    public void removeDictionary(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("table_name", "id=?", new String[]{String.valueOf(id)});
        db.close();
    }

    public boolean createDictionaryTable(String tableName) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // There is no IF NOT EXISTS, so an existing table raises SQLiteException and the
            // method returns false; marked defaults to 0, so words added by addWord start
            // unmarked.
            db.execSQL("CREATE TABLE " + quote(tableName)
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, translation TEXT, marked INTEGER DEFAULT 0)");
            return true;
        } catch (SQLiteException ex) {
            return false;
        } finally {
            // Runs after either return, so the connection is closed on success and on failure
            // alike.
            db.close();
        }
    }

    // By word or by time added (id); marked rows left out when hideMarked
    public ArrayList<HashMap<String, String>> getWords(String table, boolean sortAlphabetically, boolean hideMarked) {
        // For example, hideMarked true with sortAlphabetically false gives SELECT * FROM "table1"
        // WHERE marked != 1 ORDER BY id, which lists words in the order they were added.
        return query("SELECT * FROM " + quote(table) + (hideMarked ? " WHERE marked != 1" : "")
                + " ORDER BY " + (sortAlphabetically ? "word" : "id"), null);
    }

    // Rows whose word or translation contains text
    public ArrayList<HashMap<String, String>> searchWords(String table, String text) {
        // The same pattern fills both placeholders; for example, text "at" becomes %at%, which
        // matches "cat" in either column.
        String like = "%" + text + "%";
        return query("SELECT * FROM " + quote(table) + " WHERE word LIKE ? OR translation LIKE ? ORDER BY id",
                new String[]{like, like});
    }

    // Each row as a map of "id", "word", "translation", "marked"
    ArrayList<HashMap<String, String>> query(String sql, String[] args) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(sql, args);
        // Returns an empty list when nothing matches; getColumnIndexOrThrow throws if the result
        // lacks any of the four columns, so sql must select all of them.
        while (c.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(c.getInt(c.getColumnIndexOrThrow("id"))));
            map.put("word", c.getString(c.getColumnIndexOrThrow("word")));
            map.put("translation", c.getString(c.getColumnIndexOrThrow("translation")));
            map.put("marked", String.valueOf(c.getInt(c.getColumnIndexOrThrow("marked"))));
            rows.add(map);
        }
        c.close();
        db.close();
        return rows;
    }

    // true when a row changed
    public boolean setMarked(String table, int marked, int id) {
        ContentValues values = new ContentValues();
        values.put("marked", marked);
        SQLiteDatabase db = getWritableDatabase();
        // update returns how many rows matched the id, so an unknown id gives 0 and the method
        // returns false.
        int changed = db.update(quote(table), values, "id=?", new String[]{String.valueOf(id)});
        db.close();
        return changed > 0;
    }

    // The new word's id, or -1 on failure
    public int addWord(String table, String word, String translation) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("translation", translation);
        SQLiteDatabase db = getWritableDatabase();
        try {
            return (int) db.insert(quote(table), null, values);
        } catch (SQLiteException ex) {
            return -1;
        } finally {
            db.close();
        }
    }
}
