/*
 * Launches MainActivity with the package manager's launch intent for the app. It checks that a
 * first run lists no dictionaries and shows the empty-state text. It then checks that a dictionary
 * added through the helper is listed again after the first instance is destroyed and the app is
 * launched anew. WordScreenTest enters the app through launch() as well.
 */
package obteria.buildowndictionary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does, from the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * setup() takes the activity through create, start and resume, so its list is loaded before
     * callers read it.
     */
    static ActivityController<MainActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("obteria.buildowndictionary");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void startsEmptyAndKeepsDictionariesOnTheNextLaunch() {
        ActivityController<MainActivity> first = launch();
        MainActivity activity = first.get();
        assertEquals(0, activity.dictionaryListView.getAdapter().getCount());
        assertEquals("You have no created or imported dictionary.",
                ((TextView) activity.findViewById(R.id.description_textView)).getText().toString());
        int id = activity.databaseHelper.addDictionary("French");
        activity.databaseHelper.createDictionaryTable("table" + id);
        // The first instance is torn down fully, so the second one can only learn of the
        // dictionary through the helper.
        first.pause().stop().destroy();

        MainActivity again = launch().get();
        assertEquals(1, again.dictionaryListView.getAdapter().getCount());
        assertEquals("French", again.dictionaryNames.get(0));
        assertEquals("table" + id, again.tableNames.get(0));
    }
}
