/*
 * Robolectric test of switching from English to German through settings. It stores English as the
 * locale, turns the push preference on and starts a local settings server serving stubs/settings.
 * It then opens the main list, goes to settings, opens the language list and taps the first entry.
 * It checks the stored locale, the logged FirebaseMessaging topic calls, the promo preferences
 * written from the German settings, and that the main list now shows German names. The server is
 * stopped in finally, even when an assertion fails.
 */
package free.paleo.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import free.paleo.recipes.activities.MainActivity;
import free.paleo.recipes.activities.SettingsActivity;
import free.paleo.recipes.fragments.LanguageFragment;
import free.paleo.recipes.promo.LocaleManager;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import settingsserver.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest {

    @Test
    public void pickingAnotherLanguageStoresItAppliesItsSettingsAndListsItsRecipes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storing a locale first keeps MainActivity from opening the first-run language screen.
        LocaleManager.getInstance().setLocale(app, Locale.ENGLISH);
        // commit writes synchronously, so the activities started next see push turned on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("push_notifications_pref_key", true).commit();
        HttpServer server = SettingsServer.start(SettingsServer.PORT, Paths.get("stubs/settings"));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView recipes = main.findViewById(R.id.list);
            // Rows arrive asynchronously through LiveData, so the test waits for the list to load
            // before leaving it.
            Wait.until(() -> recipes.getChildCount() == 2);
            shadowOf(main).clickMenuItem(R.id.action_settings);
            // Robolectric records the started intent instead of launching it, so the test builds
            // the settings activity from that intent itself.
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();

            SettingsActivity.SettingsFragment preferences = (SettingsActivity.SettingsFragment)
                    settings.getSupportFragmentManager().findFragmentById(R.id.settings);
            preferences.findPreference("language_pref_key").performClick();
            // The click swaps LanguageFragment into the same container through a transaction, so
            // the test polls until it is there.
            Wait.until(() -> settings.getSupportFragmentManager().findFragmentById(R.id.settings) instanceof LanguageFragment);
            Fragment languageList = settings.getSupportFragmentManager().findFragmentById(R.id.settings);
            RecyclerView languages = languageList.getView().findViewById(R.id.list);
            Wait.until(() -> languages.getChildCount() == 2);
            // Rows are ordered by code, so de comes first and the current en second, checked.
            assertFalse(((CheckedTextView) languages.getChildAt(0)).isChecked());
            assertTrue(((CheckedTextView) languages.getChildAt(1)).isChecked());

            languages.getChildAt(0).performClick();
            // The pick is applied during the click, so the locale can be checked straight away.
            assertEquals("de", LocaleManager.getInstance().getLocale().getLanguage());
            // Topic calls are read back from log entries under this tag; containsAll ignores their
            // order and any other entries.
            List<String> topics = ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                    .map(log -> log.msg).collect(Collectors.toList());
            assertTrue(topics.containsAll(Arrays.asList("unsubscribeFromTopic en", "subscribeToTopic de")));

            // de.json turns ads off and asks for a rating
            SharedPreferences promo = app.getSharedPreferences("PROMO_PREFERENCE_NAME", Context.MODE_PRIVATE);
            // The settings come from a background fetch, so the test waits for one key before
            // reading both.
            Wait.until(() -> promo.contains("RATE_US_REQUIRED_KEY"));
            // The defaults are the opposite of the expected values, so a key that was never
            // written fails the assertion.
            assertFalse(promo.getBoolean("ADMOB_ENABLED_KEY", true));
            assertTrue(promo.getBoolean("RATE_US_REQUIRED_KEY", false));

            // The main activity stays alive under settings, and its list must reload with the
            // German names.
            Wait.until(() -> Wait.rows(recipes).equals(Arrays.asList("Bananenpfannkuchen", "Gegrillter Lachs mit Spargel")));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }
}
