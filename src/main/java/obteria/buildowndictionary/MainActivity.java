/*
 * Runs the app's start screen, which lists the user's dictionaries, each kept as an SQLite table
 * named "table" plus the id of its row in the registry table table_name. onCreate requests storage
 * permissions, counts launches toward a one-time in-app review request, and shows ads unless the
 * stored premium flag is set. It also registers any other existing tables in table_name when that
 * registry is first created, fills the list and starts the billing connection.
 * refreshDictionaryList rebuilds the parallel lists of display names and table names that the
 * click handlers index by list position, and a long click records selectedPosition, which the
 * delete, rename and export handlers read. Export writes a quoted CSV file into
 * dictionaryDirectory, ImportDictionaryTask reads one back through parseCsvLine off the main
 * thread, and purchases reach handlePurchase from onResume and from the purchase callback, where a
 * matching product sets and stores premium.
 */
package obteria.buildowndictionary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import dictionary.app.DictionaryDatabase;
import dictionary.app.DeleteCancelListener;
import dictionary.app.DeleteConfirmListener;
import dictionary.app.BillingSetupListener;
import dictionary.app.ExportDoneListener;
import dictionary.app.ImportCancelListener;
import dictionary.app.ImportEmptyListener;
import dictionary.app.ImportItemClickListener;
import dictionary.app.RenameCancelListener;
import dictionary.app.RenameConfirmListener;

import e.a.a.a.c0;
import e.a.a.a.c_2;
import e.a.a.a.d_2;
import e.a.a.a.g;
import e.a.a.a.g0;
import e.a.a.a.i;
import e.a.a.a.i0;
import e.a.a.a.j;
import e.a.a.a.j0;
import e.a.a.a.m;
import e.a.a.a.v;
import e.a.a.a.y;
import e.a.a.a.z;
import e.b.b.a.e.a.un2;
import e.b.b.b.a.e.e_2;
import e.b.b.b.a.g.n;
import e.b.b.b.a.g.r;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements i, e.a.a.a.b_2 {

    /**
     * Each method below opens its own database handle from this helper and closes it once its
     * query or statement is done, so no handle is kept between calls.
     */
    public DictionaryDatabase databaseHelper;
    public ListView dictionaryListView;
    public TextView descriptionTextView;
    public LinearLayout actionLayout;
    /**
     * Row view that currently carries the selection highlight; the next long click paints it back
     * to the plain row colour before highlighting the new row.
     */
    public View selectedRow;
    /**
     * Index into both dictionaryNames and tableNames, set only by a long click; the delete, rename
     * and export handlers read it, so they act on the last long-clicked row.
     */
    public int selectedPosition;

    public ArrayAdapter<String> adapter;
    /**
     * tableNames and dictionaryNames are rebuilt together in refreshDictionaryList and stay
     * index-aligned with the ListView rows, so position n in the list maps to the same dictionary
     * in both lists.
     */
    public ArrayList<String> tableNames ;
    public ArrayList<String> dictionaryNames ;

    /**
     * Folder used both as the export target and as the only place the import dialog lists files
     * from; it ends with a slash because text is appended to it directly.
     */
    public String dictionaryDirectory;
    /**
     * Mirrors the "isPremium" preference read in onCreate and written by setPremium; the export,
     * import and remove-ads paths test this field rather than the stored value.
     */
    public boolean premium = false;
    public c_2 billingClient;
    public List<String> inAppSkus = new ArrayList<>();
    /**
     * The remove-ads button looks in this list for the product id; while it holds no matching
     * entry, a tap on that button only dismisses the settings dialog.
     */
    public List<j> skuDetails = new ArrayList<>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Ask permissions for API 23 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are collected; when both are already granted no
            // request is made, otherwise the answer comes back to onRequestPermissionsResult under
            // request code 124.
            ArrayList<String> listPermissionsNeeded = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (listPermissionsNeeded.size() > 0) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String [listPermissionsNeeded.size()]), 124);
            }
        }

        // Counts onCreate calls until the review request has been made once; after
        // "hasAskedRating" is stored as true this whole block is skipped on later starts.
        SharedPreferences sharedPreferences = getSharedPreferences("buildowndictionary_pref", Context.MODE_PRIVATE);
        boolean hasAskedRating = sharedPreferences.getBoolean("hasAskedRating", false);
        if (!hasAskedRating) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            int launchCount = sharedPreferences.getInt("launchCount", 0);
            launchCount++;
            // Worked example: a stored count of 9 becomes 10 here, so the review request runs, the
            // flag is set and the count written back is 0; a stored 3 just becomes 4 and is saved.
            if (launchCount == 10) {

                PlayCoreDialogWrapperActivity.a(this);

                Context ctx = getApplicationContext();
                // Falls back to the activity itself when no application context is available, so
                // the review objects below still get a Context.
                if (ctx == null)
                {
                    ctx = this;
                }

                e.b.b.b.a.e.c_2 manager = new e.b.b.b.a.e.c_2(new e.b.b.b.a.e.g(ctx));
                e.b.b.b.a.e.g reviewService = manager.a;
                e.b.b.b.a.e.g.c.a(4, "requestInAppReview (%s)", new Object[]{reviewService.b});
                n requestSource = new n();
                reviewService.a.a(new e_2(reviewService, requestSource, requestSource));
                r request = requestSource.a;
                // Launch the review flow once the review request has succeeded
                e.b.b.b.a.g.a requestListener = task -> {
                    // Any exception thrown while starting the review flow is printed and swallowed
                    // here, so it does not escape the listener; the flow is only started when
                    // task.e() returns true.
                    try {
                        if (task.e()) {
                            r flow = manager.a(this, (ReviewInfo) task.c());
                            // Nothing is done when the review flow finishes; the listener only
                            // exists so one can be attached before flow.a() is called.
                            e.b.b.b.a.g.a flowListener = flowTask -> {};
                            Executor flowExecutor = e.b.b.b.a.g.e_2.a;
                            flow.b.a(new e.b.b.b.a.g.g(flowExecutor, flowListener));
                            flow.a();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                };
                Executor requestExecutor = e.b.b.b.a.g.e_2.a;
                request.b.a(new e.b.b.b.a.g.g(requestExecutor, requestListener));
                request.a();

                // Setting the flag together with a zero count means the rating block is not
                // entered again; both values are written by the single commit below.
                editor.putBoolean("hasAskedRating", true);
                launchCount = 0;
            }
            // For every start before the tenth only the incremented counter is written; commit
            // writes synchronously, so the count is stored before onCreate goes on.
            editor.putInt("launchCount", launchCount);
            editor.commit();
        }

        // Same preference file as the rating counter, since mode 0 equals MODE_PRIVATE; premium
        // here decides whether ads are set up at all.
        SharedPreferences preferences = getSharedPreferences("buildowndictionary_pref", 0);
        premium = preferences.getBoolean("isPremium", false);
        // A non-premium user gets the ad system initialised with a callback that ignores its
        // status and one ad request loaded into adView; a premium user only has the ad view hidden
        // and nothing is loaded.
        if (!premium) {
            e.b.b.a.a.x.c_2 callback =
                    new e.b.b.a.a.x.c_2() {
                        @Override
                        public void a(e.b.b.a.a.x.b_2 status) {
                        }
                    };
            un2.c().a(this, null, callback);

            // Ads
            AdView adView = findViewById(R.id.adView);
            e.b.b.a.a.e_2 adRequest = new e.b.b.a.a.e_2.a().a();
            adView.a(adRequest);
        } else {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }

        dictionaryListView = findViewById(R.id.dict_listView);
        descriptionTextView = findViewById(R.id.description_textView);
        actionLayout = findViewById(R.id.dict_action_layout);
        // A detached placeholder view, so the first long click can reset "the previous row"
        // without a null check.
        selectedRow = new View(this);
        actionLayout.setVisibility(View.GONE);

        // Dictionary directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dictionaryDirectory = getExternalFilesDir(null).getAbsolutePath() +"/myDictionaries/";
        } else {
            dictionaryDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() +"/myDictionaries/";
        }

        // Database
        databaseHelper = new DictionaryDatabase(this);
        boolean result;
        // The CREATE TABLE doubles as a first-run test: it succeeds only when table_name does not
        // exist yet, and on later starts SQLite raises an exception, leaving result false.
        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.execSQL("CREATE TABLE table_name(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
            db.close();
            result = true;
        } catch (SQLiteException ex) {
            result = false;
        }

        // table_name has just been created: register the existing dictionary tables in it
        if (result) {
            // Worked example: with an unregistered table "French", addDictionary returns, say, id
            // 3, and the table is renamed to table3, matching the "table" plus id scheme that
            // refreshDictionaryList rebuilds from table_name.
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            ArrayList dbArray = new ArrayList<Object>();
            // SQLite's own bookkeeping tables, the Android metadata table and the registry itself
            // are excluded, so only dictionary tables are registered; ordering by name fixes the
            // order in which ids are handed out.
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name!='android_metadata' AND name!='sqlite_sequence' AND name!='table_name' order by name", null);
            if (c.moveToFirst()) {
                do {
                    String name = c.getString(c.getColumnIndex("name"));
                    dbArray.add(name);

                } while (c.moveToNext());
            }
            c.close();
            db.close();

            for (int index=0 ; index<dbArray.size() ; index++){
                String name = (String) dbArray.get(index);
                // An id of -1 means the name was not registered, so that table is left untouched
                // and does not appear in the list.
                int id = databaseHelper.addDictionary(name);
                if (id != -1) {
                    String tableName = "table"+String.valueOf(id);
                    try {
                        SQLiteDatabase writableDb = databaseHelper.getWritableDatabase();
                        // Doubling single quotes keeps a name such as O'Brien valid inside the
                        // quoted identifier; the new name needs no escaping because it is "table"
                        // plus a number.
                        writableDb.execSQL("ALTER TABLE '" + name.replace("'", "''") + "' RENAME TO '" + tableName + "'");
                        writableDb.close();
                    } catch (SQLiteException ex) {
                        // the old table keeps its name
                    }
                }
            }
        }

        // Runs after the registration step so that tables registered above are already in
        // table_name when the list is built.
        refreshDictionaryList();

        // On item click
        dictionaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opening a dictionary clears any row actions left over from an earlier long
                // click.
                actionLayout.setVisibility(View.GONE);

                String clickedName = dictionaryNames.get(position);
                String clickedTableName = tableNames.get(position);

                // The second screen receives the display name, the table to read from and the
                // current premium flag; it works on the table name, not the display name.
                Intent secondIntent = new Intent(MainActivity.this, SecondMainActivity.class);
                secondIntent.putExtra("DICTIONARY_NAME", clickedName);
                secondIntent.putExtra("TABLE_NAME", clickedTableName);
                secondIntent.putExtra("is_premium", premium);
                startActivity(secondIntent);

            }
        });

        // On item long click
        dictionaryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The previous row is painted back to the plain colour before this row is
                // highlighted, so at most one row shows as selected through selectedRow.
                selectedPosition = position;
                selectedRow.setBackgroundColor(0xFFFFFFE0);
                view.setBackgroundColor(0xFFEEE8AA);
                selectedRow = view;
                actionLayout.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so the same touch does not also fire the
                // item click and open the dictionary.
                return true;
            }
        });

        // In-app purchases setup
        inAppSkus.add("buildowndictionary_remove_ads");
        d_2 client = new d_2(true, this, this);
        billingClient = client;
        BillingSetupListener setupListener = new BillingSetupListener(this);
        g setupResult;
        // Three outcomes are reported straight away to setupListener: an already valid connection,
        // a connection already in progress or a closed client; any other state starts a new
        // connection attempt.
        if (client.a()) {
            e.b.b.a.e.e.a.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = v.l;
        } else {
            // As the log messages show, state 1 is treated as connecting and 3 as closed; every
            // other value, including 0, falls through to a fresh connection attempt.
            int connectionState = client.a_4;
            if (connectionState == 1) {
                e.b.b.a.e.e.a.b("BillingClient",
                        "Client is already in the process of connecting to billing service.");
                setupResult = v.d;
            } else if (connectionState == 3) {
                e.b.b.a.e.e.a.b("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                setupResult = v.m;
            } else {
                // The state is set to connecting before binding, so a second setup call made
                // meanwhile takes the "already connecting" branch; it goes back to 0 below if
                // binding does not happen.
                client.a_4 = 1;
                y broadcastManager = client.d;
                z purchasesReceiver = broadcastManager.b;
                Context receiverContext = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The receiver is registered only once per purchasesReceiver, guarded by its b
                // flag, so repeated setup attempts do not register it twice.
                if (!purchasesReceiver.b) {
                    receiverContext.registerReceiver(purchasesReceiver.c.b, filter);
                    purchasesReceiver.b = true;
                }
                e.b.b.a.e.e.a.a("BillingClient", "Starting in-app billing setup.");
                // setupListener is handed to client.h here; when binding succeeds no result is
                // reported from this method and only client.h holds the listener.
                client.h = client.new a(setupListener, null);
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                // Only the first matching service is used, and it must belong to the
                // com.android.vending package with a non-null class name before a bind is tried.
                List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(serviceIntent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        String message;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(serviceIntent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b);
                            // On a successful bind onCreate returns at once, skipping the
                            // synchronous report at the end; the bind call uses flag value 1
                            // together with client.h as the connection.
                            if (client.f.bindService(bindIntent, client.h, 1)) {
                                e.b.b.a.e.e.a.a("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        e.b.b.a.e.e.a.b("BillingClient", message);
                    }
                }
                // Reached when no service resolves, the resolved service has no info or the wrong
                // package, or the bind is refused; the state is reset so a later setup can try
                // again.
                client.a_4 = 0;
                e.b.b.a.e.e.a.a("BillingClient", "Billing service unavailable on device.");
                setupResult = v.c;
            }
        }
        // Covers every path except a successful bind, so setupListener hears exactly one result
        // from this setup block.
        setupListener.a(setupResult);

    }

    @Override public void onResume() {

        super.onResume();

        // Purchases are re-read on each resume, but only when billingClient exists and its a()
        // check passes; otherwise nothing is queried.
        if (billingClient != null) {
            if (billingClient.a()) {
                queryInAppPurchases();
            }
        }
    }

    // In-app purchases

    @Override public void a(g billingResult, List<e.a.a.a.h> purchases) {
        // Purchase callback: only a result whose a field is 0 and a non-null list are handled, and
        // each purchase goes through handlePurchase just like the ones found by
        // queryInAppPurchases.
        if ((billingResult.a == 0) && (purchases != null)) {
            for (e.a.a.a.h purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    @Override public void a(g billingResult) {
        // Receives acknowledgement results; it is also called directly from handlePurchase when
        // the acknowledgement fails before any request is sent, and only logs when the a field is
        // 0.
        if (billingResult.a == 0) {
            Log.d("Hurraaaay", "Purchase acknowledged!");
        }
    }

    public final void queryInAppPurchases() {

        // Fills purchasesResult in every branch; each failure branch pairs an error result with a
        // null list, so the loop at the end is skipped.
        e.a.a.a.h.a purchasesResult;
        String skuType = "inapp";

        d_2 bc = (d_2) billingClient;
        if (!bc.a()) {
            purchasesResult = new e.a.a.a.h.a(v.m, null);
        } else if (TextUtils.isEmpty(skuType)) {
            e.b.b.a.e.e.a.b("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new e.a.a.a.h.a(v.g_2, null);
        } else {
            // The query runs through bc with a 5000 ms limit, and future.get blocks this thread
            // for up to another 5000 ms; a timeout or cancellation gives v.n and any other failure
            // gives v.k.
            Future future = bc.a(new m(bc, skuType), 5000L, null);
            try {
                purchasesResult = (e.a.a.a.h.a) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException ex) {
                purchasesResult = new e.a.a.a.h.a(v.n, null);
            } catch (Exception ex) {
                purchasesResult = new e.a.a.a.h.a(v.k, null);
            }
        }

        // Only purchases actually returned are handled; a failed query changes nothing, so an
        // earlier premium flag stays as it was.
        List<e.a.a.a.h> purchases = purchasesResult.a;
        if (purchases != null) {
            for (e.a.a.a.h purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    public void handlePurchase(e.a.a.a.h purchase) {
        // A raw state of 4 means pending, anything else purchased
        int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
        if (purchaseState == 1) {
            // Purchased
            if (purchase.c.optString("productId").equals("buildowndictionary_remove_ads")) {
                findViewById(R.id.adView).setVisibility(View.GONE);
                setPremium(true);
            }
            // A missing "acknowledged" key counts as already acknowledged, so an acknowledgement
            // is only attempted when the JSON explicitly says false.
            boolean ackPurchase = (true == purchase.c.optBoolean("acknowledged", true)) ? true : false;
            if (!ackPurchase) {
                JSONObject jo = purchase.c;
                // The "token" key is preferred; when it is absent, "purchaseToken" is used as the
                // fallback value.
                String token = jo.optString("token", jo.optString("purchaseToken"));
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    e.a.a.a.a params = new e.a.a.a.a(null);
                    params.a = token;
                    d_2 bc = (d_2) billingClient;
                    g billingResult;
                    if (!bc.a()) {
                        billingResult = v.m;
                    } else if (TextUtils.isEmpty(params.a)) {
                        e.b.b.a.e.e.a.b("BillingClient", "Please provide a valid purchase token.");
                        billingResult = v.j;
                    } else if (!bc.n) {
                        billingResult = v.b;
                    } else {
                        // When bc.a returns a future, the acknowledgement is still running with a
                        // 30000 ms limit and this activity passed to both c0 and g0, so nothing is
                        // reported here; a null return reports bc.b() at once instead.
                        if (bc.a(new c0(bc, params, this), 30000L, new g0(this)) != null) {
                            return;
                        }
                        billingResult = bc.b();
                    }
                    // Reports synchronously every outcome decided without a running request: no
                    // connection, an empty token, the bc.n check failing, or no future returned.
                    a(billingResult);
                }
            }
        } else if (purchaseState == 2) {
            // Pending
        }
    }

    // Setup event handlers
    public void onSettingsButtonClick(View view) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.settings_dialog);

        Button removeAdsButton = dialog.findViewById(R.id.remove_ads_button);
        // The remove-ads entry is hidden for premium users, so a purchase can only be started from
        // a non-premium state.
        removeAdsButton.setVisibility(premium ? View.GONE : View.VISIBLE);
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
                // The loop variable hides the skuDetails field; only the first entry whose a()
                // equals the product id is used, since every path after a match returns or breaks.
                for (j skuDetails : skuDetails) {
                    if ("buildowndictionary_remove_ads".equals(skuDetails.a())) {

                        ArrayList<j> skuDetailsParamsList = new ArrayList<>();
                        skuDetailsParamsList.add(skuDetails);

                        // With exactly one entry, the empty, null and size-greater-than-one checks
                        // all pass, so the same-type and same-package loops are skipped.
                        if (skuDetailsParamsList.isEmpty()) {
                            throw new IllegalArgumentException("SkuDetails must be provided.");
                        }
                        for (Object skuDetailsParams : skuDetailsParamsList) {
                            if (skuDetailsParams == null) {
                                throw new IllegalArgumentException("SKU cannot be null.");
                            }
                        }
                        if (skuDetailsParamsList.size() > 1) {
                            j oldSkuDetails = skuDetailsParamsList.get(0);
                            String productType = oldSkuDetails.b();
                            for (Object productDetailsParams : skuDetailsParamsList) {
                                j newSkuDetails = (j) productDetailsParams;

                                if (!productType.equals(newSkuDetails.b())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }
                            String applicationId = oldSkuDetails.c();
                            for (Object productDetailsParams : skuDetailsParamsList) {
                                j newSkuDetails = (j) productDetailsParams;

                                if (!applicationId.equals(newSkuDetails.c())) {
                                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                                }
                            }
                        }

                        // Every optional purchase field is cleared, so of the extra-parameter
                        // checks below only flowParams.a can be true.
                        e.a.a.a.f flowParams = new e.a.a.a.f(null);
                        // This is true whenever the SKU reports a package name. Without bc.l, that
                        // alone makes the extra-params check below fail with v.h.
                        flowParams.a = !skuDetailsParamsList.get(0).c().isEmpty();
                        flowParams.b = null;
                        flowParams.e = null;
                        flowParams.c = null;
                        flowParams.d = null;
                        flowParams.f = 0;
                        flowParams.g = skuDetailsParamsList;
                        flowParams.h = false;

                        d_2 bc = (d_2) billingClient;
                        g result;
                        // Every failed check leaves this block with the result to report
                        launchFlow:
                        {
                            // Checks run in a fixed order and the first failure wins: connection,
                            // subscription support, subscription update support, extra-params
                            // support, then multi-item support.
                            if (!bc.a()) {
                                result = v.m;
                                break launchFlow;
                            }
                            ArrayList flowSkus = new ArrayList<>();
                            flowSkus.addAll(flowParams.g);
                            j firstSku = (j) flowSkus.get(0);
                            String skuType = firstSku.b();
                            // The subscription check applies only when the first SKU's b() is
                            // "subs"; an in-app item passes it whatever bc.i holds.
                            if (skuType.equals("subs") && !bc.i) {
                                e.b.b.a.e.e.a.b("BillingClient", "Current client doesn't support subscriptions.");
                                result = v.o;
                                break launchFlow;
                            }
                            // hasOldSku is false here because flowParams.c was set to null, so the
                            // update check and the i0 callable further down are not reached from
                            // this button.
                            boolean hasOldSku = flowParams.c != null;
                            if (hasOldSku && !bc.j) {
                                e.b.b.a.e.e.a.b("BillingClient",
                                        "Current client doesn't support subscriptions update.");
                                result = v.p;
                                break launchFlow;
                            }
                            if ((flowParams.h || flowParams.b != null || flowParams.e != null || flowParams.f != 0 || flowParams.a) && !bc.l) {
                                e.b.b.a.e.e.a.b("BillingClient",
                                        "Current client doesn't support extra params for buy intent.");
                                result = v.h;
                                break launchFlow;
                            }
                            // One SKU is passed, so the multi-item check and the additionalSkus
                            // block below do not apply to this call.
                            if (flowSkus.size() > 1 && !bc.r) {
                                e.b.b.a.e.e.a.b("BillingClient",
                                        "Current client doesn't support multi-item purchases.");
                                result = v.q;
                                break launchFlow;
                            }
                            // Builds a text list for the log lines, for example "A, B" for two
                            // entries, using each entry's toString; with one SKU it holds only
                            // that entry.
                            String skuList = "";
                            for (int index = 0; index < flowSkus.size(); index++) {
                                skuList = skuList + flowSkus.get(index);
                                if (index < flowSkus.size() - 1) {
                                    skuList = skuList + ", ";
                                }
                            }
                            e.b.b.a.e.e.a.a("BillingClient",
                                    "Constructing buy intent for " + skuList + ", item type: " + skuType);
                            Callable callable;
                            // When bc.l holds, all purchase details travel in one Bundle handed to
                            // a j0 callable; otherwise one of two callables is chosen without any
                            // Bundle.
                            if (bc.l) {
                                boolean pendingPurchasesEnabled = bc.n;
                                boolean pendingPurchasesSupported = bc.s;
                                String libraryVersion = bc.b;
                                Bundle extraParams = new Bundle();
                                extraParams.putString("playBillingLibraryVersion", libraryVersion);
                                if (flowParams.f != 0) {
                                    extraParams.putInt("prorationMode", flowParams.f);
                                }
                                if (!TextUtils.isEmpty(flowParams.b)) {
                                    extraParams.putString("accountId", flowParams.b);
                                }
                                if (!TextUtils.isEmpty(flowParams.e)) {
                                    extraParams.putString("obfuscatedProfileId", flowParams.e);
                                }
                                if (flowParams.h) {
                                    extraParams.putBoolean("vr", true);
                                }
                                if (!TextUtils.isEmpty(flowParams.c)) {
                                    extraParams.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{flowParams.c})));
                                }
                                if (!TextUtils.isEmpty(flowParams.d)) {
                                    extraParams.putString("oldSkuPurchaseToken", flowParams.d);
                                }
                                // Pending purchases are requested only when bc.n and bc.s are both
                                // true.
                                if (pendingPurchasesEnabled && pendingPurchasesSupported) {
                                    extraParams.putBoolean("enablePendingPurchases", true);
                                }
                                if (!firstSku.d().isEmpty()) {
                                    extraParams.putString("skuDetailsToken", firstSku.d());
                                }
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                boolean hasOfferIdToken = false;
                                // offerIdTokens receives one entry per SKU, empty when the JSON
                                // lacks the key or cannot be parsed, so its positions match the
                                // SKU order; hasOfferIdToken records whether any entry is
                                // non-empty.
                                for (Object flowSku : flowSkus) {
                                    j details = (j) flowSku;
                                    if (!details.d().isEmpty()) {
                                        skuDetailsTokens.add(details.d());
                                    }
                                    String originalJson = details.a;
                                    String offerIdToken = "";
                                    try {
                                        offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                    } catch (JSONException ex) {
                                        // no offer id token
                                    }
                                    offerIdTokens.add(offerIdToken);
                                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                }
                                if (!skuDetailsTokens.isEmpty()) {
                                    extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                // Any non-empty offer token with bc.r false ends the flow with v.i
                                // before the Bundle is sent.
                                if (hasOfferIdToken) {
                                    if (!bc.r) {
                                        result = v.i;
                                        break launchFlow;
                                    }
                                    extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                }
                                if (!TextUtils.isEmpty(firstSku.c())) {
                                    extraParams.putString("skuPackageName", firstSku.c());
                                }
                                if (!TextUtils.isEmpty(bc.u)) {
                                    extraParams.putString("accountName", bc.u);
                                }
                                // Every SKU after the first is listed by its a() value, so the
                                // first SKU is sent on its own and the rest under
                                // "additionalSkus".
                                if (flowSkus.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(flowSkus.size() - 1);
                                    for (int index = 1; index < flowSkus.size(); index++) {
                                        additionalSkus.add(((j) flowSkus.get(index)).a());
                                    }
                                    extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                }
                                // The proxy package is read from the Intent that started this
                                // activity; if the package is not installed, the literal "package
                                // not found" is sent as its version.
                                if (!TextUtils.isEmpty(MainActivity.this.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = MainActivity.this.getIntent().getStringExtra("PROXY_PACKAGE");
                                    extraParams.putString("proxyPackage", proxyPackage);
                                    try {
                                        extraParams.putString("proxyPackageVersion",
                                                bc.e_3.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException ex) {
                                        extraParams.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // Worked choice: bc.n true gives 9; otherwise flowParams.h true
                                // gives 7, else 6; since h is false here, the value is 9 or 6.
                                int apiVersion = bc.n ? 9 : flowParams.h ? 7 : 6;
                                callable = new j0(bc, apiVersion, firstSku, skuType, flowParams, extraParams);
                            } else {
                                // Without bc.l the choice is i0 for a replacement purchase and
                                // e.a.a.a.n otherwise; with hasOldSku false this call takes the
                                // second.
                                callable = hasOldSku ? new i0(bc, flowParams, firstSku) : new e.a.a.a.n(bc, firstSku, skuType);
                            }
                            // The chosen callable runs through bc with a 5000 ms limit and get
                            // waits up to another 5000 ms for the Bundle holding the response.
                            Future future = bc.a(callable, 5000L, null);
                            try {
                                Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int responseCode = e.b.b.a.e.e.a.a(buyBundle, "BillingClient");
                                String debugMessage = e.b.b.a.e.e.a.b(buyBundle, "BillingClient");
                                // A non-zero responseCode is turned into a result carrying that
                                // code and the Bundle's message, handed on with a null list, and
                                // onClick ends without starting any activity.
                                if (responseCode != 0) {
                                    e.b.b.a.e.e.a.b("BillingClient",
                                            "Unable to buy item, Error response code: " + responseCode);
                                    g.a resultBuilder = g.a();
                                    resultBuilder.a = responseCode;
                                    resultBuilder.b = debugMessage;
                                    g errorResult = resultBuilder.a();
                                    bc.d.b.a_4.a(errorResult, null);
                                    return;
                                }
                                // On success the PendingIntent stored under "BUY_INTENT" is passed
                                // to ProxyBillingActivity, which this activity starts.
                                Intent intent = new Intent(MainActivity.this, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                startActivity(intent);
                            } catch (TimeoutException | CancellationException ex) {
                                e.b.b.a.e.e.a.b("BillingClient",
                                        "Time out while launching billing flow: ; for sku: " + skuList + "; try to reconnect");
                                result = v.n;
                                break launchFlow;
                            } catch (Exception ex) {
                                e.b.b.a.e.e.a.b("BillingClient",
                                        "Exception while launching billing flow: ; for sku: " + skuList + "; try to reconnect");
                                result = v.m;
                                break launchFlow;
                            }
                            // Reached only after the purchase activity was started, so a
                            // successful launch skips the failure report below.
                            return;
                        }
                        // Every break out of launchFlow lands here with its result, which is
                        // passed to bc.a; the break then leaves the SKU loop.
                        bc.a(result);
                        break;
                    }
                }
            }
        });

        Button rateAppButton = dialog.findViewById(R.id.rate_app_button);
        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
                // The store page is built from this app's own package name, and it is only opened
                // when some activity can handle the view intent, so a device without a handler
                // just closes the dialog.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(intent);
                }
            }
        });

        Button helpButton = dialog.findViewById(R.id.help_button);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setTitle("Help");
                // The help text embeds the current dictionaryDirectory, so it names the import
                // folder actually used on this Android version.
                alertDialog.setMessage("Using this app you can create your own dictionaries during learning a foreign language. The key features are:\n" +
                        "- Create a dictionary or import it from your device into the app. For import, the dictionary file in csv format should be placed here:\n"
                        +dictionaryDirectory+"\n" +
                        "- Delete or rename the dictionary. (Tap and hold the dictionary row and select the appropriate action.)\n" +
                        "- Export the dictionary from the app to your device. (Tap and hold the dictionary row and select Export.) The exported file has a CSV format. The export/import feature can be used to transfer your dictionaries between your devices or back up your dictionaries. For example, you can edit the dictionary file on your PC and then import it again to the app.\n" +
                        "- Add quickly a word with its translation to the dictionary. (Tap the + button.) A word or translation must not contain any double quotation mark (\") or any new line for a proper import.\n" +
                        "- Delete or edit words in the dictionary. (Tap the word row and select the appropriate action.)\n" +
                        "- Sort the words alphabetically or by time added.\n" +
                        "- Mark some words (as learned for example) and hide them in the dictionary. (Tap the word row and select Mark or Unmark.)\n" +
                        "- Search a word or translation in the dictionary.\n" +
                        "Note that your dictionaries remain saved as long as the app is installed on your device. To prevent losing data, you need to export each dictionary before you delete the app. The premium version enables the export/import and mark/unmark features. It also removes all ads from the app.");
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });

        Button policyButton = dialog.findViewById(R.id.policy_button);
        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
                Uri uri = Uri.parse("http://developer.example/privacy-policy-of-build-own-dictionary");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // As with the rate button, the link is opened only when an activity resolves for
                // it; otherwise the tap only dismisses the dialog.
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(intent);
                }
            }
        });

        Button cancelButton = dialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public void onCreateDictionaryClick(View view) {

        showCreateDictionaryDialog();
    }

    public void onDeleteDictionaryClick(View view) {

        // Relies on selectedPosition from the last long click; the dialog only shows the name,
        // while DeleteConfirmListener receives the table name too.
        String selectedName = dictionaryNames.get(selectedPosition);
        String selectedTable = tableNames.get(selectedPosition);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Delete Dictionary");
        alertDialogBuilder
                .setMessage("Are you sure you want to delete the \"" +selectedName+"\" dictionary?")
                .setCancelable(true)
                .setPositiveButton("Yes",new DeleteConfirmListener(this , selectedTable , selectedName))
                .setNegativeButton("Cancel",new DeleteCancelListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void onRenameDictionaryClick(View view) {

        String selectedName = dictionaryNames.get(selectedPosition);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.name_to_save);

        final EditText nameEditText = dialog.findViewById(R.id.name_editText);
        Button okButton = dialog.findViewById(R.id.ok_button);
        Button cancelButton = dialog.findViewById(R.id.cancel_button);
        TextView titleTextView = dialog.findViewById(R.id.title_textView);

        titleTextView.setText("Rename Dictionary");
        // The field is prefilled with the current name and the cursor is placed after its last
        // character; RenameConfirmListener gets the old name so it can tell which entry to change.
        nameEditText.setText(selectedName);
        nameEditText.setSelection(nameEditText.getText().length());

        okButton.setOnClickListener(new RenameConfirmListener(this , nameEditText , selectedName , dialog));

        cancelButton.setOnClickListener(new RenameCancelListener(this , dialog));

        dialog.show();
    }

    public void onExportDictionaryClick(View view) {

        if (premium) {

            String selectedName = dictionaryNames.get(selectedPosition);
            String selectedTable = tableNames.get(selectedPosition);

            // The folder is created on demand, because a fresh install or a new Android version
            // may not have it yet.
            File exportDir = new File(dictionaryDirectory);
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }
            File file = new File(exportDir, selectedName+".csv");
            // The file name comes from the dictionary name, so a name such as "../notes" could
            // resolve outside the folder; such a name makes the export stop without any message.
            if (!isInsideDirectory(exportDir, file)) {
                return;
            }
            // An existing file is replaced; if the delete fails the file still exists, and the
            // check below skips the export without a message.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();

                    // The export follows the sort order saved as "SORT_ALPHABETICALLY", which
                    // defaults to insertion order when the key is missing.
                    boolean sort = getSharedPreferences("buildowndictionary_pref", Context.MODE_PRIVATE).getBoolean("SORT_ALPHABETICALLY", false);

                    FileOutputStream outputStream = new FileOutputStream(file);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);

                    ArrayList<HashMap<String, String>> exportedData = databaseHelper.getWords(selectedTable , sort , false);

                    for (int index=0 ; index<exportedData.size() ; index++){

                        String word = exportedData.get(index).get("word");
                        String translation = exportedData.get(index).get("translation");

                        // Worked example: He said "hi" becomes He said hi, and a line break inside
                        // a translation becomes a space, so each word occupies one quoted CSV line
                        // that parseCsvLine can split again.
                        word = word.replace("\"", "");
                        word = word.replace("\n", " ");
                        translation = translation.replace("\"", "");
                        translation = translation.replace("\n", " ");

                        // Each entry is written as "word","translation" with a newline, the exact
                        // shape that ImportDictionaryTask strips back down.
                        outputStreamWriter.append(String.format("\"%s\",\"%s\"\n", word, translation));
                    }
                    outputStreamWriter.close();
                    outputStream.close();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("Saved To Device");
                    alertDialogBuilder
                            .setMessage(String.format("File Path:\n%s", file.toString()))
                            .setCancelable(true)
                            .setPositiveButton("OK",new ExportDoneListener(this));
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                } catch (IOException ex) {
                    // Any I/O error, from file creation or from writing, ends with a short error
                    // toast and no success dialog.
                    ex.printStackTrace();
                    Toast toast = Toast.makeText(getApplicationContext(), "Error! Please try again!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
            }

        } else {
            showPremiumRequiredMessage();
        }
    }

    public void onImportDictionaryClick(View view) {

        if (premium) {

            File exportDir = new File(dictionaryDirectory);
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }

            ArrayList<String> fileNames = new ArrayList<String>();
            // Every entry in the folder is offered, whatever its extension; the dialog lists the
            // names as found.
            File[] files = exportDir.listFiles();
            for (int index = 0; index< files.length; index++){
                fileNames.add(files[index].getName());
            }

            // An empty folder shows where to place the CSV file instead of an empty chooser.
            if (fileNames.size() > 0) {


                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.file_list);

                ListView fileNameListView = dialog.findViewById(R.id.file_listView);
                Button cancelButton = dialog.findViewById(R.id.cancel_button);
                TextView titleTextView = dialog.findViewById(R.id.title_textView);

                titleTextView.setText("Import Dictionary");
                ArrayAdapter fileNameAdapter = new ArrayAdapter(this, R.layout.file_list_item, R.id.file_item_textView, fileNames);
                fileNameListView.setAdapter(fileNameAdapter);

                fileNameListView.setOnItemClickListener(new ImportItemClickListener(this , dialog));

                cancelButton.setOnClickListener(new ImportCancelListener(this , dialog));

                dialog.show();

            }  else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Import Directory Empty");
                alertDialogBuilder
                        .setMessage(String.format("Place your dictionary file in csv format here:\n%s",dictionaryDirectory))
                        .setCancelable(true)
                        .setPositiveButton("OK",new ImportEmptyListener(this));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        } else {
            showPremiumRequiredMessage();
        }
    }


    // Refresh dictionary list
    public void refreshDictionaryList(){

        // The keyboard is hidden before the list is rebuilt; when nothing has focus, a throwaway
        // view supplies a window token so the call can still be made.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ArrayList dbArray = new ArrayList<Object>();
        // Rows come back ordered by display name, which fixes the on-screen order and therefore
        // the meaning of every list position.
        Cursor c = db.rawQuery("SELECT * FROM table_name order by name", null);
        if (c.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<>();
                int columnIndex = c.getColumnIndex("id");
                String id = String.valueOf(c.getInt(columnIndex));
                columnIndex = c.getColumnIndex("name");
                String name = c.getString(columnIndex);
                map.put("id", id);
                map.put("name", name);
                dbArray.add(map);

            } while (c.moveToNext());
        }

        c.close();
        db.close();

        dictionaryNames = new ArrayList<>();
        tableNames = new ArrayList<>();
        for (int index=0 ; index<dbArray.size() ; index++){
            // Worked example: a row with id 7 and name "Spanish" adds "table7" to tableNames and
            // "Spanish" to dictionaryNames at the same index.
            String tableName = "table" + ((HashMap) dbArray.get(index)). get("id");
            tableNames.add(tableName);
            dictionaryNames.add((String) ((HashMap) dbArray.get(index)). get("name"));
        }

        // A new adapter is built on the fresh name list, so positions reported by the click
        // listeners refer to this rebuild.
        adapter = new ArrayAdapter<String>(this, R.layout.dict_list_item, R.id.dict_item_textView, dictionaryNames);
        dictionaryListView.setAdapter(adapter);

        // The header text switches between an empty-state hint and an instruction depending on
        // whether any dictionary is registered.
        if (dictionaryNames.size() == 0) {
            descriptionTextView.setText("You have no created or imported dictionary.");
        } else {
            descriptionTextView.setText("Select a dictionary from the list to open:");
        }
    }

    // Create dictionary
    public void showCreateDictionaryDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.name_to_save);

        final EditText nameEditText = dialog.findViewById(R.id.name_editText);
        Button okButton = dialog.findViewById(R.id.ok_button);
        Button cancelButton = dialog.findViewById(R.id.cancel_button);
        TextView title = dialog.findViewById(R.id.title_textView);

        title.setText("Create Dictionary");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                String dictName = nameEditText.getText().toString();
                // A name is first registered to obtain an id, and the table "table" plus that id
                // is created second; an id of -1 means the name was not registered, which the else
                // branch reports as a name to change.
                int id = databaseHelper.addDictionary(dictName);
                if (id != -1) {
                    String tableName = "table" + String.valueOf(id);
                    boolean result = databaseHelper.createDictionaryTable(tableName);
                    // A failed table creation takes its name row back and keeps the dialog open
                    // with the name, so the user can retry.
                    if (result == true) {
                        actionLayout.setVisibility(View.GONE);
                        refreshDictionaryList();
                        dialog.dismiss();
                    } else {
                        databaseHelper.removeDictionary(id);
                        Toast toast = Toast.makeText(getApplicationContext(), "Error! Please try again!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                } else {
                    // After the failure message, OK opens a fresh create dialog, so the rejected
                    // name is not carried over into it.
                    dialog.dismiss();
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                    alertDialog.setTitle("Create Dictionary Failed");
                    alertDialog.setMessage("Please choose another name for the dictionary!");
                    alertDialog.setCancelable(true);
                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    showCreateDictionaryDialog();
                                }
                            });
                    alertDialog.show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    // Split a CSV line into its items; quoted items keep their quotes
    public ArrayList<String> parseCsvLine(String csvLine) {
        ArrayList<String> itemList = new ArrayList<>();
        ArrayList<String> characters = new ArrayList<>();
        // The line is split into one-character strings, so the quote scan and the parser below
        // work char by char on UTF-16 units.
        for (int p=0 ; p<csvLine.length() ; p++){
            characters.add(csvLine.substring(p,p+1));
        }
        boolean hasQuote = false;
        Iterator<String> itr = characters.iterator();
        while(itr.hasNext()) {
            String element = itr.next();
            if (element.equals("\"")) {
                hasQuote = true;
                break;
            }
        }
        // Lines without quotes are split on commas; String.split drops trailing empties, so "a,b,"
        // gives [a, b] while "a,,b" keeps an empty middle item.
        if (hasQuote == false) {
            itemList = new ArrayList<>(Arrays.asList(csvLine.split(",")));
        } else {
            // Worked trace for "cat","chat": the first quote opens an item, the next quote closes
            // "cat" with its quotes, the comma is skipped, and the last character ends "chat" and
            // returns [“"cat"”, “"chat"”] with quotes kept for the caller to strip.
            StringBuilder item = new StringBuilder();
            boolean withinQuotes = false;
            for (int q=0 ; q<characters.size() ; q++) {
                String character = characters.get(q);
                if (character.equals("\n")) {
                    // A newline ends the parse early and keeps the item collected so far; lines
                    // from readLine carry no newline, so for import the last-character branch
                    // below ends the parse.
                    itemList.add(item.toString());
                    return itemList;
                } else if (q == characters.size()-1) {
                    // The final character is added whether or not a quote is open, so an unclosed
                    // quote still yields the text up to the end.
                    item.append(character);
                    itemList.add(item.toString());
                    return itemList;
                } else {
                    if (withinQuotes == false) {
                        if (character.equals(",")) {
                            // A comma only ends an item that has text, so the comma right after a
                            // closed quoted item, or two commas in a row, add no empty items on
                            // this path.
                            if (item.length() > 0) {
                                itemList.add(item.toString());
                                item = new StringBuilder();
                            }
                        } else if (character.equals("\"")) {
                            item.append(character);
                            withinQuotes = true;
                        } else {
                            item.append(character);
                        }
                    } else if (character.equals("\"")) {
                        item.append(character);
                        if (item.length() > 0) {
                            itemList.add(item.toString());
                            item = new StringBuilder();
                        }
                        withinQuotes = false;
                    } else {
                        item.append(character);
                    }
                }
            }
        }
        return itemList;
    }

    private boolean isInsideDirectory(File dir, File file) {
        try {
            // Canonical paths resolve ".." and links; adding the separator stops a sibling folder
            // such as myDictionaries2 from passing as a prefix match of myDictionaries.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException ex) {
            // A path that cannot be resolved counts as outside, so the export stops.
            return false;
        }
    }

    public void showPremiumRequiredMessage() {
        // Shown by the export and import handlers when premium is false.
        Toast toast = Toast.makeText(getApplicationContext(), "Premium purchase required to access this feature!", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

        // Import dictionary
    public class ImportDictionaryTask extends AsyncTask<Void, Void, String> {

        /**
         * fileName is used without its ".csv" extension, which doInBackground appends; tableName
         * is the table each parsed word is added to.
         */
        public String fileName;
        public String tableName;
        public boolean importFailed;
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be dismissed by the user, so it stays up until
            // onPostExecute closes it.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Importing file to your device.\nPlease wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public ImportDictionaryTask(String fileName, String tableName) {
            this.fileName = fileName;
            this.tableName = tableName;
        }

        @Override
        public String doInBackground(Void... params) {

            File exportDir = new File(dictionaryDirectory);
            // The file is looked up in dictionaryDirectory as fileName plus ".csv".
            File file = new File(exportDir, fileName+".csv");

            // Reset on each run, so only a problem found during this import reports failure.
            importFailed = false;

            try (BufferedReader csvReader = new BufferedReader(new FileReader(file))) {

                do{
                    String row = csvReader.readLine();
                    if (row != null) {
                        // Blank lines are skipped; reading ends when readLine returns null at the
                        // end of the file.
                        if (!row.equals("")) {
                            ArrayList<String> itemList = parseCsvLine(row);

                            // A line that yields fewer than two items throws here, and an empty
                            // word throws at the charAt check below; both end the import through
                            // the catch with importFailed set.
                            String word = itemList.get(0);
                            String translation = itemList.get(1);
                            // The quotes around the word are removed only when both its first and
                            // last characters are quotes, so an unquoted word is stored as
                            // written.
                            if (String.valueOf(word.charAt(0)).equals("\"")) {
                                if (String.valueOf(word.charAt(word.length() - 1)).equals("\"")) {
                                    word = word.substring(1, word.length() - 1);
                                }
                            }
                            // Only a quoted translation leads to addWord; a line such as cat,chat,
                            // whose translation is unquoted, is passed over without error.
                            if (String.valueOf(translation.charAt(0)).equals("\"")) {
                                if (String.valueOf(translation.charAt(translation.length() - 1)).equals("\"")) {
                                    translation = translation.substring(1, translation.length() - 1);
                                    int result = databaseHelper.addWord(tableName, word, translation);
                                    // A -1 from addWord stops the import at this line; lines added
                                    // before it stay in the table.
                                    if (result == -1) {
                                        importFailed = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        break;
                    }
                } while (true);

            } catch (Exception ex) {
                // Any failure, from opening the file to a malformed line, marks the import failed;
                // try-with-resources closes the reader either way.
                ex.printStackTrace();
                importFailed = true;
            }

            // The return value carries nothing; the outcome travels to onPostExecute through
            // importFailed.
            return null;
        }

        @Override
        public void onPostExecute(String results) {
            super.onPostExecute(results);
            // Runs on the main thread after the background work, so the dialog can be closed and
            // the list refreshed here.
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // On success the row actions are hidden and the list is rebuilt before the toast.
            if (importFailed == false) {
                actionLayout.setVisibility(View.GONE);
                refreshDictionaryList();
                Toast toast = Toast.makeText(getApplicationContext(), "Imported successfully!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "Error while importing data from the file!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        }
    }

    public void setPremium(boolean p) {
        // The field and the stored "isPremium" value are updated together, and commit writes
        // synchronously, so the next onCreate reads the new state.
        premium = p;
        SharedPreferences sharedPreferences = getSharedPreferences("buildowndictionary_pref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isPremium", premium);
        editor.commit();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the storage request with code 124 is handled, and an empty result array does
        // nothing.
        if (requestCode == 124) {
            if (grantResults.length > 0) {
                boolean granted = true;
                for (int index=0 ; index<grantResults.length ; index++) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                // A single denied permission closes the activity and ends the process, so the app
                // does not run without both storage permissions once the user has answered.
                if (!granted) {
                    finish();
                    System.exit(0);
                }
            }
        }
    }

}
