/*
 * RecyclerView adapter over a list of Recipe values, inflating one item_recipe row for each.
 * setItems swaps in the whole list and redraws every row. Each bind writes the name, sets the
 * check box from isVisible, and wires both the box and the row to the listener, passing that row's
 * recipe. The adapter never changes a recipe's flag itself; it only reports the new checked state.
 */
package free.paleo.recipes.fragments.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import free.paleo.recipes.R;
import free.paleo.recipes.data.model.Recipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each recipe's name and a check box holding its favourite flag.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    public interface FavoriteListener {
        void onRecipeClick(Recipe recipe);

        void onFavoriteChanged(Recipe recipe, boolean isFavorite);
    }

    private final FavoriteListener listener;
    /**
     * Starts empty, so the list shows no rows until setItems is first called.
     */
    private List<Recipe> items = new ArrayList<>();

    public FavoriteAdapter(FavoriteListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the reference it is given and rebinds every row, without computing what changed.
     */
    public void setItems(List<Recipe> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Recipe recipe = items.get(position);
        holder.name.setText(recipe.getName());
        // Cleared first, so showing the stored flag on a reused row reports no change
        holder.favorite.setOnCheckedChangeListener(null);
        holder.favorite.setChecked(recipe.isVisible());
        // Attached only after setChecked, so only the user's later taps reach onFavoriteChanged.
        holder.favorite.setOnCheckedChangeListener((button, checked) -> listener.onFavoriteChanged(recipe, checked));
        holder.itemView.setOnClickListener(view -> listener.onRecipeClick(recipe));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox favorite;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            favorite = view.findViewById(R.id.favorite);
        }
    }
}
