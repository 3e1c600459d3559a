/*
 * Walks from the main menu into settings and checks three preferences. The locale is fixed to
 * English before anything is created, so the language preference shows a known summary. The
 * privacy preference should open a link. Turning push on should record the setting and subscribe
 * to a topic named after the language. The messaging calls are checked through what
 * FirebaseMessaging logs under its own tag, which ShadowLog captures.
 */
package free.paleo.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import free.paleo.recipes.activities.MainActivity;
import free.paleo.recipes.activities.SettingsActivity;
import free.paleo.recipes.promo.LocaleManager;
import free.paleo.recipes.promo.PromoUtils;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowTheLanguageOpenThePolicyAndTurnPushOn() {
        // This runs before MainActivity is built, so every screen created afterwards picks up
        // English.
        LocaleManager.getInstance().setLocale(RuntimeEnvironment.getApplication(), Locale.ENGLISH);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // The preferences live in a fragment placed in the R.id.settings container, so they are
        // reached through the fragment manager.
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        Preference language = fragment.findPreference("language_pref_key");
        // The summary can be filled in after setup, so the test waits for it rather than reading
        // it at once.
        Wait.until(() -> "English".equals(String.valueOf(language.getSummary())));

        fragment.findPreference("privacy_policy_key").performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse("https://example.com/paleo-recipes/privacy"), policy.getData());

        // One click is expected to turn push on, so the preference starts off.
        fragment.findPreference("push_notifications_pref_key").performClick();
        assertTrue(PromoUtils.isPushEnabled(settings));
        // The subscription may happen off the main thread, so the test polls the log; the topic is
        // the language code "en".
        Wait.until(() -> ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(log -> log.msg.equals("subscribeToTopic en")));
        // Auto-init is checked only once the subscription has appeared, with no separate wait.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(log -> log.msg.equals("setAutoInitEnabled true")));
    }
}
