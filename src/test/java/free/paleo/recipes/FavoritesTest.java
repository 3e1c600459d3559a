/*
 * Robolectric test of the favourite flag. It ticks the second recipe's check box on the main list
 * and checks the toast, then opens favourites from the menu and expects only the salmon dish
 * there. It unticks that dish and waits for the empty-state text to show.
 */
package free.paleo.recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.paleo.recipes.activities.MainActivity;
import free.paleo.recipes.fragments.FavoritesFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void aTickedRecipeIsListedInFavoritesUntilUnticked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        // Rows load asynchronously, so the test waits for both before clicking.
        Wait.until(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.favorite).performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.action_favorites);
        // The menu click commits a fragment transaction, so the test polls until the favourites
        // fragment holds the container.
        Wait.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoritesFragment);
        // Same R.id.list id, now found in the favourites fragment that replaced the main list.
        RecyclerView favorites = main.findViewById(R.id.list);
        Wait.until(() -> Wait.rows(favorites).equals(Collections.singletonList("Grilled Salmon with Asparagus")));

        favorites.getChildAt(0).findViewById(R.id.favorite).performClick();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        TextView empty = main.findViewById(android.R.id.empty);
        // The empty view shows only after the favourites query returns no rows.
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("You have no favorite recipes yet", empty.getText().toString());
    }
}
