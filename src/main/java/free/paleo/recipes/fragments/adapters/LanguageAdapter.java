/*
 * TextListAdapter over LanguageOption values. Each bind sets the row's text and check mark from
 * the option and sends taps to the listener. The adapter keeps no selection of its own, so a new
 * pick shows only once the caller supplies updated options.
 */
package free.paleo.recipes.fragments.adapters;

import android.widget.CheckedTextView;
import android.widget.TextView;

import free.paleo.recipes.data.model.LanguageOption;

/**
 * Shows each language's name with the selected one checked; a tap hands the language on.
 */
public class LanguageAdapter extends TextListAdapter<LanguageOption> {
    public interface LanguageListener {
        void onLanguageClick(LanguageOption option);
    }

    private final LanguageListener listener;

    public LanguageAdapter(LanguageListener listener) {
        super(android.R.layout.simple_list_item_single_choice);
        this.listener = listener;
    }

    @Override
    void bind(TextView view, LanguageOption option) {
        view.setText(option.getName());
        ((CheckedTextView) view).setChecked(option.isSelected());
        view.setOnClickListener(v -> listener.onLanguageClick(option));
    }
}
