/*
 * Reaches SecondMainActivity as a user does: open() seeds MainActivity's database, taps its first
 * row and builds the screen from the intent that tap started. Helpers read rows through the list
 * adapter, fill the latest add or edit dialog and read the mark flag straight from the database.
 * Each test runs one action and checks the shown rows, count line, toasts and the preferences that
 * keep the sort and hide settings.
 */
package obteria.buildowndictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The word screen's jobs, reached as the app reaches them: a tap on MainActivity's row. */
@RunWith(RobolectricTestRunner.class)
public class WordScreenTest {
    SecondMainActivity a;

    /**
     * Holds isPremium and the screen's SORT_ALPHABETICALLY and HIDE_MARKED_ROWS; mode 0 is
     * MODE_PRIVATE.
     */
    static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("buildowndictionary_pref", 0);
    }

    // word, translation pairs go in through the database helper
    SecondMainActivity open(boolean premium, String... wt) {
        // Written before any activity is built, so the flag is already set whenever the screens
        // read it.
        if (premium) pref().edit().putBoolean("isPremium", true).commit();
        MainActivity m = StartTest.launch().get();
        String table = "table" + m.databaseHelper.addDictionary("French");
        m.databaseHelper.createDictionaryTable(table);
        // wt must have even length, since each step reads wt[i] and wt[i + 1].
        for (int i = 0; i < wt.length; i += 2) m.databaseHelper.addWord(table, wt[i], wt[i + 1]);
        // MainActivity loaded its list at launch, before this dictionary existed, so the list is
        // reloaded before the tap.
        m.refreshDictionaryList();
        m.dictionaryListView.performItemClick(null, 0, 0);
        // Robolectric records the intent instead of opening the activity, so the screen is built
        // from it here.
        Intent intent = shadowOf(m).getNextStartedActivity();
        return a = Robolectric.buildActivity(SecondMainActivity.class, intent).setup().get();
    }

    View row(int i) {
        return a.wordListView.getAdapter().getView(i, null, a.wordListView);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // the rows as shown: word/translation
    List<String> shown() {
        List<String> r = new ArrayList<>();
        ListAdapter ad = a.wordListView.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) r.add(text(row(i), R.id.word_txt) + "/" + text(row(i), R.id.translation_txt));
        return r;
    }

    String count() {
        return a.wordCountTextView.getText().toString();
    }

    View tap(int i) {
        // The clicked view is the one returned, so a test can see how the click restyled it.
        View v = row(i);
        a.wordListView.performItemClick(v, i, i);
        return v;
    }

    static int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    Dialog fill(String w, String t) {
        // Must follow the onAddClick or onEditClick that opened the dialog; returning the dialog
        // lets callers check whether OK closed it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.word_editText)).setText(w);
        ((EditText) d.findViewById(R.id.translation_editText)).setText(t);
        d.findViewById(R.id.ok_button).performClick();
        return d;
    }

    String marked(int i) {
        // Read from the database, so the value holds whatever the list shows; tests expect "0" or
        // "1".
        return a.dbHelper.getWords(a.tableName, false, false).get(i).get("marked");
    }

    @Test
    public void listShowsNameCountAndRows() {
        open(false);
        assertEquals("French", text(a.findViewById(android.R.id.content), R.id.dict_name_textView));
        // With no words the count line shows a hint, not a zero count.
        assertEquals("Tap the + button to add a word to the dictionary.", count());
        a.onAddClick(null);
        assertFalse(fill("chat", "cat").isShowing());
        assertEquals("1 word", count());
        a.onAddClick(null);
        // Surrounding spaces and double quotes are stripped before saving, so the row reads chien.
        fill("  \"chien\"  ", "dog");
        assertEquals("2 words", count());
        assertEquals(List.of("chat/cat", "chien/dog"), shown());
    }

    @Test
    public void addSelectsTheNewWordAndRefusesEmptyFields() {
        open(false, "b", "1", "d", "2");
        // Alphabetical order comes first, so the new word lands between the seeds at position 1,
        // where the selection must follow it.
        a.onSortClick(null);
        a.onAddClick(null);
        fill("c", "3");
        assertEquals(List.of("b/1", "c/3", "d/2"), shown());
        assertEquals(1, a.wordListView.getSelectedItemPosition());
        // Each of these is refused: an empty word, a translation of only two quotes, and one of
        // only spaces, since stripping leaves them empty.
        for (String[] bad : new String[][]{{"", "x"}, {"x", "\"\""}, {"x", "   "}}) {
            a.onAddClick(null);
            Dialog d = fill(bad[0], bad[1]);
            assertEquals("Some field is empty!", ShadowToast.getTextOfLatestToast());
            // A refused entry keeps the dialog open and the count at three.
            assertTrue(d.isShowing());
            assertEquals("3 words", count());
        }
    }

    @Test
    public void searchShowsMatchesByWordOrTranslationAndClearingRestores() {
        open(false, "pomme", "apple", "chat", "cat", "appareil", "device");
        // Selecting a row first shows the action bar, so the next check proves that a query hides
        // it.
        tap(0);
        // The match is by substring in either field: "app" hits apple, a translation, and
        // appareil, a word, but not chat.
        a.onQueryTextChange("app");
        assertEquals(View.GONE, a.wordActionLayout.getVisibility());
        assertEquals(List.of("pomme/apple", "appareil/device"), shown());
        assertEquals("2 words", count());
        a.onQueryTextChange("");
        assertEquals(3, shown().size());
        a.onQueryTextSubmit("cat");
        assertEquals(List.of("chat/cat"), shown());
        // A query with no match, then onClose, must still bring back every row and the full count.
        a.onQueryTextSubmit("zzz");
        a.onClose();
        assertEquals(3, shown().size());
        assertEquals("3 words", count());
    }

    @Test
    public void rowTapSelectsWordAndMarkNeedsPremium() {
        open(false, "chat", "cat", "chien", "dog");
        View r = tap(1);
        assertEquals(View.VISIBLE, a.wordActionLayout.getVisibility());
        // a scroll hands the highlighted row's view to another word, and the selected word a new one
        assertEquals(Color.WHITE, color(a.wordListView.getAdapter().getView(0, r, a.wordListView)));
        // The selected word's row is tinted wherever its view is built, so the tint follows the
        // word, not a recycled view.
        assertEquals(0xFFEEE8AA, color(row(1)));
        assertEquals("chien", a.selectedWord);
        assertEquals("dog", a.selectedTranslation);
        assertEquals("Mark", a.markButton.getText().toString());
        // Without isPremium the mark is refused and nothing is written.
        a.onMarkClick(a.markButton);
        assertEquals("Premium purchase required to access this feature!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", marked(1));
    }

    @Test
    public void premiumMarksAndUnmarks() {
        open(true, "chat", "cat", "chien", "dog");
        tap(1);
        a.onMarkClick(a.markButton);
        assertEquals("Marked successfully!", ShadowToast.getTextOfLatestToast());
        // Only the tapped word is marked, and the action bar closes after the mark.
        assertEquals("1", marked(1));
        assertEquals("0", marked(0));
        assertEquals(View.GONE, a.wordActionLayout.getVisibility());
        tap(1);
        assertEquals("Unmark", a.markButton.getText().toString());
        a.onMarkClick(a.markButton);
        assertEquals("Unmarked successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", marked(1));
    }

    @Test
    public void editUpdatesTheSelectedWord() {
        open(false, "chat", "cat", "chien", "dog");
        tap(1);
        a.onEditClick(null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("chien", text(d.getWindow().getDecorView(), R.id.word_editText));
        assertEquals("dog", text(d.getWindow().getDecorView(), R.id.translation_editText));
        assertFalse(fill("chiot", "puppy").isShowing());
        // The edit replaces row 1 in place, in the list and in the database.
        assertEquals(List.of("chat/cat", "chiot/puppy"), shown());
        assertEquals("chiot", a.dbHelper.getWords(a.tableName, false, false).get(1).get("word"));
    }

    @Test
    public void deleteAsksAndYesRemovesCancelKeeps() {
        open(false, "chat", "cat", "chien", "dog");
        tap(0);
        a.onDeleteClick(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog handles button clicks through a main-looper message, so nothing happens
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(2, shown().size());
        a.onDeleteClick(null);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("chien/dog"), shown());
        assertEquals("1 word", count());
    }

    @Test
    public void sortTogglesOrderLabelAndStoredSetting() {
        open(false, "zebre", "zebra", "abeille", "bee");
        // With no stored setting the rows keep time-added order, zebre first.
        assertEquals("Sort alphabetically", a.sortButton.getText().toString());
        a.onSortClick(a.sortButton);
        assertEquals(List.of("abeille/bee", "zebre/zebra"), shown());
        assertEquals("Sort by time added", a.sortButton.getText().toString());
        // The default given is the opposite of the expected value, so a missing key fails the
        // check; the same holds below.
        assertTrue(pref().getBoolean("SORT_ALPHABETICALLY", false));
        a = Robolectric.buildActivity(SecondMainActivity.class, a.getIntent()).setup().get();
        assertEquals(List.of("abeille/bee", "zebre/zebra"), shown());
        a.onSortClick(a.sortButton);
        assertEquals(List.of("zebre/zebra", "abeille/bee"), shown());
        assertEquals("Sort alphabetically", a.sortButton.getText().toString());
        assertFalse(pref().getBoolean("SORT_ALPHABETICALLY", true));
    }

    @Test
    public void hideMarkedTogglesRowsLabelAndStoredSetting() {
        open(false, "chat", "cat", "chien", "dog");
        // Marked through the helper, by the id from the screen's loaded words, so no premium is
        // needed.
        a.dbHelper.setMarked(a.tableName, 1, Integer.parseInt(a.words.get(0).get("id")));
        // The words were loaded before that mark, yet chat is hidden, so the click reads marks
        // afresh.
        a.onHideMarkedClick(a.hideMarkedButton);
        assertEquals(List.of("chien/dog"), shown());
        assertEquals("Show all rows", a.hideMarkedButton.getText().toString());
        assertTrue(pref().getBoolean("HIDE_MARKED_ROWS", false));
        a = Robolectric.buildActivity(SecondMainActivity.class, a.getIntent()).setup().get();
        assertEquals(List.of("chien/dog"), shown());
        a.onHideMarkedClick(a.hideMarkedButton);
        assertEquals(2, shown().size());
        assertEquals("Hide marked rows", a.hideMarkedButton.getText().toString());
        assertFalse(pref().getBoolean("HIDE_MARKED_ROWS", true));
    }
}
