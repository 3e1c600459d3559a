/*
 * Keeps a user-chosen locale in shared preferences and forces it onto the resources of activities
 * and of the application. init creates one shared instance and registers lifecycle and
 * configuration callbacks. Each activity gets the stored locale reapplied when it is created, and
 * the application gets it on each configuration change. getInstance returns null until init has
 * run. setLocale saves a new choice, posts it to a LiveData for observers, and applies it at once
 * to the given context and its application context. LocaleStore holds the choice as a JSON object
 * of language, country and variant.
 */
package free.paleo.recipes.promo;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleManager {
    private final LocaleStore store;
    
    /**
     * Set once by init and null before that.
     */
    private static LocaleManager instance;

    private LocaleManager(Application application, Locale defaultLocale) {
        store = new LocaleStore(application, defaultLocale);
    }

    private static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * From Android N the configuration holds a list whose first entry is the primary locale. Older
     * versions have a single locale field.
     */
    private static Locale getConfigLocale(Configuration config) {
        Locale locale;
        if(isSdkAtLeast(Build.VERSION_CODES.N))
            locale = config.getLocales().get(0);
        else
            locale = config.locale;
        return locale;
    }

    /**
     * Sets the title again from the manifest label, so it is resolved with the resources just
     * switched to the stored locale. Activities with no label resource (labelRes 0) keep their
     * current title.
     */
    private void applyActivityLabel(Activity activity)
    {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if(info.labelRes != 0)
                activity.setTitle(info.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    private void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new LocaleActivityCallbacks(this));
        application.registerComponentCallbacks(new LocaleConfigListener(application, this));
    }

    public static void init(Application application, Locale defaultLocale) {
        // Later calls are ignored, so the first application and default locale stay in place and
        // the callbacks are registered only once.
        if(instance == null) {
            instance = new LocaleManager(application, defaultLocale);
            instance.registerCallbacks(application);
        }
    }

    private void applyStoredLocale(Context context) {
        applyLocale(context, store.loadLocale());
    }

    private void setConfigLocale(Configuration config, Locale locale) {
        // Uses the newest setter the running version offers: a LocaleList from N, setLocale from
        // API 17, and the public field before that.
        if (isSdkAtLeast(Build.VERSION_CODES.N))
            config.setLocales(new LocaleList(locale));
        else if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1))
            config.setLocale(locale);
        else
            config.locale = locale;
    }

    private void applyLocale(Context context, Locale locale) {
        updateContextLocale(context, locale);
        final Context appContext = context.getApplicationContext();
        // The application context has its own Resources, so it is updated too. The check skips a
        // second update when the caller already passed the application context.
        if(appContext != context)
            updateContextLocale(appContext, locale);
    }

    private void updateContextLocale(Context context, Locale locale) {
        // The JVM default is set before the early return, so Locale.getDefault follows the stored
        // locale even when the resources already match.
        Locale.setDefault(locale);
        final Resources res = context.getResources();
        if(getConfigLocale(res.getConfiguration()) == locale)
            return; // no change needed
        // Copies the current configuration, so only the locale differs in what updateConfiguration
        // receives.
        final Configuration config = new Configuration(res.getConfiguration());
        setConfigLocale(config, locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static LocaleManager getInstance() {
        return instance;
    }

    public LiveData<Locale> getLocaleLiveData() {
        return store.getLocaleData();
    }

    public boolean hasStoredLocale() {
        return store.hasLocale();
    }

    public Locale getLocale() {
        return store.loadLocale();
    }

    public void setLocale(Context context, Locale locale) {
        // Saving first means activities created later, and later configuration changes, pick up
        // this locale through applyStoredLocale.
        store.saveLocale(locale);
        applyLocale(context, locale);
    }

    public static class LocaleConfigListener implements ComponentCallbacks {
        private final Context appContext;
        private final LocaleManager manager;

        LocaleConfigListener(Context appContext,
                             LocaleManager manager) {
            this.appContext = appContext;
            this.manager = manager;
        }

        @Override
        public void onConfigurationChanged(Configuration config) {
            // Every configuration change reapplies the stored locale to the application context,
            // laying it back over whatever locale the new configuration carries.
            manager.applyStoredLocale(appContext);
        }

        @Override
        public void onLowMemory() {
        }
    }

    public static class LocaleActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        private final LocaleManager manager;

        LocaleActivityCallbacks(LocaleManager manager) {
            this.manager = manager;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Dispatched from inside Activity.onCreate. An activity that inflates its layout after
            // super.onCreate, as SettingsActivity and SplashActivity do, therefore gets text in
            // the stored locale.
            manager.applyStoredLocale(activity);
            manager.applyActivityLabel(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static class LocaleStore {
        private final SharedPreferences prefs;
        private final Locale defaultLocale;

        /**
         * postValue lets writes come from any thread, while observers receive the value on the
         * main thread.
         */
        private final MutableLiveData<Locale> localeData = new MutableLiveData<>();

        public LocaleStore(Context context, Locale defaultLocale) {
            prefs = context.getSharedPreferences(LOCALE_PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            this.defaultLocale = defaultLocale;
            // Seeds observers with the saved locale, or with the default when nothing is saved
            // yet.
            localeData.postValue(loadLocale());
        }

        public Locale loadLocale() {
            final String jsonStr = prefs.getString(LOCALE_PREFERENCE_KEY, null);
            // A missing or empty entry means no choice has been made, so the default passed to
            // init is returned.
            if (TextUtils.isEmpty(jsonStr))
                return defaultLocale;
            try {
                JSONObject json = new JSONObject(jsonStr);
                final String language = json.getString(LANGUAGE_JSON_KEY);
                final String country = json.getString(COUNTRY_JSON_KEY);
                final String variant = json.getString(VARIANT_JSON_KEY);
                // For example, a stored language "de", country "AT" and empty variant give new
                // Locale("de", "AT", "").
                return new Locale(language, country, variant);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        public void saveLocale(Locale locale) {
            // Observers are notified before the write. apply() updates the in-memory preferences
            // at once and writes to disk later, so a loadLocale right afterwards already sees the
            // new value.
            localeData.postValue(locale);
            final JSONObject json = new JSONObject();
            try {
                json.put(LANGUAGE_JSON_KEY, locale.getLanguage());
                json.put(COUNTRY_JSON_KEY, locale.getCountry());
                json.put(VARIANT_JSON_KEY, locale.getVariant());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            prefs.edit()
                    .putString(LOCALE_PREFERENCE_KEY, json.toString())
                    .apply();
        }

        public LiveData<Locale> getLocaleData() {
            return localeData;
        }

        public boolean hasLocale() {
            // True once saveLocale has run, even if the locale saved equals the default.
            return prefs.contains(LOCALE_PREFERENCE_KEY);
        }

        /**
         * Name of the private preferences file and keys of the stored JSON object. Changing any of
         * them makes previously saved choices unreadable, so loadLocale falls back to the default.
         */
        private static final String LOCALE_PREFERENCE_NAME = "LOCALE_PREFERENCE_NAME";
        private static final String LOCALE_PREFERENCE_KEY = "LOCALE_PREFERENCE_KEY";
        private static final String LANGUAGE_JSON_KEY = "LANGUAGE_JSON_KEY";
        private static final String COUNTRY_JSON_KEY = "COUNTRY_JSON_KEY";
        private static final String VARIANT_JSON_KEY = "VARIANT_JSON_KEY";
    }    
}
