/*
 * Base for lists whose rows are a single TextView. It holds the layout id and the current items;
 * onCreateViewHolder inflates that layout, and onBindViewHolder casts the row's root and passes
 * it, with the item at that position, to the subclass's bind.
 */
package free.paleo.recipes.fragments.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each item as one row of a framework layout whose root is a TextView.
 */
abstract class TextListAdapter<T> extends RecyclerView.Adapter<TextListAdapter.ViewHolder> {
    private final int layout;
    /**
     * Starts empty, so a list shows no rows until setItems is called.
     */
    private List<T> items = new ArrayList<>();

    TextListAdapter(int layout) {
        this.layout = layout;
    }

    /**
     * Swaps in the given list reference and rebinds every row.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    abstract void bind(TextView view, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A subclass layout whose root isn't a TextView fails here with a ClassCastException.
        bind((TextView) holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds no view references, because bind works on the row view itself.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
