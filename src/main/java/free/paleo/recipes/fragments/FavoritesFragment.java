/*
 * Lists recipes from getVisibleFilteredRecipes on a RecipeViewModel scoped to this fragment, so it
 * shares no view model state with the host activity. Tapping a row opens RecipeActivity for that
 * recipe. Toggling the favorite mark writes through the view model and shows a toast. An empty
 * result hides the list and shows a message instead.
 */
package free.paleo.recipes.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import free.paleo.recipes.R;
import free.paleo.recipes.activities.RecipeActivity;
import free.paleo.recipes.data.model.Recipe;
import free.paleo.recipes.data.viewmodel.RecipeViewModel;
import free.paleo.recipes.fragments.adapters.FavoriteAdapter;

public class FavoritesFragment extends Fragment {
    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    private RecyclerView recyclerView;
    private TextView emptyView;

    private FavoriteAdapter adapter;
    private RecipeViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The listener reads viewModel only when a click arrives. By then viewModel has been
        // assigned below, even though the adapter is created first.
        adapter = new FavoriteAdapter(new FavoriteAdapter.FavoriteListener() {
            @Override
            public void onRecipeClick(Recipe recipe) {
                Intent intent = new Intent(getActivity(), RecipeActivity.class);
                // The key must match the one the recipe screen reads. It is the same string the
                // detail fragments use as their argument key.
                intent.putExtra("EXTRAS_KEY_RECIPE_ID", recipe.getId());
                startActivity(intent);
            }

            @Override
            public void onFavoriteChanged(Recipe recipe, boolean isFavorite) {
                viewModel.setFavorite(recipe.getId(), isFavorite);
                Toast.makeText(getContext(), isFavorite ? R.string.added_to_favorite : R.string.removed_from_favorite, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel = ViewModelProviders.of(this).get(RecipeViewModel.class);
        // The observer is registered before recyclerView and emptyView are assigned. LiveData
        // delivers values only once the view lifecycle is started, which happens after this method
        // returns, so both fields are set by then.
        viewModel.getVisibleFilteredRecipes().observe(getViewLifecycleOwner(), recipes -> {
            // Exactly one of the list and the empty message is visible at a time.
            if (recipes.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            // The adapter receives the list even when it is empty, so rows from an earlier result
            // are cleared.
            adapter.setItems(recipes);
        });

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);

        emptyView = view.findViewById(android.R.id.empty);
        // fragment_list is shared with other screens, so this screen's empty-state text is set
        // here.
        emptyView.setText(R.string.have_no_favorite_recipes);

        return view;
    }
}
