/*
 * Checks that the action bar search filters the recipe list. A search of three or more letters
 * narrows the list by title, ignoring case. A shorter search leaves the whole list shown. A search
 * that matches nothing hides the list and shows the empty view instead.
 */
package free.paleo.recipes;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.paleo.recipes.activities.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecipesListSearchTest {

    @Test
    public void searchOfThreeOrMoreLettersNarrowsTheListByTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        View empty = main.findViewById(android.R.id.empty);
        Wait.until(() -> list.getChildCount() == 2);

        // The action bar's search field
        TextView search = main.findViewById(R.id.search_src_text);
        // Upper case "SAL" still matches "Salmon", so the match ignores case.
        search.setText("SAL");
        Wait.until(() -> Wait.rows(list).equals(Collections.singletonList("Grilled Salmon with Asparagus")));

        // Neither title contains "sa" in the same order, yet both show, so a two-letter search
        // leaves the list unfiltered.
        search.setText("sa");
        Wait.until(() -> Wait.rows(list).equals(Arrays.asList("Banana Pancakes", "Grilled Salmon with Asparagus")));

        search.setText("lentils");
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        // The list is hidden, not just emptied, while the empty view shows.
        assertEquals(View.GONE, list.getVisibility());
    }
}
