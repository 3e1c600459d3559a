/*
 * Checks that the share action on a recipe sends the recipe as plain text through a chooser. The
 * test opens recipe 1 directly, taps share until the shared text is non-null, then checks the
 * exact text: title, ingredients and numbered steps.
 */
package free.paleo.recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import free.paleo.recipes.activities.RecipeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareSendsTheRecipeSummaryAsText() {
        // The id is passed as a long, under the key RecipeActivity reads, so no list or tap is
        // needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeActivity.class)
                .putExtra("EXTRAS_KEY_RECIPE_ID", 1L);
        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, intent).setup().get();

        // Shares again until the summary has loaded
        Intent[] chooser = new Intent[1];
        // The recipe loads in the background, and an early tap shares null text, so each pass taps
        // again and takes the newest chooser.
        Wait.until(() -> {
            shadowOf(recipe).clickMenuItem(R.id.action_share);
            chooser[0] = shadowOf(recipe).getNextStartedActivity();
            return ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT) != null;
        });
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Expected layout: the title and a blank line; then each ingredient on a line prefixed " -
        // " and a blank line; then steps numbered from 1, each ending in a newline.
        assertEquals("Banana Pancakes\n\n"
                + " - 2 ripe bananas\n - 3 eggs\n - 1 tbsp almond butter\n - coconut oil for the pan\n\n"
                + "1. Mash the bananas with a fork.\n"
                + "2. Whisk in the eggs and the almond butter.\n"
                + "3. Fry small pancakes in coconut oil, two minutes a side.\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
