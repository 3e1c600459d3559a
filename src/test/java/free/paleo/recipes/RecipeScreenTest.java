/*
 * Follows a tap from the recipe list to the recipe screen and checks what that screen shows. The
 * next intent MainActivity starts is captured and then used to build RecipeActivity, so any extras
 * the list put on it are carried over. The test then waits until the name, the ingredients and the
 * steps have all loaded.
 */
package free.paleo.recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.paleo.recipes.activities.MainActivity;
import free.paleo.recipes.activities.RecipeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class RecipeScreenTest {

    @Test
    public void aTappedRecipeShowsItsNameIngredientsAndSteps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        // Recipes load off the main thread, so the rows appear only after some looper passes.
        Wait.until(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        // getNextStartedActivity returns the intent MainActivity fired, but Robolectric does not
        // start that activity itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecipeActivity.class.getName(), next.getComponent().getClassName());

        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, next).setup().get();
        TextView name = recipe.findViewById(R.id.textViewDescription);
        // The ingredients and steps sections each hold a list with the same id, so each lookup is
        // scoped to its own container.
        RecyclerView ingredients = recipe.findViewById(R.id.ingredients).findViewById(R.id.list);
        RecyclerView steps = recipe.findViewById(R.id.steps).findViewById(R.id.list);
        // All three parts load on their own, so the wait covers all of them before anything is
        // asserted.
        Wait.until(() -> name.getText().length() > 0 && ingredients.getChildCount() == 4 && steps.getChildCount() == 3);
        assertEquals("Grilled Salmon with Asparagus", name.getText().toString());
        assertEquals(Arrays.asList("2 salmon fillets", "1 bunch asparagus", "2 tbsp olive oil", "1 lemon"),
                Wait.rows(ingredients));
        assertEquals(Arrays.asList("Brush the salmon and asparagus with olive oil.",
                "Grill the salmon four minutes a side, the asparagus five minutes.",
                "Squeeze the lemon over both."), Wait.rows(steps));
    }
}
