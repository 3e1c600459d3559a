/*
 * Lets the user pick the app language from getLanguages. On a pick, the adapter callback moves the
 * push topic subscription from the current language to the new one when pushes are enabled, and
 * stores the new locale in LocaleManager. It then starts PromoUtils.InitTask for the language code
 * to refresh the ad and rate-us flags. Finally it either finishes the host activity or pops this
 * fragment and recreates the activity, depending on the flag passed to newInstance.
 */
package free.paleo.recipes.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;

import free.paleo.recipes.R;
import free.paleo.recipes.data.model.LanguageOption;
import free.paleo.recipes.data.viewmodel.RecipeViewModel;
import free.paleo.recipes.fragments.adapters.LanguageAdapter;
import free.paleo.recipes.promo.LocaleManager;
import free.paleo.recipes.promo.PromoUtils;

import java.util.Locale;

import org.json.JSONException;

public class LanguageFragment extends Fragment {

    /**
     * Runs InitTask for the chosen code. A null result leaves both stored flags unchanged. A
     * missing or non-integer "ads_state" counts as 1, so ads are on. A missing or non-integer
     * "rate_us" counts as 0, so no prompt is required. Only the value 1 turns either flag on.
     */
    private void applySettings(LanguageOption option, Activity activity) {
        new PromoUtils.InitTask(getActivity(), option.getCode(), ((json, contextRef) -> {
            if (json == null) {
                return;
            }

            int ads = 1;
            if (json.has("ads_state")) {
                try {
                    ads = json.getInt("ads_state");
                } catch (JSONException e) {
                    ads = 1;
                }
            }

            // The reference can yield null. In that case neither flag is written, even though the
            // JSON was read.
            Activity context = contextRef.get();
            if (context != null) {
                PromoUtils.setAdmobEnabled(context, ads == 1);
            }

            int rateUs = 0;
            if (json.has("rate_us")) {
                try {
                    rateUs = json.getInt("rate_us");
                } catch (JSONException e) {
                    rateUs = 0;
                }
            }

            if (context != null) {
                PromoUtils.setRateUsRequired(context, rateUs == 1);
            }
        })).execute();
    }

    /**
     * Read in the adapter callback with false as the default, so a fragment made without arguments
     * takes the pop-and-recreate path.
     */
    public static String finishParentKey = "FINISH_PARENT_ACTIVITY_AFTER_SELECT";

    public static LanguageFragment newInstance(boolean finishParent) {
        LanguageFragment f = new LanguageFragment();
        Bundle args = new Bundle();
        args.putBoolean(finishParentKey, finishParent);
        f.setArguments(args);
        return f;
    }

    /**
     * The language code must be read before setLocale below, so that the old topic is the one
     * unsubscribed. For example, going from "en" to "de" unsubscribes "en" and subscribes "de".
     */
    private final LanguageAdapter adapter = new LanguageAdapter(option -> {
        // Read before setLocale so the old language is the one unsubscribed.
        String localeCode = LocaleManager.getInstance().getLocale().getLanguage();
        // Move the push topic subscription from the old language to the new one
        if (PromoUtils.isPushEnabled(getContext())) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(localeCode);
            FirebaseMessaging.getInstance().subscribeToTopic(option.getCode());
        }

        // The locale is built from the language code alone, with an empty country and variant.
        LocaleManager.getInstance().setLocale(getActivity(), new Locale(option.getCode(), "", ""));

        // Runs after setLocale, using the activity reference taken now, before the activity is
        // finished or recreated below.
        applySettings(option, getActivity());

        // true finishes the host activity. false removes this fragment from the back stack and
        // recreates the activity so its screens reload in the new language.
        if(getArguments().getBoolean(finishParentKey, false)) {
            getActivity().finish();
        } else {
            getParentFragmentManager().popBackStack();
            getActivity().recreate();
        }

    });

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        ViewModelProviders.of(this)
                .get(RecipeViewModel.class)
                .getLanguages()
                .observe(getViewLifecycleOwner(), adapter::setItems);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);

        return view;
    }
}
