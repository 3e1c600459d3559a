/*
 * Shows one recipe by its id, split across three fragment containers that are filled only on a
 * fresh start. Every creation, including recreation, observes the view model's summary text for
 * the id and keeps the latest value in a field. The share action sends that field as plain text
 * through a chooser.
 */
package free.paleo.recipes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import free.paleo.recipes.R;
import free.paleo.recipes.data.viewmodel.RecipeViewModel;
import free.paleo.recipes.fragments.CategoryFragment;
import free.paleo.recipes.fragments.DescriptionFragment;
import free.paleo.recipes.fragments.IngredientsFragment;

/**
 * Shows one recipe, by the id in the "EXTRAS_KEY_RECIPE_ID" extra, and shares its summary.
 */
public class RecipeActivity extends AppCompatActivity {
    /**
     * Stays null until the observer in onCreate delivers its first value.
     */
    private String summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe);

        // Falls back to -1 when the extra is absent, and that value goes to the fragments and the
        // view model unchanged.
        long recipeId = getIntent().getLongExtra("EXTRAS_KEY_RECIPE_ID", -1);
        // Skipped after recreation, because the fragment manager restores the three fragments
        // itself.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.description, DescriptionFragment.newInstance(recipeId))
                    .replace(R.id.ingredients, IngredientsFragment.newInstance(recipeId))
                    .replace(R.id.steps, CategoryFragment.newInstance(recipeId))
                    .commit();

        // Tied to this activity's lifecycle, so updates stop on destroy, and a recreated activity
        // fills the field again.
        ViewModelProviders.of(this).get(RecipeViewModel.class).getRecipeSummary(recipeId)
                .observe(this, text -> summary = text);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recipe, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, summary);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
