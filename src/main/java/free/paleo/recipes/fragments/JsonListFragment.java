/*
 * Fills a list from a JSON array supplied by PromoUtils. It tries getOurApps first and uses
 * readCrossJson as the fallback. The parsed array is handed to a JsonRecipeAdapter, which also
 * gets this fragment.
 */
package free.paleo.recipes.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import free.paleo.recipes.R;
import free.paleo.recipes.fragments.adapters.JsonRecipeAdapter;
import free.paleo.recipes.promo.PromoUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonListFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        try {
            String appsJson = PromoUtils.getOurApps(getActivity());
            // Both null and "" trigger the fallback to readCrossJson.
            if (TextUtils.isEmpty(appsJson)) {
                appsJson = PromoUtils.readCrossJson(getActivity());
            }
            JSONArray data = new JSONArray(appsJson);

            JsonRecipeAdapter jsonRecipeAdapter = new JsonRecipeAdapter(this, data);

            RecyclerView recyclerView = view.findViewById(R.id.list);
            recyclerView.setAdapter(jsonRecipeAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }
}
