/*
 * Same layout and adapter as FavoritesFragment, but it reads getFilteredRecipes from a
 * RecipeViewModel scoped to the host activity. The filter state held there therefore drives this
 * list too. onCreateView builds the adapter and views. onActivityCreated runs afterwards, fetches
 * the view model, and starts the observer, which switches between the list and the empty view.
 */
package free.paleo.recipes.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FavoritesListFragment extends Fragment {
    public static FavoritesListFragment newInstance() {
        return new FavoritesListFragment();
    }

    private RecyclerView recyclerView;
    /**
     * Only this view's visibility is changed. No text is set on it here.
     */
    private View emptyView;

    private FavoriteAdapter adapter;
    private RecipeViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The listener uses viewModel, which is assigned only in onActivityCreated. That runs
        // before the view is shown, so the field is set before any click can reach it.
        adapter = new FavoriteAdapter(new FavoriteAdapter.FavoriteListener() {
            @Override
            public void onRecipeClick(Recipe recipe) {
                Intent intent = new Intent(getActivity(), RecipeActivity.class);
                intent.putExtra("EXTRAS_KEY_RECIPE_ID", recipe.getId());
                startActivity(intent);
            }

            @Override
            public void onFavoriteChanged(Recipe recipe, boolean isFavorite) {
                viewModel.setFavorite(recipe.getId(), isFavorite);
                Toast.makeText(getContext(), isFavorite ? R.string.added_to_favorite : R.string.removed_from_favorite, Toast.LENGTH_SHORT).show();
            }
        });

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        emptyView = view.findViewById(android.R.id.empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shared with the host activity so its filter applies here
        viewModel = ViewModelProviders.of(getActivity()).get(RecipeViewModel.class);
        // Observed against the view lifecycle, so a view recreated on the same fragment gets a new
        // observer and the old one is dropped.
        viewModel.getFilteredRecipes().observe(getViewLifecycleOwner(), recipes -> {
            // Exactly one of the list and the empty view is shown at a time.
            if (recipes.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            // An empty list is still passed on, which clears the rows of the previous result.
            adapter.setItems(recipes);
        });
    }
}
