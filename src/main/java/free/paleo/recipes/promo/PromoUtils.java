package free.paleo.recipes.promo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

import free.paleo.recipes.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push messaging, images and the settings that the server sends for each language.
 */
public class PromoUtils {
    /**
     * Kept apart from the default preferences, which hold the push switch.
     */
    private static final String PROMO_PREFERENCE_NAME = "PROMO_PREFERENCE_NAME";
    private static final String OUR_APPS_KEY = "OUR_APPS_KEY";
    private static final String ADMOB_ENABLED_KEY = "ADMOB_ENABLED_KEY";
    private static final String RATE_US_REQUIRED_KEY = "RATE_US_REQUIRED_KEY";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PROMO_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    // The push switch's stored value; off until the user turns it on
    public static boolean isPushEnabled(Context context) {
        // Read from the default preferences under the key that the settings screen's string
        // resource names.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.push_notifications_pref_key), false);
    }

    public static void enablePushMessaging() {
        // Firebase keeps this setting across restarts.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    public static void disablePushMessaging() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
    }

    public static void loadImage(String url, ImageView imageView, int placeholder) {
        // Glide ties the load to the view, so a later load into a reused view replaces an earlier
        // one.
        Glide.with(imageView).load(url).placeholder(placeholder).into(imageView);
    }

    // The apps list that InitTask stored last, or null before it has stored one
    public static String getOurApps(Context context) {
        return prefs(context).getString(OUR_APPS_KEY, null);
    }

    // The apps list bundled with the app, or null when the asset can't be read
    public static String readCrossJson(Context context) {
        try (InputStream in = context.getAssets().open("cross.json")) {
            return read(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads to the end without closing the stream. Decoding only after the loop keeps a UTF-8
     * character that is split across two 4096-byte reads intact.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1)
            out.write(buffer, 0, count);
        return out.toString("UTF-8");
    }

    public static void setAdmobEnabled(Context context, boolean enabled) {
        // apply writes the file in the background, but later reads in this process see the value
        // at once.
        prefs(context).edit().putBoolean(ADMOB_ENABLED_KEY, enabled).apply();
    }

    public static void setRateUsRequired(Context context, boolean required) {
        prefs(context).edit().putBoolean(RATE_US_REQUIRED_KEY, required).apply();
    }

    public interface InitCallback {
        /**
         * The reference may already be cleared when this is called.
         */
        void onInit(JSONObject json, WeakReference<Activity> activityRef);
    }

    /**
     * Fetches the settings JSON for one language from the URL in R.string.settings_url, stores its
     * apps list, and hands the JSON, or null when it can't be had, to the callback on the main
     * thread. Holds the activity only weakly.
     */
    public static class InitTask extends AsyncTask<Void, Void, JSONObject> {
        private final WeakReference<Activity> activityRef;
        private final Context appContext;
        private final String url;
        private final InitCallback callback;

        public InitTask(Activity activity, String language, InitCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            // Held strongly so the apps list can be stored after the activity is gone.
            this.appContext = activity.getApplicationContext();
            // The URL resource is a format string that takes the language code, e.g. "de".
            this.url = activity.getString(R.string.settings_url, language);
            this.callback = callback;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            try {
                // An error HTTP status makes getInputStream throw IOException, so the callback
                // gets null.
                connection = (HttpURLConnection) new URL(url).openConnection();
                JSONObject json;
                try (InputStream in = connection.getInputStream()) {
                    json = new JSONObject(read(in));
                }
                // Stored as JSON text only when present, so an older list stays otherwise. An
                // "apps" value that is not an array makes the whole result null.
                if (json.has("apps"))
                    prefs(appContext).edit().putString(OUR_APPS_KEY, json.getJSONArray("apps").toString()).apply();
                return json;
            } catch (IOException | JSONException e) {
                Log.e(InitTask.class.getName(), e.toString());
                return null;
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Called with null too, so every callback must handle a null JSON.
            callback.onInit(json, activityRef);
        }
    }
}
