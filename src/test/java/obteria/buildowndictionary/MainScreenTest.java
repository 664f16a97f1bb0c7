/*
 * Exercises the dictionary list screen under Robolectric through the activity's click handlers and
 * the dialogs and toasts they produce. Results are checked against activity.dictionaryNames,
 * activity.tableNames and the database. The static helpers are shared: launch seeds isPremium
 * before starting, create fills in and confirms the create dialog, longTap selects a row, and
 * importFile waits for the import's toast. Tests act on the dialog shown most recently, so the
 * steps must run in the order a user would take them.
 */
package obteria.buildowndictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static MainActivity launch(boolean premium) {
        RuntimeEnvironment.getApplication().getSharedPreferences("buildowndictionary_pref", 0)
                .edit().putBoolean("isPremium", premium).commit();
        return StartTest.launch().get();
    }

    static void create(MainActivity activity, String name) {
        activity.onCreateDictionaryClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_editText)).setText(name);
        dialog.findViewById(R.id.ok_button).performClick();
        // Drains the main looper so work posted by the OK click has run before the caller asserts.
        idle();
    }

    static void longTap(MainActivity activity, int position) {
        ListView list = activity.dictionaryListView;
        // Builds the row's view from the adapter and calls the long-click listener directly
        // instead of simulating a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int wordCount(MainActivity activity, String table) {
        // Unsorted and with marked rows included, so the count covers every row of the table.
        return activity.databaseHelper.getWords(table, false, false).size();
    }

    @Test
    public void createOpenAndSelect() {
        MainActivity activity = launch(false);
        create(activity, "German");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("German"), activity.dictionaryNames);
        // tableNames runs parallel to dictionaryNames, so index 0 gives the new dictionary's
        // table, which starts with no words.
        assertEquals(0, wordCount(activity, activity.tableNames.get(0)));
        assertEquals("Select a dictionary from the list to open:", activity.descriptionTextView.getText().toString());

        activity.dictionaryListView.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("German", open.getStringExtra("DICTIONARY_NAME"));
        assertEquals(activity.tableNames.get(0), open.getStringExtra("TABLE_NAME"));
        // The default of true means this passes only if the activity put is_premium as false
        // explicitly.
        assertFalse(open.getBooleanExtra("is_premium", true));
        SecondMainActivity words = Robolectric.buildActivity(SecondMainActivity.class, open).setup().get();
        assertEquals("German", words.dictNameTextView.getText().toString());

        longTap(activity, 0);
        assertEquals(View.VISIBLE, activity.actionLayout.getVisibility());
        // A long tap shows actionLayout and paints the selected row in the highlight colour.
        assertEquals(0xFFEEE8AA, ((ColorDrawable) activity.selectedRow.getBackground()).getColor());
    }

    @Test
    public void takenNameIsToldAndTheDialogComesAgain() {
        MainActivity activity = launch(false);
        create(activity, "German");
        Dialog first = ShadowDialog.getLatestDialog();
        // The repeated name takes the name-taken path. Its OK must open a new create dialog rather
        // than show the first one again, and the list must keep one entry.
        create(activity, "German");
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Create Dictionary Failed", shadowOf(failed).getTitle().toString());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());
        assertEquals(1, activity.dictionaryNames.size());
    }

    @Test
    public void deleteAndCancel() {
        MainActivity activity = launch(false);
        create(activity, "German");
        String table = activity.tableNames.get(0);
        longTap(activity, 0);
        activity.onDeleteDictionaryClick(null);
        // The negative button only cancels. The positive button must also drop the table, which
        // the sqlite_master lookup confirms by finding no object with that name.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, activity.dictionaryNames.size());

        activity.onDeleteDictionaryClick(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, activity.dictionaryNames.size());
        assertEquals(View.GONE, activity.actionLayout.getVisibility());
        SQLiteDatabase db = activity.databaseHelper.getReadableDatabase();
        assertEquals(0, db.rawQuery("SELECT name FROM sqlite_master WHERE name=?", new String[]{table}).getCount());
        db.close();
    }

    @Test
    public void renameCancelAndTakenName() {
        MainActivity activity = launch(false);
        create(activity, "German");
        create(activity, "Spanish");
        longTap(activity, 0);
        activity.onRenameDictionaryClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        idle();
        assertEquals(Arrays.asList("German", "Spanish"), activity.dictionaryNames);

        activity.onRenameDictionaryClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rename dialog opens already filled with the selected dictionary's current name.
        assertEquals("German", ((EditText) dialog.findViewById(R.id.name_editText)).getText().toString());
        ((EditText) dialog.findViewById(R.id.name_editText)).setText("Spanish");
        dialog.findViewById(R.id.ok_button).performClick();
        idle();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please choose another name for the dictionary!", shadowOf(failed).getMessage().toString());
        assertEquals(Arrays.asList("German", "Spanish"), activity.dictionaryNames);

        // OK on the failure alert reopens the rename dialog for the same row, so the next valid
        // name replaces German in place and actionLayout hides.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_editText)).setText("Austrian");
        dialog.findViewById(R.id.ok_button).performClick();
        idle();
        assertEquals(Arrays.asList("Austrian", "Spanish"), activity.dictionaryNames);
        assertEquals(View.GONE, activity.actionLayout.getVisibility());
    }

    @Test
    public void exportAndImportNeedPremium() {
        MainActivity activity = launch(false);
        create(activity, "German");
        longTap(activity, 0);
        activity.onExportDictionaryClick(null);
        assertEquals("Premium purchase required to access this feature!", ShadowToast.getTextOfLatestToast());
        // Neither action goes ahead for a non-premium user: the export writes no file, and both
        // show the premium toast.
        assertFalse(new File(activity.dictionaryDirectory, "German.csv").exists());
        ShadowToast.reset();
        activity.onImportDictionaryClick(null);
        assertEquals("Premium purchase required to access this feature!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportThenImportAnotherCopy() throws Exception {
        MainActivity activity = launch(true);
        // With no files in the directory, the import shows an alert instead of the file list.
        activity.onImportDictionaryClick(null);
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Import Directory Empty", shadowOf(empty).getTitle().toString());
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(empty.isShowing());

        create(activity, "German");
        activity.databaseHelper.addWord(activity.tableNames.get(0), "Haus", "house");
        activity.databaseHelper.addWord(activity.tableNames.get(0), "Katze", "cat");
        longTap(activity, 0);
        activity.onExportDictionaryClick(null);
        File file = new File(activity.dictionaryDirectory, "German.csv");
        // Each exported word is one line of two double-quoted fields, in the order the words were
        // added.
        assertEquals(Arrays.asList("\"Haus\",\"house\"", "\"Katze\",\"cat\""), Files.readAllLines(file.toPath()));
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved To Device", shadowOf(saved).getTitle().toString());
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(saved.isShowing());

        // The file is renamed so the import yields a new name, since German is already taken and
        // would hit the name-taken alert.
        assertTrue(file.renameTo(new File(activity.dictionaryDirectory, "Copy.csv")));
        activity.onImportDictionaryClick(null);
        Dialog list = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.cancel_button).performClick();
        idle();
        assertFalse(list.isShowing());
        importFile(activity, "Copy.csv");
        assertEquals("Imported successfully!", ShadowToast.getTextOfLatestToast());
        // The imported Copy comes first in both lists, so tableNames index 0 is its table, holding
        // both words.
        assertEquals(Arrays.asList("Copy", "German"), activity.dictionaryNames);
        assertEquals(2, wordCount(activity, activity.tableNames.get(0)));
    }

    static void tapFile(MainActivity activity, String name) {
        activity.onImportDictionaryClick(null);
        ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.file_listView);
        // getPosition finds the file's row in the adapter, so the tap does not depend on the
        // listing order.
        files.performItemClick(null, ((android.widget.ArrayAdapter<String>) files.getAdapter()).getPosition(name), 0);
    }

    static void importFile(MainActivity activity, String name) throws InterruptedException {
        // Reset so that a null latest toast means the import has not reported yet.
        ShadowToast.reset();
        tapFile(activity, name);
        // Polls up to 100 times at 50 ms, for about 5 seconds in all, draining the looper each
        // time, because the import reports its result by a toast that comes later.
        for (int wait = 0; wait < 100 && ShadowToast.getTextOfLatestToast() == null; wait++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void importOfABadRowFailsAndPlainRowsAreSkipped() throws Exception {
        MainActivity activity = launch(true);
        new File(activity.dictionaryDirectory).mkdirs();
        Files.write(new File(activity.dictionaryDirectory, "Plain.csv").toPath(),
                Arrays.asList("cat,Katze", "\"dog\",\"Hund\"", "", "bird,\"Vogel\""));
        // A single quoted field followed by a bare x makes the import report the error toast.
        Files.write(new File(activity.dictionaryDirectory, "Bad.csv").toPath(), Arrays.asList("\"one\"", "x"));
        importFile(activity, "Plain.csv");
        assertEquals("Imported successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, wordCount(activity, activity.tableNames.get(0)));
        importFile(activity, "Bad.csv");
        assertEquals("Error while importing data from the file!", ShadowToast.getTextOfLatestToast());
        // Plain already exists from the first import, so tapping it again stops at the name-taken
        // alert.
        tapFile(activity, "Plain.csv");
        assertEquals("Please choose another name for the dictionary!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void parseCsvLineSplitsQuotedAndPlainRows() {
        MainActivity activity = launch(false);
        // Quoted fields keep their quotes, and a comma inside quotes does not split a field, so
        // this line gives two fields.
        assertEquals(Arrays.asList("\"cat\"", "\"Katze, die\""), activity.parseCsvLine("\"cat\",\"Katze, die\""));
        // An empty field between quoted fields is dropped but one between plain fields is kept,
        // and a trailing comma adds no field.
        assertEquals(Arrays.asList("\"a\"", "\"b\""), activity.parseCsvLine("\"a\",,\"b\""));
        assertEquals(Arrays.asList("a", "", "b"), activity.parseCsvLine("a,,b"));
        assertEquals(Arrays.asList("a", "b"), activity.parseCsvLine("a,b,"));
    }

    @Test
    public void firstLaunchRegistersAnOlderInstallsTables() {
        SQLiteDatabase db = new dictionary.app.DictionaryDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The older table is made before table_name exists; SQL doubles the quote inside the
        // literal, so the table's name is it's.
        db.execSQL("CREATE TABLE 'it''s'(id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, translation TEXT, marked INTEGER)");
        db.execSQL("INSERT INTO 'it''s'(word, translation, marked) VALUES ('a', 'b', 0)");
        db.close();
        // The first launch registers that table under its own name, and its row is then found in
        // table1.
        MainActivity activity = launch(false);
        assertEquals(Arrays.asList("it's"), activity.dictionaryNames);
        assertEquals(Arrays.asList("table1"), activity.tableNames);
        assertEquals(1, wordCount(activity, "table1"));
    }
}
