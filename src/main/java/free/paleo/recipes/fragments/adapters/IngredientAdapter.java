/*
 * Lists plain strings through TextListAdapter, one framework simple_list_item_1 row per string.
 */
package free.paleo.recipes.fragments.adapters;

import android.widget.TextView;

public class IngredientAdapter extends TextListAdapter<String> {
    public IngredientAdapter() {
        super(android.R.layout.simple_list_item_1);
    }

    @Override
    void bind(TextView view, String ingredient) {
        view.setText(ingredient);
    }
}
