package free.paleo.recipes;

import android.app.Application;

import free.paleo.recipes.promo.LocaleManager;

import java.util.Locale;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Sets up LocaleManager once at process start, with the device locale as the default, before
        // any activity is created.
        LocaleManager.init(this, Locale.getDefault());
    }
}
