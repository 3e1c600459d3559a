package free.paleo.recipes.fragments.adapters;

import android.widget.TextView;

import free.paleo.recipes.data.model.Ingredient;

/**
 * Shows the text of each step of one recipe.
 */
public class RecipeIdAdapter extends TextListAdapter<Ingredient> {
    /**
     * Steps come in as Ingredient objects from the steps table, one text a row.
     */
    public RecipeIdAdapter() {
        super(android.R.layout.simple_list_item_1);
    }

    @Override
    void bind(TextView view, Ingredient step) {
        view.setText(step.getText());
    }
}
