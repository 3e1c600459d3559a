package free.paleo.recipes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import free.paleo.recipes.R;
import free.paleo.recipes.data.viewmodel.RecipeViewModel;
import free.paleo.recipes.fragments.adapters.RecipeIdAdapter;

/**
 * Lists the items for one category id, stored under the same argument key the recipe fragments
 * use.
 */
public class CategoryFragment extends Fragment {
    private static String recipeIdKey = "EXTRAS_KEY_RECIPE_ID";

    public static CategoryFragment newInstance(long categoryId) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putLong(recipeIdKey, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    private RecipeIdAdapter adapter = new RecipeIdAdapter();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // -1 is used when no id argument was supplied.
        long categoryId = getArguments().getLong(recipeIdKey, -1);
        ViewModelProviders.of(this)
                .get(RecipeViewModel.class)
                .getIngredients(categoryId)
                .observe(getViewLifecycleOwner(), ingredients -> {
                    // Each emission replaces the adapter contents entirely.
                    adapter.setItems(ingredients);
                });

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);

        return view;
    }
}
