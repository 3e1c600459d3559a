/*
 * Robolectric test of the first launch with no stored locale. MainActivity must start
 * SettingsActivity, which opens straight at LanguageFragment listing Deutsch and English with
 * English checked. Tapping Deutsch must close settings, store German, apply it to the
 * already-created main activity and reload its list with German names.
 */
package free.paleo.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import free.paleo.recipes.activities.MainActivity;
import free.paleo.recipes.activities.SettingsActivity;
import free.paleo.recipes.fragments.LanguageFragment;
import free.paleo.recipes.promo.LocaleManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstRunLanguageTest {

    @Test
    public void withNoStoredLocaleTheLanguageListOpensAloneAndAPickStoresIt() {
        // Guards the premise: the test says nothing if a locale is already stored.
        assertFalse(LocaleManager.getInstance().hasStoredLocale());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // settings activity from it below.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.settings) instanceof LanguageFragment);
        RecyclerView languages = settings.findViewById(R.id.list);
        Wait.until(() -> languages.getChildCount() == 2);
        assertEquals(Arrays.asList("Deutsch", "English"), Wait.rows(languages));
        assertTrue(((CheckedTextView) languages.getChildAt(1)).isChecked());

        languages.getChildAt(0).performClick();
        // Shows that settings closes itself after the first-run pick.
        assertTrue(settings.isFinishing());
        assertTrue(LocaleManager.getInstance().hasStoredLocale());
        assertEquals("de", LocaleManager.getInstance().getLocale().getLanguage());
        // Checks that the locale reached the existing main activity's resources, not just the
        // stored value.
        assertEquals("de", main.getResources().getConfiguration().getLocales().get(0).getLanguage());

        RecyclerView recipes = main.findViewById(R.id.list);
        Wait.until(() -> Wait.rows(recipes).equals(Arrays.asList("Bananenpfannkuchen", "Gegrillter Lachs mit Spargel")));
    }
}
