/*
 * Launches the activities under Robolectric and checks ad and review behaviour through the state
 * they leave behind: the shared preferences file the app reads, the initialized flag on un2.c(),
 * the counters on the interstitial and PlayCore log lines. Each test seeds preferences before
 * launching, because the activity reads them as it starts.
 */
package obteria.buildowndictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;

import e.b.b.a.a.k;
import e.b.b.a.e.a.un2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Banner, interstitial every seventh counted action, review prompt on the tenth launch. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndReviewTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("buildowndictionary_pref", 0);
    }

    /**
     * Runs before and after each test, so initialized starts false and a launch's effect on it can
     * be seen.
     */
    @Before @After
    public void resetAds() {
        un2.c().initialized = false;
    }

    static AdView banner() {
        return StartTest.launch().get().findViewById(R.id.adView);
    }

    @Test
    public void bannerLoadsOnlyForNonPremium() {
        AdView ad = banner();
        assertTrue(un2.c().initialized);
        assertTrue(ad.loaded);
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Reset between the two launches so the test can show that the premium launch does not set
        // it again.
        un2.c().initialized = false;
        prefs().edit().putBoolean("isPremium", true).commit();
        ad = banner();
        assertFalse(un2.c().initialized);
        assertFalse(ad.loaded);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void interstitialShowsOnEverySeventhActionAndReloadsAfterClose() {
        SecondMainActivity second = new WordScreenTest().open(false);
        k ad = second.interstitialAd;
        assertEquals(1, ad.loads);
        // Six counted actions show nothing; the seventh shows one ad and starts a second load,
        // after which the reloaded ad's loaded flag is set.
        for (int i = 0; i < 6; i++) second.sortButton.performClick();
        assertEquals(0, ad.shows);
        second.sortButton.performClick();
        assertEquals(1, ad.shows);
        assertEquals(2, ad.loads);
        assertTrue(ad.a.e_3.loaded);
    }

    @Test
    public void premiumDictionaryHasNoInterstitial() {
        SecondMainActivity second = new WordScreenTest().open(true);
        assertTrue(second.isPremium);
        assertNull(second.interstitialAd);
        // No interstitial exists here, so these clicks only prove that a counted action does not
        // fail when the ad is null.
        for (int i = 0; i < 7; i++) second.sortButton.performClick();
    }

    static int reviewFlows() {
        // Drains the main looper first so that posted review work has run before the log lines are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        return (int) ShadowLog.getLogsForTag("PlayCore").stream()
                .filter(l -> l.msg.startsWith("launchReviewFlow")).count();
    }

    @Test
    public void tenthLaunchAsksForReviewOnceAndStopsCounting() {
        // Seeded at 8, so the next launch makes 9 with no prompt. The tenth launch asks once, sets
        // hasAskedRating and resets the count to 0; later launches leave it at 0 and ask no more.
        prefs().edit().putInt("launchCount", 8).commit();
        StartTest.launch();
        assertEquals(9, prefs().getInt("launchCount", -1));
        assertFalse(prefs().getBoolean("hasAskedRating", false));
        assertEquals(0, reviewFlows());

        StartTest.launch();
        assertTrue(prefs().getBoolean("hasAskedRating", false));
        assertEquals(0, prefs().getInt("launchCount", -1));
        assertEquals(1, reviewFlows());

        StartTest.launch();
        assertEquals(0, prefs().getInt("launchCount", -1));
        assertEquals(1, reviewFlows());
    }
}
