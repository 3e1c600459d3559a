/*
 * Checks the "other apps" screen and the settings fetch that can change it, all inside
 * Robolectric. The first test opens the screen, taps a row and checks the link it opens. It then
 * serves settings from a local HTTP server, runs InitTask, and expects the screen to list the
 * served apps afterwards. The second test runs InitTask with no server listening. The init helper
 * is used by both tests; it blocks through Wait.until until InitTask's callback has fired.
 */
package free.paleo.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import free.paleo.recipes.activities.MainActivity;
import free.paleo.recipes.promo.PromoUtils;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settingsserver.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    // Runs InitTask for English and waits for its callback
    private JSONObject init(Activity activity) {
        // The callback can run off the test thread, so an AtomicBoolean makes the flag visible to
        // the waiting loop.
        AtomicBoolean called = new AtomicBoolean();
        // A one-slot array lets the lambda hand the JSON back, since a lambda can't assign a
        // local.
        JSONObject[] result = new JSONObject[1];
        new PromoUtils.InitTask(activity, "en", (json, activityRef) -> {
            result[0] = json;
            called.set(true);
        }).execute();
        // Wait.until idles the main looper on each pass, which lets a callback posted there run.
        Wait.until(called::get);
        return result[0];
    }

    @Test
    public void otherAppsShowTheBundledAppsThenTheStoredOnes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_other_apps);
        Wait.until(() -> Wait.rows(main.findViewById(R.id.list)).equals(Arrays.asList("Low Carb Recipes", "Smoothie Recipes")));
        RecyclerView apps = main.findViewById(R.id.list);
        // The second row is "Smoothie Recipes", so the tap should open its link.
        apps.getChildAt(1).performClick();
        assertEquals(Uri.parse("https://example.com/apps/smoothies"), shadowOf(main).getNextStartedActivity().getData());

        // The server reads <language>.json from stubs/settings, so InitTask for "en" gets en.json.
        HttpServer server = SettingsServer.start(SettingsServer.PORT, Paths.get("stubs/settings"));
        try {
            assertEquals(1, init(main).getInt("ads_state"));
        } finally {
            server.stop(0);
        }
        main.onBackPressed();
        shadowOf(main).clickMenuItem(R.id.action_other_apps);
        // The same menu item now lists different rows, so the list reflects what InitTask stored.
        Wait.until(() -> Wait.rows(main.findViewById(R.id.list)).equals(Arrays.asList("Keto Recipes", "Vegan Recipes")));
    }

    @Test
    public void initTaskHandsNullOnAndStoresNothingWhenTheServerCannotBeReached() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Nothing listens on the settings port in this test, so the fetch fails.
        assertNull(init(activity));
        assertNull(PromoUtils.getOurApps(activity));
    }
}
