/*
 * Shows a list for one recipe id. newInstance stores the id in the fragment arguments, and
 * onCreateView reads it back. It then observes getIngredients for that id on a RecipeViewModel and
 * feeds each update into a RecipeIdAdapter attached to the list view.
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
import free.paleo.recipes.fragments.adapters.RecipeIdAdapter;

/**
 * Lists the steps of one recipe, looked up by the id passed to newInstance.
 */
public class CategoryFragment extends Fragment {
    /**
     * The same key is written by newInstance and read in onCreateView. Other screens use the same
     * string as an intent extra.
     */
    private static String recipeIdKey = "EXTRAS_KEY_RECIPE_ID";

    public static CategoryFragment newInstance(long recipeId) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putLong(recipeIdKey, recipeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter belongs to the fragment instance, so it outlives a destroyed view and is
     * attached again in each onCreateView.
     */
    private RecipeIdAdapter adapter = new RecipeIdAdapter();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // Returns -1 when no id was stored, for example when the fragment was not built through
        // newInstance. That -1 is still passed to the view model.
        long recipeId = getArguments().getLong(recipeIdKey, -1);
        // ViewModelProviders.of(this) scopes the view model to this fragment, not the activity.
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so recreated views do not pile up observers.
        ViewModelProviders.of(this)
                .get(RecipeViewModel.class)
                .getIngredients(recipeId)
                .observe(getViewLifecycleOwner(), ingredients -> {
                    adapter.setItems(ingredients);
                });

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);

        return view;
    }
}
