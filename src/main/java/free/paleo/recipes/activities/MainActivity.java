/*
 * Hosts the recipe list in the R.id.container slot and swaps other screens into that same slot.
 * onCreate gets the activity-scoped RecipeViewModel, adds FavoritesListFragment only on a fresh
 * start, then opens SettingsActivity when LocaleManager has no stored locale. The search view
 * pushes every change of its text into the view model, and the list fragment reads the query from
 * there. The favourites and other-apps menu items replace the container's fragment and add a
 * back-stack entry; the settings item starts a separate activity.
 */
package free.paleo.recipes.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import free.paleo.recipes.R;
import free.paleo.recipes.data.viewmodel.RecipeViewModel;
import free.paleo.recipes.fragments.FavoritesFragment;
import free.paleo.recipes.fragments.FavoritesListFragment;
import free.paleo.recipes.fragments.JsonListFragment;
import free.paleo.recipes.promo.LocaleManager;

/**
 * Lists the recipes, filtered by the search field's text; opens the language list on first run.
 */
public class MainActivity extends AppCompatActivity {
    private RecipeViewModel viewModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Shared with FavoritesListFragment, so the query set here filters its list
        viewModel = ViewModelProviders.of(this).get(RecipeViewModel.class);
        // Only on a fresh start: after recreation the fragment manager restores the list fragment
        // itself, and replacing it again would throw that state away.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FavoritesListFragment.newInstance())
                    .commit();

        // Checked on every creation, so the settings screen keeps opening until a locale is
        // stored; the true flag makes it open straight at the language list, as
        // FirstRunLanguageTest shows.
        if (!LocaleManager.getInstance().hasStoredLocale())
            SettingsActivity.start(this, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's own handling, since filtering
                // already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Runs on each keystroke, including when the field is cleared to an empty query.
                viewModel.setQuery(query);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorites:
                show(FavoritesFragment.newInstance());
                return true;
            case R.id.action_other_apps:
                show(new JsonListFragment());
                return true;
            case R.id.action_settings:
                // Passes false, unlike the first-run call in onCreate, so settings opens normally
                // rather than at the language list.
                SettingsActivity.start(this, false);
                return true;
        }
        // Ids not handled above get the framework's default handling.
        return super.onOptionsItemSelected(item);
    }

    // Shows the fragment over the list; Back returns to it
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
