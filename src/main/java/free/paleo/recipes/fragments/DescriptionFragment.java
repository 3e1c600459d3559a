/*
 * Shows the header of one recipe. The id arrives through the fragment arguments, and the recipe is
 * observed from a fragment-scoped RecipeViewModel. On each update the recipe name goes into the
 * text view, and getInstructions() is passed to PromoUtils.loadImage as the image source, along
 * with a placeholder drawable.
 */
package free.paleo.recipes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import free.paleo.recipes.R;
import free.paleo.recipes.data.viewmodel.RecipeViewModel;
import free.paleo.recipes.promo.PromoUtils;

public class DescriptionFragment extends Fragment {
    private static String recipeIdKey = "EXTRAS_KEY_RECIPE_ID";

    public static DescriptionFragment newInstance(long recipeId) {
        DescriptionFragment fragment = new DescriptionFragment();
        Bundle args = new Bundle();
        args.putLong(recipeIdKey, recipeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both views are set in onCreateView before the observer is registered, so the callback can
     * use them.
     */
    private TextView descriptionView;
    private ImageView imageView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description, container, false);

        // Falls back to -1 when no id was stored, and that value is still used for the lookup.
        long recipeId = getArguments().getLong(recipeIdKey, -1);

        descriptionView = view.findViewById(R.id.textViewDescription);
        imageView = view.findViewById(R.id.imageViewRecipeImage);
        // The observer follows the view lifecycle, so updates stop when the view is destroyed and
        // begin again with the next onCreateView.
        ViewModelProviders.of(this)
                .get(RecipeViewModel.class)
                .getRecipe(recipeId)
                .observe(getViewLifecycleOwner(), recipe -> {
                    descriptionView.setText(recipe.getName());
                    // The instructions value, not a dedicated image field, is handed over as the
                    // image source, together with the placeholder resource.
                    PromoUtils.loadImage(recipe.getInstructions(), imageView, R.drawable.ic_img_placeholder);
                });

        return view;
    }
}
