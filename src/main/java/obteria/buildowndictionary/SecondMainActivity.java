package obteria.buildowndictionary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dictionary.app.DictionaryDatabase;

import e.b.b.a.a.c_2;
import e.b.b.a.a.e_2;
import e.b.b.a.a.k;
import e.b.b.a.e.a.vn2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows one dictionary table with search, sorting and filtering, and handles add, edit, delete and
 * premium-only marking. The sort and hide settings are kept in the "buildowndictionary_pref"
 * preferences and shared by every dictionary.
 */
public class SecondMainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public DictionaryDatabase dbHelper;
    public String tableName; // name of the table for this dictionary
    public String dictionaryName;
    public String selectedWord;
    public String selectedTranslation;
    public int selectedWordId;
    /**
     * 1 means marked; any other value is treated as unmarked.
     */
    public int selectedMarked;
    public int selectedPosition;
    /**
     * This starts as a detached view, so the first row click can reset its background without a
     * null check.
     */
    public View selectedRow;
    public boolean isPremium = false;
    /**
     * This is not saved, so the ad cycle restarts whenever the activity is created.
     */
    public int actionCount; //  number of actions during this activity

    public ListView wordListView;
    public ListAdapter wordAdapter;
    public ArrayList<HashMap<String, String>> words;

    public SearchView searchView;
    public LinearLayout wordActionLayout;
    public TextView dictNameTextView;
    public TextView wordCountTextView;
    public Button sortButton;
    public Button hideMarkedButton;
    public Button markButton;
    public boolean sortAlphabetically;
    public boolean hideMarkedRows;

    // ad
    public k interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_activity_main);

        // get the values from previous activity
        Intent firstIntent = getIntent();
        // These come from the launching intent; tableName is passed to every database call in this
        // activity.
        dictionaryName = firstIntent.getStringExtra("DICTIONARY_NAME");
        tableName = firstIntent.getStringExtra("TABLE_NAME");

        // see if purchase was done
        isPremium = firstIntent.getBooleanExtra("is_premium", false);

        // show ad if premium feature was not purchased
        if (!isPremium) {
            // create the interstitial ad here
            interstitialAd = new k(this);
            interstitialAd.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.a(new c_2() {
                @Override
                public void n() {
                    // when ad is closed, reload it for next time
                    reloadAd(SecondMainActivity.this);
                }
            });

            // Only the first request is made here; each later one comes from reloadAd after the ad
            // is closed.
            e_2 adRequest = new e_2.a().a();
            interstitialAd.a(adRequest);
        }

        // initialize variables
        actionCount = 0;

        // get reference to widgets
        markButton = findViewById(R.id.mark_button);
        sortButton = findViewById(R.id.sort_button);
        hideMarkedButton = findViewById(R.id.hide_marked_button);
        dictNameTextView = findViewById(R.id.dict_name_textView);
        wordCountTextView = findViewById(R.id.word_count_textView);
        wordActionLayout = findViewById(R.id.word_action_layout);
        wordListView = findViewById(R.id.word_listView);

        searchView = findViewById(R.id.search);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint("Search here..");

        // set the dictionary name
        dictNameTextView.setText(dictionaryName);

        // initialize selected row
        selectedRow = new View(this);

        // hide word-options by default
        wordActionLayout.setVisibility(View.GONE);

        dbHelper = new DictionaryDatabase(this);

        // get sort settings from shared preferences
        SharedPreferences pref = getSharedPreferences("buildowndictionary_pref",
                Context.MODE_PRIVATE);
        // The default of false means time-added order. Each button shows the action that would
        // switch the state, not the current state.
        sortAlphabetically = pref.getBoolean("SORT_ALPHABETICALLY", false);
        if (sortAlphabetically) {
            // show the option to sort by time added
            sortButton.setText("Sort by time added");
        } else {
            // show the option to sort alphabetically
            sortButton.setText("Sort alphabetically");
        }
        hideMarkedRows = pref.getBoolean("HIDE_MARKED_ROWS", false);
        if (hideMarkedRows) {
            // show the option to show all rows
            hideMarkedButton.setText("Show all rows");
        } else {
            // show the option to hide marked rows
            hideMarkedButton.setText("Hide marked rows");
        }


        // display the words in the listview
        refreshWordList();
        // automatically select the last item
        wordListView.setSelection(words.size() - 1);

        // setup a listener to catch search queries
        searchView.setOnQueryTextListener(this);
        // setup a listener to catch when the search box is closed
        searchView.setOnCloseListener(this);
        // a listener for listview rows onclick
        wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // change the background color of previously selected row back to white
                selectedRow.setBackgroundColor(Color.WHITE);
                // change the background color of the current row to highlight it
                view.setBackgroundColor(0xFFEEE8AA);
                selectedRow = view;

                // show word-options
                wordActionLayout.setVisibility(View.VISIBLE);

                TextView wordTextView = view.findViewById(R.id.word_txt);
                TextView translationTextView = view.findViewById(R.id.translation_txt);
                // change the selected word and translation
                selectedWord = wordTextView.getText().toString();
                selectedTranslation = translationTextView.getText().toString();

                // get the hashmap representing the selected row and its data
                @SuppressWarnings("unchecked")
                HashMap<String, String> item = (HashMap<String, String>) adapter
                        .getItemAtPosition(position);

                // update the selectedPosition variable
                selectedPosition = position;

                // Each row map must carry numeric "id" and "marked" strings, or Integer.valueOf
                // throws; this applies to search results as well as the full list.
                selectedWordId = Integer.valueOf(item.get("id"));

                selectedMarked = Integer.valueOf(item.get("marked"));
                // change the mark button label
                if (selectedMarked == 1) {
                    markButton.setText("Unmark");
                } else {
                    markButton.setText("Mark");
                }
            }
        });
    }

    /**
     * Rebuilds `words` and the adapter from the database with the current sort and hide flags. Any
     * index taken from the old list, such as selectedPosition, may now point at a different word.
     */
    public void refreshWordList() {
        // hide the native keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // getCurrentFocus can be null; a detached view still gives hideSoftInputFromWindow a token
        // to pass.
        if (null == currentFocus) currentFocus = new View(this);
        if (null != imm)
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

        // get the words from database
        words = dbHelper.getWords(tableName, sortAlphabetically, hideMarkedRows);

        // show the words
        wordAdapter = new WordAdapter(SecondMainActivity.this, words,
                R.layout.word_list_item, new String[]{"word",
                "translation"}, new int[]{R.id.word_txt, R.id.translation_txt});

        wordListView.setAdapter(wordAdapter);
        // number of words
        int wordCount = words.size();
        // An empty dictionary shows a hint instead of a count.
        if (wordCount == 0) {
            wordCountTextView.setText("Tap the + button to add a word to the dictionary.");
        } else {
            // Locale.US keeps the digits ASCII whatever the device locale; for example, 1 gives "1
            // word" and 5 gives "5 words".
            wordCountTextView.setText(String.format(Locale.US, "%d %s", wordCount
                    , wordCount == 1 ? "word" : "words"));
        }
    }

    public boolean onQueryTextChange(String newText) {
        // hide word-options
        wordActionLayout.setVisibility(View.GONE);
        // do the search
        if (!newText.isEmpty()) {
            // get the words from database
            words = dbHelper.searchWords(tableName, newText);

            // show the words
            wordAdapter = new WordAdapter(SecondMainActivity.this, words,
                    R.layout.word_list_item, new String[]{"word", "translation"},
                    new int[]{R.id.word_txt, R.id.translation_txt});

            wordListView.setAdapter(wordAdapter);
        } else {
            // when the search box is empty !!
            refreshWordList();
            // automatically select the last item
            wordListView.setSelection(words.size() - 1);
        }
        // This runs after both branches and replaces the text refreshWordList set, so an empty
        // result shows a count instead of the add hint; 0 and 1 both take "word".
        int wordCount = words.size();
        wordCountTextView.setText(String.format(Locale.US, "%d %s", wordCount
                , wordCount <= 1 ? "word" : "words"));

        // Returning false leaves the SearchView's own handling of the change in place.
        return false;
    }

    public boolean onQueryTextSubmit(String newText) {
        // hide word-options
        wordActionLayout.setVisibility(View.GONE);
        // do the search
        if (!newText.isEmpty()) {
            // get the words from database
            words = dbHelper.searchWords(tableName, newText);

            // show the words
            wordAdapter = new WordAdapter(SecondMainActivity.this, words,
                    R.layout.word_list_item, new String[]{"word", "translation"},
                    new int[]{R.id.word_txt, R.id.translation_txt});

            wordListView.setAdapter(wordAdapter);
        } else {
            // when the search box is empty !!
            refreshWordList();
            // automatically select the last item
            wordListView.setSelection(words.size() - 1);
        }
        int wordCount = words.size();
        wordCountTextView.setText(String.format(Locale.US, "%d %s", wordCount
                , wordCount <= 1 ? "word" : "words"));


        // Returning false lets the SearchView do its default submit handling.
        return false;
    }

    public boolean onClose() {
        // hide word-options
        wordActionLayout.setVisibility(View.GONE);
        // search box is closing, so refresh the listview
        refreshWordList();
        // automatically select the last item
        wordListView.setSelection(words.size() - 1);
        // Returning false lets the SearchView clear and collapse itself as usual.
        return false;
    }

    /**
     * Marking is only available to premium users. The flag is flipped between 1 and 0 for the word
     * picked by the last row click. If setMarked returns false, nothing on screen changes.
     */
    public void onMarkClick(View v) {
        if (isPremium) {
            // if selected row is marked, unmark it
            if (selectedMarked == 1) {
                boolean result = dbHelper.setMarked(tableName, 0, selectedWordId);
                // something bad happened!
                if (!result)
                    return;

                // The label is set even though the options layout is hidden next; the next row
                // click sets it again from the row's own value.
                markButton.setText("Mark");

                // hide word-options
                wordActionLayout.setVisibility(View.GONE);

                // reload the words
                refreshWordList();

                // to keep the position of where we were before the unmark
                wordListView.setSelection(selectedPosition);

                // give feedback
                Toast toast = Toast.makeText(getApplicationContext(), "Unmarked successfully!",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // When marked rows are hidden, the newly marked word drops out of the reload, so
                // the kept position lands on the row that followed it.
                boolean result = dbHelper.setMarked(tableName, 1, selectedWordId);
                if (!result)
                    return;

                markButton.setText("Unmark");

                // hide word-options
                wordActionLayout.setVisibility(View.GONE);

                // reload the words
                refreshWordList();

                // to keep the position of where we were before the mark
                wordListView.setSelection(selectedPosition);

                // give feedback
                Toast toast = Toast.makeText(getApplicationContext(), "Marked successfully!",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            // premium purchase required!
            Toast toast = Toast.makeText(getApplicationContext(), "Premium purchase required " +
                    "to access this feature!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void onSortClick(View v) {
        // hide word-options
        wordActionLayout.setVisibility(View.GONE);

        // change the sort to the other type
        if (sortButton.getText().equals("Sort alphabetically")) {
            // sort alphabetically
            sortButton.setText("Sort by time added");
            sortAlphabetically = true;
        } else {
            sortButton.setText("Sort alphabetically");
            sortAlphabetically = false;
        }

        // save the sort setting to shared preferences
        SharedPreferences pref = getSharedPreferences("buildowndictionary_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("SORT_ALPHABETICALLY", sortAlphabetically);
        // commit writes synchronously, so the setting is stored before the list reloads.
        editor.commit();

        // reload the words
        refreshWordList();

        // select the last item
        wordListView.setSelection(words.size() - 1);

        // show ad for every N actions
        maybeShowAd();
    }

    /**
     * Unlike sorting, this toggle does not count toward ads.
     */
    public void onHideMarkedClick(View v) {
        // hide word-options
        wordActionLayout.setVisibility(View.GONE);

        // change the hideMarked to the other type
        if (hideMarkedButton.getText().equals("Hide marked rows")) {
            // hide marked rows
            hideMarkedButton.setText("Show all rows");
            hideMarkedRows = true;
        } else {
            // show all rows
            hideMarkedButton.setText("Hide marked rows");
            hideMarkedRows = false;
        }

        // save the hideMarked setting to shared preferences
        SharedPreferences pref = getSharedPreferences("buildowndictionary_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("HIDE_MARKED_ROWS", hideMarkedRows);
        editor.commit();

        // reload the words
        refreshWordList();

        // select the last item
        wordListView.setSelection(words.size() - 1);

    }

    public void onAddClick(View v) {

        final Dialog dialog = new Dialog(this);
        // A window feature must be requested before setContentView, so this order is fixed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.add_to_dictionary);

        // get a reference to the widgets
        final EditText wordEditText = dialog
                .findViewById(R.id.word_editText);
        final EditText translationEditText = dialog
                .findViewById(R.id.translation_editText);
        Button okButton = dialog.findViewById(R.id.ok_button);
        Button cancelButton = dialog.findViewById(R.id.cancel_button);
        TextView titleTextView = dialog.findViewById(R.id.title_textView);

        // change the title of the dialog box
        titleTextView.setText("Add to Dictionary");

        // setup event handlers
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // get the content of the fields
                String word = wordEditText.getText().toString().trim();
                String translation = translationEditText.getText().toString().trim();

                // get rid of the double-quote and the newline characters
                word = word.replace("\"", "");
                word = word.replace("\n", " ");
                translation = translation.replace("\"", "");
                translation = translation.replace("\n", " ");

                // This check runs after cleanup, so a field holding only double quotes or spaces
                // is rejected too; the dialog stays open.
                if (word.equals("") || translation.equals("")) {
                    // a field is empty, give user a feedback
                    Toast toast = Toast.makeText(getApplicationContext(), "Some field is empty!",
                            Toast.LENGTH_LONG);

                    toast.show();
                    return;
                }

                // create the word in the database and get id of it
                // The returned id is used to find the new row after the reload, since the list
                // order depends on the sort setting.
                int wordId = dbHelper.addWord(tableName, word, translation);

                // hide word-options
                wordActionLayout.setVisibility(View.GONE);

                // reload the words list
                refreshWordList();

                // set the last added word selected
                int selectionIndex = 0;
                for (int i = 0; i < words.size(); i++) {
                    HashMap<String, String> entry = words.get(i);
                    int id = Integer.valueOf(entry.get("id"));
                    if (id == wordId) {
                        // found the index
                        selectionIndex = i;
                        break;
                    }
                }
                wordListView.setSelection(selectionIndex);

                dialog.dismiss();

                // show ad every N actions
                maybeShowAd();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // show the dialog box now
        dialog.show();
    }

    /**
     * This reuses the add layout, prefilled with the text read from the clicked row, and updates
     * only the row whose id matches selectedWordId.
     */
    public void onEditClick(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.add_to_dictionary);

        // get a reference to the widgets
        final EditText wordEditText = dialog
                .findViewById(R.id.word_editText);
        final EditText translationEditText = dialog
                .findViewById(R.id.translation_editText);
        Button okButton = dialog.findViewById(R.id.ok_button);
        Button cancelButton = dialog.findViewById(R.id.cancel_button);
        TextView titleTextView = dialog.findViewById(R.id.title_textView);

        // change the title of the dialog box
        titleTextView.setText("Edit Dictionary");

        // put the selected word and translation values in the edittexts
        wordEditText.setText(selectedWord);
        translationEditText.setText(selectedTranslation);
        // move the cursor at the end of the word in edittext
        wordEditText.setSelection(wordEditText.getText().length());
        // move the cursor at the end of the translation in edittext
        translationEditText.setSelection(translationEditText.getText().length());

        // setup event handlers
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // get the content of the fields
                String word = wordEditText.getText().toString().trim();
                String translation = translationEditText.getText().toString().trim();

                // get rid of the double-quote and the newline characters
                word = word.replace("\"", "");
                word = word.replace("\n", " ");
                translation = translation.replace("\"", "");
                translation = translation.replace("\n", " ");

                if (word.equals("") || translation.equals("")) {
                    // a field is empty, give user a feedback
                    Toast toast = Toast.makeText(getApplicationContext(), "Some field is empty!",
                            Toast.LENGTH_LONG);

                    toast.show();
                    return;
                }

                // edit the word in the database
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("word", word);
                values.put("translation", translation);
                writableDatabase.update(tableName, values, "id=?",
                        new String[]{String.valueOf(selectedWordId)});
                writableDatabase.close();

                // hide word-options
                wordActionLayout.setVisibility(View.GONE);

                // reload the words list
                refreshWordList();

                // keep the current word selected
                int selectionIndex = 0;
                // Marking is unchanged by an edit, but if the row is no longer in the list, the
                // selection falls back to the first row.
                for (int i = 0; i < words.size(); i++) {
                    HashMap<String, String> entry = words.get(i);
                    int id = Integer.valueOf(entry.get("id"));
                    if (id == selectedWordId) {
                        // found the index
                        selectionIndex = i;
                        break;
                    }
                }
                wordListView.setSelection(selectionIndex);

                dialog.dismiss();

                // show ad every N actions
                maybeShowAd();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // show the dialog box now
        dialog.show();

    }

    /**
     * The delete only runs after confirmation and uses the id from the last row click.
     */
    public void onDeleteClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Delete Word");

        builder.setMessage("Are you sure you want to delete the " +
                "selected row?");

        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // delete the selected word
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        writableDatabase.delete(tableName, "id=?",
                                new String[]{String.valueOf(selectedWordId)});
                        writableDatabase.close();

                        // hide word-options
                        wordActionLayout.setVisibility(View.GONE);

                        // reload the words list
                        refreshWordList();

                        // keep the current word index selected
                        if (words.size() > 0) {
                            if (selectedPosition >= 0 && selectedPosition < words.size()) {
                                wordListView.setSelection(selectedPosition);
                            } else if (selectedPosition >= words.size()) {
                                wordListView.setSelection(words.size() - 1);
                            }
                        }

                        dialog.dismiss();

                        // show ad every N actions
                        maybeShowAd();
                    }

                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });

        // display the dialog now
        builder.show();

    }

    // show ad only if N actions have happened
    public void maybeShowAd() {
        // this function will show an ad every N actions

        // no ads once premium is purchased
        if (isPremium)
            return;

        // Every seventh counted action (sort, add, edit, delete) may show an ad. For example,
        // actions 1 to 6 return early and action 7 resets the count to 0 and checks the ad. The
        // count is reset even when no ad is loaded, so that cycle passes without one.
        final int FREQUENCY = 7;

        actionCount += 1;

        if (actionCount == FREQUENCY) {
            actionCount = 0;
        } else {
            return;
        }

        //  shows the admob interstitial ad
        // if it is loaded
        if (interstitialAd != null) {
            boolean loaded = false;
            vn2 adDelegate = interstitialAd.a;
            try {
                // A RemoteException is logged and leaves loaded false, so no ad is shown on this
                // cycle.
                if (adDelegate.e_3 != null) {
                    loaded = adDelegate.e_3.V();
                }
            } catch (RemoteException e) {
                c.b.k.k.i.e("#007 Could not call remote method.", e);
            }
            if (loaded) {
                // show the ad
                interstitialAd.a();
            }
        }
    }

    // requests a new interstitial ad after the previous one was closed
    public static void reloadAd(SecondMainActivity activity) {
        // The listener in onCreate calls this only after interstitialAd was created; any other
        // caller needs it to be non-null.
        e_2 adRequest = new e_2.a().a();
        activity.interstitialAd.a(adRequest);
    }

    /**
     * The list hands a row's view on to other words as it scrolls, so each row takes its
     * background from the selection again: highlighted only for the selected word's position
     * while the word-options are shown.
     */
    public class WordAdapter extends SimpleAdapter {

        public WordAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                           String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            boolean selected = position == selectedPosition
                    && wordActionLayout.getVisibility() == View.VISIBLE;
            row.setBackgroundColor(selected ? 0xFFEEE8AA : Color.WHITE);
            return row;
        }
    }
}
