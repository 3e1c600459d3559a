package free.paleo.recipes;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Room, AsyncTask and the settings server answer on other threads: runs the main looper until
 * what a test waits for shows, for ten seconds at most.
 */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        // Wall-clock time, because the awaited work runs on real threads that the looper does not
        // drive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what has been posted to the main looper so far, including results that other
            // threads posted back.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // The condition is checked before the deadline, so one that turns true in the last
            // pass still passes.
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Not shown within ten seconds");
            try {
                // Gives the background threads time without spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // The texts of the TextViews in each row that a list shows, one string a row
    public static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(text(list.getChildAt(i)));
        return rows;
    }

    /**
     * A TextView gives its text, and a group joins its children's texts depth-first with no
     * separator. Any other view gives "". A row holding "2" and "eggs" gives "2eggs".
     */
    private static String text(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
