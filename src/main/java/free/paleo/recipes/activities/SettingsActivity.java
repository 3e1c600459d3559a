/*
 * Hosts the app's settings screen. onCreate shows either a bare language picker or a preference
 * list, chosen by a boolean extra that start() writes, and puts it in the settings container. The
 * preference list opens two web pages through ACTION_VIEW intents, turns push messaging on or off,
 * and stacks the language picker over itself. While this activity lives, the language preference's
 * summary follows the selected-language LiveData of the view model.
 */
package free.paleo.recipes.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import free.paleo.recipes.R;
import free.paleo.recipes.data.viewmodel.RecipeViewModel;
import free.paleo.recipes.fragments.LanguageFragment;
import free.paleo.recipes.promo.LocaleManager;
import free.paleo.recipes.promo.PromoUtils;

public class SettingsActivity extends AppCompatActivity {

    // When set, only the language picker is shown instead of the full settings screen
    private static String languageOnlyExtra = "EXTRA_LANGUAGE_ONLY_EXTRA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final Fragment fragment;
        // The picker gets true when it stands alone here and false when the preference list opens
        // it below.
        if(getIntent().getBooleanExtra(languageOnlyExtra, false))
            fragment = LanguageFragment.newInstance(true);
        else {
            final SettingsFragment settingsFragment = new SettingsFragment();
            // The observer is bound to this activity's lifecycle, so each new locale value
            // rewrites the language preference's summary with the locale's name only while the
            // activity is at least started.
            ViewModelProviders.of(this).get(RecipeViewModel.class).getSelectedLanguage().observe(this,
                    (loc) -> settingsFragment.findPreference("language_pref_key").setSummary(loc.getName()) );
            fragment = settingsFragment;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container already holds. The transaction goes on
        // no back stack, so Back leaves the activity rather than emptying the container.
        fragmentTransaction.replace(R.id.settings, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Builds an explicit intent carrying languageOnly, so onCreate can choose which fragment to
     * show.
     */
    public static void start(Context context, Boolean languageOnly) {
        Intent starter = new Intent(context, SettingsActivity.class);
        starter.putExtra(languageOnlyExtra, languageOnly);
        context.startActivity(starter);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat  {

        /**
         * Passes the parsed URL to the app that handles ACTION_VIEW for it.
         */
        private void openUrl(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Inflates the preference tree first. Each findPreference call below relies on its key
            // being present in this XML resource.
            setPreferencesFromResource(R.xml.root, rootKey);
            findPreference("privacy_policy_key").setOnPreferenceClickListener((Preference preference) -> {
                openUrl(getString(R.string.privacy_policy_url));
                return true;
            });
            findPreference("feedback_key").setOnPreferenceClickListener((Preference preference) -> {
                openUrl(getString(R.string.feedback_url));
                return true;
            });
            // Returning true lets the switch keep its new value. Turning it on enables push
            // messaging and then waits for the instance ID task to finish. It then subscribes to a
            // topic named by the stored locale's language code, for example "en" for English. The
            // subscription runs when the task completes, whether it succeeded or not.
            findPreference(getString(R.string.push_notifications_pref_key)).setOnPreferenceChangeListener((preference, newValue) -> {
                if ((Boolean) newValue) {
                    PromoUtils.enablePushMessaging();
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnCompleteListener((task) -> FirebaseMessaging.getInstance()
                                    .subscribeToTopic(LocaleManager.getInstance().getLocale().getLanguage()));
                } else {
                    PromoUtils.disablePushMessaging();
                }
                return true;
            });
            findPreference("language_pref_key").setOnPreferenceClickListener((Preference preference) -> {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // add together with addToBackStack keeps the preference list underneath, so Back
                // pops the language picker and returns to this list.
                fragmentTransaction.add(R.id.settings, LanguageFragment.newInstance(false));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return true;
            });
        }

    }
}
