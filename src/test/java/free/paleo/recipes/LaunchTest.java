/*
 * Two Robolectric tests of SplashActivity, the manifest's launcher entry. The first follows a
 * normal start: it waits for the splash to finish, builds the MainActivity it started and checks
 * the two English recipe rows. The second starts the splash with an openUrl extra and expects an
 * ACTION_VIEW intent for that URL and an immediate finish, with no delay.
 */
package free.paleo.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import free.paleo.recipes.activities.MainActivity;
import free.paleo.recipes.activities.SplashActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: App, then the manifest's launcher activity, then what it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensMainActivityAfterItsDelay() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher from the manifest instead of naming it, so a change of launcher
        // activity fails this test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The printed lines record which screen was showing in the test output.
        System.out.println("On screen: " + splash.getLocalClassName());
        // The splash finishes only after a delay, so the test polls instead of asserting at once.
        Wait.until(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        Wait.until(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Banana Pancakes", "Grilled Salmon with Asparagus"), Wait.rows(list));
        System.out.println("On screen: " + main.getLocalClassName() + " " + Wait.rows(list));
    }

    @Test
    public void openUrlExtraOpensTheUrlAndFinishes() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("openUrl", "https://example.com/news");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Read without waiting: the URL intent must already have been started during setup.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://example.com/news"), next.getData());
        assertTrue(splash.isFinishing());
    }
}
