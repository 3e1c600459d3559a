/*
 * Shows the entries of one recipe. The id arrives through the fragment arguments, and the recipe
 * is observed from a fragment-scoped RecipeViewModel. Its getDescription() text is split into rows
 * for an IngredientAdapter.
 */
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
import free.paleo.recipes.fragments.adapters.IngredientAdapter;

import java.util.Arrays;
import java.util.List;

public class IngredientsFragment extends Fragment {
    /**
     * Same key string as the other per-recipe fragments and the intent extra used to open a
     * recipe.
     */
    private static String recipeIdKey = "EXTRAS_KEY_RECIPE_ID";

    public static IngredientsFragment newInstance(long recipeId) {
        IngredientsFragment fragment = new IngredientsFragment();
        Bundle args = new Bundle();
        args.putLong(recipeIdKey, recipeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One adapter per fragment instance. It is attached again each time the view is recreated.
     */
    private IngredientAdapter adapter = new IngredientAdapter();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // -1 when no id was stored, and that value is still used for the lookup.
        long recipeId = getArguments().getLong(recipeIdKey, -1);
        ViewModelProviders.of(this)
                .get(RecipeViewModel.class)
                .getRecipe(recipeId)
                .observe(getViewLifecycleOwner(), recipe -> {
                    // Entries are stored as a single ';'-separated string
                    List<String> tokens = Arrays.asList(recipe.getDescription().split(";"));
                    // String.split drops trailing empty parts but keeps middle ones: "a;b;" gives
                    // two rows, while "a;;b" gives three with an empty middle row. An empty
                    // description gives one empty row. Arrays.asList returns a fixed-size list.
                    adapter.setItems(tokens);
                });

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);

        return view;
    }
}
