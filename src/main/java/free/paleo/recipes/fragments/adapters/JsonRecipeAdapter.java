/*
 * RecyclerView adapter that reads its rows straight from a JSONArray held for its whole life,
 * inflating item_app for each. Binding sets the name and asks PromoUtils to load the icon URL,
 * with the launcher icon as placeholder. A tap starts an ACTION_VIEW intent for the link through
 * the owning fragment.
 */
package free.paleo.recipes.fragments.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import free.paleo.recipes.R;
import free.paleo.recipes.promo.PromoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows each app of a JSON array ({"name", "icon", "link"}) with its icon; a tap opens its link.
 */
public class JsonRecipeAdapter extends RecyclerView.Adapter<JsonRecipeAdapter.ViewHolder> {
    /**
     * Used to start the link's activity from the fragment that owns the list.
     */
    private final Fragment fragment;
    private final JSONArray apps;

    public JsonRecipeAdapter(Fragment fragment, JSONArray apps) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // optString falls back to an empty string when a key is missing, so an entry without a
        // name shows as a blank row.
        final JSONObject app = apps.optJSONObject(position);
        holder.name.setText(app.optString("name"));
        PromoUtils.loadImage(app.optString("icon"), holder.icon, R.mipmap.ic_launcher);
        holder.itemView.setOnClickListener(view ->
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.optString("link")))));
    }

    @Override
    public int getItemCount() {
        // One row per array entry.
        return apps.length();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
        }
    }
}
